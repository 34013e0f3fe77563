/*
 * Pairs an optional count with an optional LastPinnedRecord and makes both parcelable. Each field
 * is preceded by an int flag, 0 for null and 1 for present. The nested record writes its fields
 * inline into the same parcel. Reading therefore goes in a fixed order: count flag, count, record
 * flag, and then LastPinnedRecord.CREATOR consuming the record's fields.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.os.Parcel
import android.os.Parcelable

data class PinnedInfo(val count: Int?, val lastPinnedRecord: LastPinnedRecord?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (count == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count)
        }
        if (lastPinnedRecord == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            lastPinnedRecord.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PinnedInfo> {
        override fun createFromParcel(parcel: Parcel): PinnedInfo {
            val count = if(parcel.readInt() == 0) null else parcel.readInt()
            val lastPinnedRecord = if(parcel.readInt() == 0) null else LastPinnedRecord.CREATOR.createFromParcel(parcel)
            return PinnedInfo(count, lastPinnedRecord)
        }

        override fun newArray(size: Int): Array<PinnedInfo?> {
            return arrayOfNulls(size)
        }
    }
}
