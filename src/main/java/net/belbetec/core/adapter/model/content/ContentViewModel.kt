/*
 * Abstract content item holding the title, poster, length, link and optional channel shared by the
 * video, live and search models. Subclasses pass their ModelType up to BaseItemModel.
 */
package net.belbetec.core.adapter.model.content

import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.adapter.model.base.ModelType

abstract class ContentViewModel(
        override val id: String,
        type: ModelType,
        open val title: String?,
        open val posterUrl: String?,
        open val videoLength: Long,
        open val link: String,
        open val channel: String? = null
) : BaseItemModel(type)
