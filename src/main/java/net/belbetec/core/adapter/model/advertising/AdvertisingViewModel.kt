/*
 * Holds the data of one advertising list item, tagged with the ADVERTISING model type.
 */
package net.belbetec.core.adapter.model.advertising

import net.belbetec.core.adapter.model.base.BaseItemModel
import net.belbetec.core.adapter.model.base.ModelType

/**
 * All three links may be null; equality covers every field.
 */
data class AdvertisingViewModel constructor(
        override val id: String,
        val backgroundLink: String?,
        val videoLink: String?,
        val advertisingProviderLink: String?,
        val duration: Int,
        val zonename: String
) : BaseItemModel(ModelType.ADVERTISING)
