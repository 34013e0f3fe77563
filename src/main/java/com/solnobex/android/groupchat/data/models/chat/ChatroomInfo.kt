/*
 * Carries a chatroom's details, such as name, image, member counts, pin state and the user's role,
 * across an Android Parcel. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order, or every later value shifts. Nullable numbers and pinnedInfo are preceded by a
 * presence flag.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.os.Parcel
import android.os.Parcelable

data class ChatroomInfo(
	val id: Long,
	var name: String?,
	var description: String?,
	var imageUrl: String?,
	val lastReadMessageId: Long?,
	val lastMessageId: Long?,
	var userRoleInChatroom: Int?,
	var userStatusInChatroom: Int?,
	var pinnedInfo: PinnedInfo?,
	val memberCount: Int?,
	val memberCountLimit: Int?,
	val categoryId: Long?,
	val linkId: String?
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ChatroomInfo> = Creator()
	}

	class Creator : Parcelable.Creator<ChatroomInfo> {
		override fun createFromParcel(parcel: Parcel): ChatroomInfo {
			// A flag of 0 yields null without reading a value, so the next read takes the
			// following field.
			return ChatroomInfo(
				parcel.readLong(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				if (parcel.readInt() == 0) null else parcel.readLong(),
				if (parcel.readInt() == 0) null else parcel.readLong(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else PinnedInfo.CREATOR.createFromParcel(parcel),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readInt(),
				if (parcel.readInt() == 0) null else parcel.readLong(),
				parcel.readString()
			)
		}
		override fun newArray(size: Int): Array<ChatroomInfo?> {
			return arrayOfNulls(size)
		}
	}

	override fun describeContents(): Int {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeLong(id)
		// writeString encodes null itself, so strings need no presence flag.
		out.writeString(name)
		out.writeString(description)
		out.writeString(imageUrl)
		// Null writes only 0. A value writes 1 and then the value, so an id of 42 writes 1 then
		// 42L.
		if (lastReadMessageId == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(lastReadMessageId)
		}
		if (lastMessageId == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(lastMessageId)
		}
		if (userRoleInChatroom == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(userRoleInChatroom!!)
		}
		if (userStatusInChatroom == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(userStatusInChatroom!!)
		}
		if (pinnedInfo == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// PinnedInfo writes its fields inline here, and PinnedInfo.CREATOR reads them back
			// from this same position.
			pinnedInfo!!.writeToParcel(out, flags)
		}
		if(memberCount == null){
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(memberCount)
		}
		if(memberCountLimit == null){
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(memberCountLimit)
		}
		if(categoryId == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(categoryId)
		}
		// linkId comes last, matching the final readString.
		out.writeString(linkId)
	}
}
