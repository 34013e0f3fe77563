/*
 * Carries one chat list row, with its optional last message, through Android Parcels. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two must change
 * together. Each nullable number or flag is preceded by an int marker, 0 for null and 1 for
 * present, while strings use Parcel's own null handling. The nested message goes through
 * HssMessage's parcel methods, so its layout is part of this one.
 */
package com.solnobex.android.groupchat.data.models.hss

import android.os.Parcel
import android.os.Parcelable

data class HssChatListItem(
    val message: HssMessage?,
    val id: Long?,
    val name: String?,
    val messageTypeCode: String?,
    val iconUrl: String?,
    val read: Boolean = false,
    val pinned: Boolean?,
    val priority: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else HssMessage.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        if(message == null) {
            out.writeInt(0)
        }else {
            out.writeInt(1)
            message.writeToParcel(out, flags)
        }
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(id)
        }
        out.writeString(name)
        out.writeString(messageTypeCode)
        out.writeString(iconUrl)
        // read is non-null, so it takes a single int, 1 for true and 0 for false.
        out.writeInt(if (read) 1 else 0)
        // pinned takes up to two ints: false writes 1 then 0, true writes 1 then 1, and null
        // writes only 0.
        if (pinned == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (pinned) 1 else 0)
        }
        if (priority == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(priority)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HssChatListItem> {
        override fun createFromParcel(parcel: Parcel): HssChatListItem {
            return HssChatListItem(parcel)
        }

        override fun newArray(size: Int): Array<HssChatListItem?> {
            return arrayOfNulls(size)
        }
    }
}
