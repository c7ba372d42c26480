/*
 * Describes a creator item that autoplays media, adding a lead id, a live media id and autoplay
 * timing to the shared creator fields.
 */
package net.belbetec.core.adapter.model.creator

import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.play365.subscription.Subscription

/**
 * The item type is fixed to CREATOR_AUTO_PLAY here, and apDelay and apDuration fall back to the
 * defaults declared alongside when a caller leaves them out.
 */
data class CreatorAutoPlayViewModel(
    override val id: String,
    val leadId: String?,
    override val link: String,
    override val avatarLink: String?,
    override val mediaId: String?,
    override val backgroundLink: String?,
    override val creatorName: String?,
    override val isLive: Boolean = false,
    override val isSoundOn: Boolean = false,
    override var subscription: Subscription,
    override val providerId: String,
    val liveMid: String?,
    val apDelay: Long = AP_DELAY_DEFAULT,
    val apDuration: Long = AP_DURATION_DEFAULT
) : BaseCreatorViewModel(
    id,
    link,
    avatarLink,
    mediaId,
    backgroundLink,
    creatorName,
    isLive,
    isSoundOn,
    subscription,
    ModelType.CREATOR_AUTO_PLAY,
    providerId)
