/*
 * Carries an optional boolean result and an optional system unread count across Android Parcels.
 * writeToParcel and the Creator must write and read the same sequence of presence flags and
 * values.
 */
package com.solnobex.android.groupchat.data.models.hss

import android.os.Parcel
import android.os.Parcelable

data class HssResult(
    val result: Boolean?,
    val systemUnreadCount: Long?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        // Each nullable field is written as a presence int (0 for null, 1 otherwise), followed by
        // its value only when present. For example, result=true with count=null writes 1, 1, 0.
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (result) 1 else 0)
        }
        if (systemUnreadCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(systemUnreadCount)
        }
    }

    class Creator : Parcelable.Creator<HssResult> {
        override fun createFromParcel(parcel: Parcel): HssResult {
            return HssResult(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Any nonzero int reads as true, matching the 1/0 encoding. Reads happen in
                    // constructor argument order, which must match the write order.
                    parcel.readInt() != 0
                },
                if ((parcel.readInt() == 0)) {
                    null
                } else {
                    (parcel.readLong())
                }

            )
        }

        override fun newArray(i: Int): Array<HssResult?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HssResult> = Creator()
    }
}
