/*
 * Live-stream content item that can travel through an Android Parcel. It always reports
 * ModelType.LIVE and a video length of 0, and adds a description and a media id. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package net.belbetec.core.adapter.model.content.live

import android.os.Parcel
import android.os.Parcelable
import net.belbetec.core.adapter.model.base.ModelType
import net.belbetec.core.adapter.model.content.ContentViewModel

class LiveVideoViewModel(
    override val id: String,
    override val title: String?,
    override val posterUrl: String?,
    override val link: String,
    val description: String?,
    val mediaId: String
) : ContentViewModel(id, ModelType.LIVE, title, posterUrl, 0L, link), Parcelable {
    /**
     * Reads the six strings back in exactly the order writeToParcel writes them: id, title,
     * posterUrl, link, description, mediaId.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(posterUrl)
        parcel.writeString(link)
        parcel.writeString(description)
        parcel.writeString(mediaId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through this static CREATOR field, so the companion
     * object must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<LiveVideoViewModel> {
        override fun createFromParcel(parcel: Parcel): LiveVideoViewModel {
            return LiveVideoViewModel(parcel)
        }

        override fun newArray(size: Int): Array<LiveVideoViewModel?> {
            return arrayOfNulls(size)
        }
    }
}
