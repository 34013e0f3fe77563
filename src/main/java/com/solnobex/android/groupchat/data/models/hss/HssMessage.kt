/*
 * Flattens a message's id, text and creation time into a Parcel, in the layout that
 * HssChatListItem embeds for its last message. Nullable longs are preceded by a 0/1 marker.
 */
package com.solnobex.android.groupchat.data.models.hss

import android.os.Parcel
import android.os.Parcelable

data class HssMessage(
    val id: Long?,
    val content: String?,
    val creationDate: Long?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(content)
        if (creationDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(creationDate)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HssMessage> {
        override fun createFromParcel(parcel: Parcel): HssMessage {
            return HssMessage(parcel)
        }

        override fun newArray(size: Int): Array<HssMessage?> {
            return arrayOfNulls(size)
        }
    }
}
