/*
 * Moves chatroom details through Android Parcels, writing fields in the same order the Parcel
 * constructor reads them. Nullable longs are written as an int marker, 0 for null, or 1 followed
 * by the long. Strings go through writeString, which keeps null.
 */
package com.solnobex.android.groupchat.data.models.hss

import android.os.Parcel
import android.os.Parcelable

data class HssChatroomInfo (
    val id: Long?,
    val name: String?,
    val messageTypeCode: String,
    val iconUrl: String?,
    val lastReadMessageId: Long?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        if(id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(name)
        out.writeString(messageTypeCode)
        out.writeString(iconUrl)
        if(lastReadMessageId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(lastReadMessageId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HssChatroomInfo> {
        override fun createFromParcel(parcel: Parcel): HssChatroomInfo {
            return HssChatroomInfo(parcel)
        }

        override fun newArray(size: Int): Array<HssChatroomInfo?> {
            return arrayOfNulls(size)
        }
    }
}
