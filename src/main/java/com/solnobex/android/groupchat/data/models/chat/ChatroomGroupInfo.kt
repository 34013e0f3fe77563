/*
 * Holds a group's identifiers, profile details, member lists and limits as nullable fields, and
 * turns them into an Android Parcel and back. A Parcel is read by position, so writeToParcel and
 * createFromParcel must keep the same field order. Each nullable Int or Boolean is written as a
 * presence flag, followed by its value only when present.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.os.Parcel
import android.os.Parcelable

/**
 * Group Chatroom group information
 */

data class ChatroomGroupInfo(
    val groupId: String?,
    val linkId: String?,
    val supportSystem: String?,
    val ownerId: String?,
    val admins: List<String>?,
    val profileName: String?,
    val profileImageUrl: String?,
    val name: String?,
    val chatroomIds: List<String>?,
    val groupChatroomCountLimit: Int?,
    val isAdmin: Boolean?,
    val enableProfile: Boolean?,
    val participants: List<String>?,
) : Parcelable {
    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(groupId)
        out.writeString(linkId)
        out.writeString(supportSystem)
        out.writeString(ownerId)
        out.writeStringList(admins)
        out.writeString(profileName)
        out.writeString(profileImageUrl)
        out.writeString(name)
        out.writeStringList(chatroomIds)
        // A null limit writes just 0; otherwise 1 then the value, so a limit of 5 is written as 1,
        // 5.
        if (groupChatroomCountLimit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(groupChatroomCountLimit)
        }
        if (isAdmin == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as an int, so isAdmin false writes the pair 1, 0.
            out.writeInt(if (isAdmin) 1 else 0)
        }
        if (enableProfile == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (enableProfile) 1 else 0)
        }
        out.writeStringList(participants)
    }

    companion object CREATOR : Parcelable.Creator<ChatroomGroupInfo> {
        /**
         * Reads fields in the exact order writeToParcel wrote them; reordering either side shifts
         * every later read.
         */
        override fun createFromParcel(parcel: Parcel): ChatroomGroupInfo {
            return ChatroomGroupInfo(
                groupId = parcel.readString(),
                linkId = parcel.readString(),
                supportSystem = parcel.readString(),
                ownerId = parcel.readString(),
                admins = parcel.createStringArrayList(),
                profileName = parcel.readString(),
                profileImageUrl = parcel.readString(),
                name = parcel.readString(),
                chatroomIds = parcel.createStringArrayList(),
                groupChatroomCountLimit = when (parcel.readInt()) {
                    // A 0 flag means null and no value follows; any other flag reads the next int
                    // as the value.
                    0 -> null
                    else -> parcel.readInt()
                },
                isAdmin = when (parcel.readInt()) {
                    // Any non-zero stored int reads back as true.
                    0 -> null
                    else -> parcel.readInt() != 0
                },
                enableProfile = when (parcel.readInt()) {
                    0 -> null
                    else -> parcel.readInt() != 0
                },
                participants = parcel.createStringArrayList(),
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ChatroomGroupInfo?> {
            return arrayOfNulls(size)
        }
    }
}
