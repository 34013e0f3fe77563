/*
 * Carries an optional list of MentionUser entries across Android Parcels. Each entry's encoding is
 * delegated to MentionUser, so nested writes and reads stay in step.
 */
package com.solnobex.android.groupchat.data.models.mention

import android.os.Parcel
import android.os.Parcelable

data class MentionMetadata(
    val mentionUsers: List<MentionUser>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        val mentionUsers = mentionUsers
        // The layout is a presence flag, then the count, then each user in order. An empty list
        // writes 1, 0 and reads back as an empty list, not null.
        if (mentionUsers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(mentionUsers.size)
            for (mentionUser in mentionUsers) {
                mentionUser.writeToParcel(out, i)
            }
        }
    }

    class Creator : Parcelable.Creator<MentionMetadata> {
        override fun createFromParcel(parcel: Parcel): MentionMetadata {
            return MentionMetadata(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Reads exactly size entries through MentionUser.CREATOR, which advances the
                    // parcel position, so entries come back in the order they were written.
                    val size = parcel.readInt()
                    val mentionUsers = ArrayList<MentionUser>(size)
                    for (i in 0 until size) {
                        mentionUsers.add(MentionUser.CREATOR.createFromParcel(parcel))
                    }
                    mentionUsers
                }
            )
        }

        override fun newArray(i: Int): Array<MentionMetadata?> {
            return arrayOfNulls(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MentionMetadata> = Creator()
    }
}
