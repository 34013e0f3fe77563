/*
 * Carries the fields of one originating message (ids, sender, type, text, product id, image and
 * link lists, time, mention metadata, tag-user map) plus a creator id and create time, and lets
 * the whole record pass through an Android Parcel. writeToParcel and createFromParcel must handle
 * the fields in exactly the same order, because a Parcel has no field names. Nullable numbers, the
 * nested metadata and the map are each preceded by an int flag: 0 for null, 1 for present. Strings
 * and string lists rely on Parcel's own null encoding instead.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.os.Parcel
import android.os.Parcelable
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata

data class LastPinnedRecord(
    val id: Long?,
    val originMessageId: Long?,
    val originMessageSenderId: String?,
    val originMessageType: Int?,
    val originMessageText: String?,
    val originMessageProductId: String?,
    val originMessageImageUrlList: List<String>?,
    val originMessageLinkList: List<String>?,
    val originMessageCreateTime: Long?,
    val originMessageMetadata: MentionMetadata?,
    val originMessageTagUserMap: Map<String, String>?,
    val creatorId: String?,
    val createTime: Long?,
) : Parcelable {
    /**
     * As an example, a null id writes only the flag 0, while an id of 5 writes 1 and then the long
     * 5. The reader tests the flag first, so the flag and the value have to stay paired.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        if(originMessageId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(originMessageId)
        }
        // writeString encodes null on its own, so string fields take no flag.
        parcel.writeString(originMessageSenderId)
        if(originMessageType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(originMessageType)
        }
        parcel.writeString(originMessageText)
        parcel.writeString(originMessageProductId)
        // A null list is encoded by Parcel itself, and createStringArrayList returns it as null
        // again.
        parcel.writeStringList(originMessageImageUrlList)
        parcel.writeStringList(originMessageLinkList)
        if(originMessageCreateTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(originMessageCreateTime)
        }
        if(originMessageMetadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The metadata writes its fields inline into this same parcel, so
            // MentionMetadata.CREATOR must read back exactly what it writes here.
            originMessageMetadata.writeToParcel(parcel, flags)
        }
        if(originMessageTagUserMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A map of two entries writes 1, 2, k1, v1, k2, v2. The reader uses the size to know
            // how many pairs to read.
            parcel.writeInt(originMessageTagUserMap.size)
            for ((k, v) in originMessageTagUserMap) {
                parcel.writeString(k)
                parcel.writeString(v)
            }
        }
        parcel.writeString(creatorId)
        if(createTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createTime)
        }
    }

    /**
     * Returning 0 declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes it the static CREATOR field that Parcelable
     * requires.
     */
    companion object CREATOR : Parcelable.Creator<LastPinnedRecord> {
        /**
         * The suppression covers the unchecked cast of the read map to the non-null String map
         * type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): LastPinnedRecord {
            // Each flagged value is read as a flag and then, only when the flag is not 0, the
            // value itself, mirroring writeToParcel.
            val id = if(parcel.readInt() == 0) null else parcel.readLong()
            val originMessageId = if(parcel.readInt() == 0) null else parcel.readLong()
            val originMessageSenderId = parcel.readString()
            val originMessageType = if(parcel.readInt() == 0) null else parcel.readInt()
            val originMessageText = parcel.readString()
            val originMessageProductId = parcel.readString()
            val originMessageImageUrlList = parcel.createStringArrayList()
            val originMessageLinkList = parcel.createStringArrayList()
            val originMessageCreateTime = if(parcel.readInt() == 0) null else parcel.readLong()
            val originMessageMetadata = if(parcel.readInt() == 0) null else MentionMetadata.CREATOR.createFromParcel(parcel)
            // Entries are stored as read, including null keys or values
            var originMessageTagUserMap: MutableMap<String?, String?>? = null
            if(parcel.readInt() == 0) {
                originMessageTagUserMap = null
            } else {
                val size = parcel.readInt()
                // LinkedHashMap keeps entries in the order they were written.
                originMessageTagUserMap = LinkedHashMap<String?, String?>(size)
                repeat(size) {
                    originMessageTagUserMap.put(parcel.readString(), parcel.readString())
                }
            }
            val creatorId = parcel.readString()
            val createTime = if(parcel.readInt() == 0) null else parcel.readLong()
            return LastPinnedRecord(
                id,
                originMessageId,
                originMessageSenderId,
                originMessageType,
                originMessageText,
                originMessageProductId,
                originMessageImageUrlList,
                originMessageLinkList,
                originMessageCreateTime,
                originMessageMetadata,
                originMessageTagUserMap as Map<String, String>?,
                creatorId,
                createTime
            )
        }

        /**
         * Parcel uses this to allocate typed arrays of records.
         */
        override fun newArray(size: Int): Array<LastPinnedRecord?> {
            return arrayOfNulls(size)
        }
    }
}
