/*
 * Describes one mention as a start index, a length and an id, and writes these to a Parcel as two
 * ints followed by a string.
 */
package com.solnobex.android.groupchat.mention

import android.os.Parcel
import android.os.Parcelable

data class MentionUser(
    val startIndex: Int,
    val length: Int,
    val id: String
) : Parcelable {

    class MentionUserCreator : Parcelable.Creator<MentionUser> {
        override fun createFromParcel(parcel: Parcel): MentionUser {
            // Reads the fields in the order writeToParcel writes them; the !! throws if the id is
            // read as null.
            return MentionUser(parcel.readInt(), parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MentionUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MentionUser> = MentionUserCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(startIndex)
        out.writeInt(length)
        out.writeString(id)
    }
}
