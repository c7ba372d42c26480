package net.belbetec.lib.gui.inbox

import android.os.Parcel
import android.os.Parcelable

/**
 * One inbox message as the inbox list and the message details screen show it; rid is the key the
 * server files it under, date its delivery time. Parcelable, so the details screen gets it in its
 * arguments.
 */
data class InboxMessage(
        val rid: String?,
        val text: String?,
        val action: String?,
        val actionId: String?,
        val isExclusive: Boolean,
        val poster: String?,
        val subtitle: String?,
        val title: String?,
        val backdrop: String?,
        val date: String?,
        var isNew: Boolean,
        val audience: String?,
        val campaignId: String?,
        val distribution: String?,
        val messageId: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rid)
        parcel.writeString(text)
        parcel.writeString(action)
        parcel.writeString(actionId)
        parcel.writeByte(if (isExclusive) 1 else 0)
        parcel.writeString(poster)
        parcel.writeString(subtitle)
        parcel.writeString(title)
        parcel.writeString(backdrop)
        parcel.writeString(date)
        parcel.writeByte(if (isNew) 1 else 0)
        parcel.writeString(audience)
        parcel.writeString(campaignId)
        parcel.writeString(distribution)
        parcel.writeString(messageId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InboxMessage> {
        override fun createFromParcel(parcel: Parcel): InboxMessage = InboxMessage(parcel)

        override fun newArray(size: Int): Array<InboxMessage?> = arrayOfNulls(size)
    }
}
