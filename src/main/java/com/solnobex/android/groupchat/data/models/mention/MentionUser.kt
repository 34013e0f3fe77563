/*
 * Marks a mentioned user's id with the start index and length of its span, parcelled as two ints
 * followed by a string.
 */
package com.solnobex.android.groupchat.data.models.mention

import android.os.Parcel
import android.os.Parcelable

data class MentionUser(
    val startIndex: Int,
    val length: Int,
    val id: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeInt(startIndex)
        out.writeInt(length)
        out.writeString(id)
    }

    class Creator : Parcelable.Creator<MentionUser> {
        override fun createFromParcel(parcel: Parcel): MentionUser {
            // Arguments evaluate left to right, so reads follow the write order. A null string in
            // the parcel makes this throw.
            return MentionUser(parcel.readInt(), parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(i: Int): Array<MentionUser?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MentionUser> = Creator()
    }
}
