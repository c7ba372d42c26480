/*
 * Wraps an optional InboxMessage and exposes its fields through getters that return null when no
 * message is set; amsMessage is a var, so each getter reads whichever message is assigned at call
 * time.
 */
package net.belbetec.lib.gui.inbox

class MessageDelegate(var amsMessage: InboxMessage? = null) {

    fun getId(): String? {
        return amsMessage?.rid
    }

    fun getTitle(): String? {
        return amsMessage?.title
    }

    fun getSubtitle(): String? {
        return amsMessage?.subtitle
    }

    fun getText(): String? {
        return amsMessage?.text
    }

    fun getBackdrop(): String? {
        return amsMessage?.backdrop
    }

    /**
     * Returns the message's poster field.
     */
    fun getLinkUri(): String? {
        return amsMessage?.poster
    }

    fun getActionID(): String? {
        return amsMessage?.actionId
    }

    /**
     * Reads the same text field as getText, so the button label and body text are the same value.
     */
    fun getActionButtonText(): String? {
        return amsMessage?.text
    }

    fun isExclusive(): Boolean {
        return amsMessage?.isExclusive ?: false
    }

    /**
     * Exclusive messages always get the fixed action name, whatever their own action is; with no
     * message set, isExclusive is false and the result is null.
     */
    fun getActionName(): String? {
        return if (!isExclusive()) {
            amsMessage?.action
        } else {
            "item_exclusive_live"
        }
    }

    fun getAudience(): String? {
        return amsMessage?.audience
    }

    fun getCampaignId(): String? {
        return amsMessage?.campaignId
    }

    fun getDistribution(): String? {
        return amsMessage?.distribution
    }

    fun getMessageId(): String? {
        return amsMessage?.messageId
    }
}
