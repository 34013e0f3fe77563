/*
 * Parcels an average response time in milliseconds and a chatroom count, both nullable Longs. Each
 * value is written as a presence int followed, when non-null, by the long. createFromParcel reads
 * them back in the same order.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class MessageResponseTime(
    val averageResponseTimeInMillis: Long?,
    val effectiveChatroomCount: Long?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageResponseTime> = object : Parcelable.Creator<MessageResponseTime> {
            override fun createFromParcel(parcel: Parcel) = MessageResponseTime(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<MessageResponseTime?>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Example: a null average and a count of 5 write ints 0 and 1, then long 5, which read
            // back as null and 5.
            if (averageResponseTimeInMillis == null) writeInt(0) else {
                writeInt(1)
                writeLong(averageResponseTimeInMillis)
            }
            if (effectiveChatroomCount == null) writeInt(0) else {
                writeInt(1)
                writeLong(effectiveChatroomCount)
            }
        }
    }
}
