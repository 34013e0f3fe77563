/*
 * Carries an optional enabled flag and an optional nested detail through Android parcels. Each
 * field is written as an int presence marker (0 for null, 1 present) followed by its value.
 * createFromParcel must read in exactly the order writeToParcel writes.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class ImportantNoticeItem(
    val isEnable: Boolean?,
    val detail: ImportantNoticeDetail?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImportantNoticeItem> = object : Parcelable.Creator<ImportantNoticeItem> {
            // Reads in write order: the marker, then, for the flag, a second int where any nonzero
            // value means true.
            override fun createFromParcel(parcel: Parcel) = ImportantNoticeItem(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ImportantNoticeDetail.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<ImportantNoticeItem?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (isEnable == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (isEnable) 1 else 0)
            }
            if (detail == null) writeInt(0) else {
                writeInt(1)
                // The detail writes into the same parcel, so its CREATOR must read back exactly
                // what it wrote.
                detail.writeToParcel(dest, flags)
            }
        }
    }
}
