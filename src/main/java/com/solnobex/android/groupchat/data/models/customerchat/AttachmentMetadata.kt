/*
 * Lets attachment metadata travel through an Android Parcel, written inline by AttachmentItem.
 * Both numeric fields carry a 0/1 presence marker before their value, and the thumbnail string
 * goes last, so reads and writes must keep this order.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class AttachmentMetadata(
    val version: Long? = null,
    val durationSeconds: Long? = null,
    val thumbnail: String? = null
) : Parcelable {

    /**
     * For example, version 3 with no duration arrives as 1, 3, 0, then the thumbnail string.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().let { exists -> if (exists == 0) null else parcel.readLong() },
        parcel.readInt().let { exists -> if (exists == 0) null else parcel.readLong() },
        parcel.readString()
    )

    override fun writeToParcel(out: Parcel, i: Int) {
        if (version == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(version)
        }
        if (durationSeconds == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeLong(durationSeconds)
        }
        out.writeString(thumbnail)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AttachmentMetadata> {
        override fun createFromParcel(parcel: Parcel): AttachmentMetadata {
            return AttachmentMetadata(parcel)
        }

        override fun newArray(size: Int): Array<AttachmentMetadata?> {
            return arrayOfNulls(size)
        }

    }
}
