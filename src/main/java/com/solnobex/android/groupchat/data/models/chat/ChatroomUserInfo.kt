/*
 * A chatroom member's profile and room role and status, which can be passed through an Android
 * Parcel. writeToParcel writes the five strings first. It then writes each nullable Int as a flag,
 * 0 for null and 1 for present, followed by the value only when present. CREATOR reads the fields
 * back in exactly that order.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.os.Parcel
import android.os.Parcelable

data class ChatroomUserInfo(
    val id: String?,
    val name: String?,
    val description: String?,
    val avatarImageUrl: String?,
    val membershipLevel: String?,
    var roleInChatroom: Int?,
    var statusInChatroom: Int?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatroomUserInfo> {
            override fun createFromParcel(parcel: Parcel): ChatroomUserInfo {
                // Each nullable Int reads its flag first and reads a value only when the flag is
                // nonzero: flag 1 then 3 gives 3, and flag 0 gives null.
                return ChatroomUserInfo(
                    id = parcel.readString(),
                    name = parcel.readString(),
                    description = parcel.readString(),
                    avatarImageUrl = parcel.readString(),
                    membershipLevel = parcel.readString(),
                    roleInChatroom = if (parcel.readInt() == 0) null else parcel.readInt(),
                    statusInChatroom = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<ChatroomUserInfo?> = arrayOfNulls(size)
        }
    }

    /**
     * The write order must match createFromParcel because Parcel reads are positional.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(description)
        out.writeString(avatarImageUrl)
        out.writeString(membershipLevel)

        if (roleInChatroom == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(roleInChatroom!!)
        }

        if (statusInChatroom == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(statusInChatroom!!)
        }
    }
    override fun describeContents(): Int = 0
}
