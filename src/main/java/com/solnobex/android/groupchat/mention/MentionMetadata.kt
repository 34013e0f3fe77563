/*
 * Moves an optional list of mentioned users through an Android Parcel. writeToParcel and
 * MentionMetadataCreator must keep the same field order: a presence flag, then the count, then
 * each MentionUser in its own format.
 */
package com.solnobex.android.groupchat.mention

import android.os.Parcel
import android.os.Parcelable

data class MentionMetadata(
    val mentionUsers: List<MentionUser>?
) : Parcelable {

    class MentionMetadataCreator : Parcelable.Creator<MentionMetadata> {
        override fun createFromParcel(parcel: Parcel): MentionMetadata {
            // A leading 0 marks a null list; otherwise the size follows, then the users
            return MentionMetadata(if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<MentionUser>(size).apply {
                    repeat(size) {
                        // Delegates to MentionUser's creator, which reads exactly what its
                        // writeToParcel wrote, so the parcel position stays aligned for the next
                        // user.
                        add(MentionUser.CREATOR.createFromParcel(parcel))
                    }
                }
            })
        }

        override fun newArray(size: Int): Array<MentionMetadata?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MentionMetadata> = MentionMetadataCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only 0 is read back as null, and 1 is just a non-zero marker; an empty list still writes
        // a count of 0 and comes back empty rather than null.
        if (mentionUsers == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(mentionUsers.size)
            mentionUsers.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }
}
