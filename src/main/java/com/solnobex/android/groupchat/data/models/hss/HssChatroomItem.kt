/*
 * Moves one chatroom entry through Android Parcels, pairing the Parcel constructor with
 * writeToParcel field by field in the same order. Nullable longs and the read flag are preceded by
 * an int marker, 0 for null and 1 for present. Strings go through writeString, which keeps null.
 */
package com.solnobex.android.groupchat.data.models.hss

import android.os.Parcel
import android.os.Parcelable

data class HssChatroomItem(
    val id: Long?,
    val name: String?,
    val subtypeCode: String,
    val content: String?,
    val url: String = "",
    val creationDate: Long?,
    val iconUrl: String?,
    val read: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(name)
        out.writeString(subtypeCode)
        out.writeString(content)
        out.writeString(url)

        if (creationDate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(creationDate)
        }
        out.writeString(iconUrl)

        // read has three states: null writes 0, true writes 1 then 1, and false writes 1 then 0.
        if (read == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (read) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HssChatroomItem> {
        override fun createFromParcel(parcel: Parcel): HssChatroomItem {
            return HssChatroomItem(parcel)
        }

        override fun newArray(size: Int): Array<HssChatroomItem?> {
            return arrayOfNulls(size)
        }
    }
}
