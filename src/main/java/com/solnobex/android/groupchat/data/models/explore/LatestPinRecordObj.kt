/*
 * Holds a pinned-message record and makes it passable through an Android Parcel. writeToParcel and
 * createFromParcel must handle the fields in the same order, so adding or reordering a field means
 * changing both. Nullable numbers, the metadata and the tag map carry a presence flag, while
 * strings and string lists go through Parcel's own string calls.
 */
package com.solnobex.android.groupchat.data.models.explore

import android.os.Parcel
import android.os.Parcelable
import com.solnobex.android.groupchat.data.models.mention.MentionMetadata
import java.util.LinkedHashMap

data class LatestPinRecordObj(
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
    val createTime: Long?
) : Parcelable {
    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Parcelable
     * contract looks up.
     */
    companion object CREATOR : Parcelable.Creator<LatestPinRecordObj> {
        override fun createFromParcel(parcel: Parcel): LatestPinRecordObj {
            // Arguments are read in constructor order, which matches the write order below; one
            // mismatch shifts every later read.
            return LatestPinRecordObj(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else MentionMetadata.CREATOR.createFromParcel(
                    parcel
                ),
                if (parcel.readInt() == 0) null else {
                    // The entry count comes before the entries, so a map with two tags reads as
                    // flag 1, size 2, key, value, key, value.
                    val size = parcel.readInt()
                    // Entries are typed nullable because readString can return null; a
                    // LinkedHashMap keeps the order the entries were written in.
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) {
                        map.put(parcel.readString(), parcel.readString())
                    }
                    // A null key or value read from the parcel stays in the map even though the
                    // cast declares non-null types.
                    @Suppress("UNCHECKED_CAST")
                    map as Map<String, String>
                },
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<LatestPinRecordObj?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero declares that the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag: 0 for null, 1 followed by the value.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        id.let { if (it == null) writeInt(0) else { writeInt(1); writeLong(it) } }
        originMessageId.let { if (it == null) writeInt(0) else { writeInt(1); writeLong(it) } }
        writeString(originMessageSenderId)
        originMessageType.let { if (it == null) writeInt(0) else { writeInt(1); writeInt(it) } }
        writeString(originMessageText)
        writeString(originMessageProductId)
        writeStringList(originMessageImageUrlList)
        writeStringList(originMessageLinkList)
        originMessageCreateTime.let { if (it == null) writeInt(0) else { writeInt(1); writeLong(it) } }
        // The metadata writes its own fields right after the flag, where MentionMetadata.CREATOR
        // reads them back.
        originMessageMetadata.let { if (it == null) writeInt(0) else { writeInt(1); it.writeToParcel(out, flags) } }
        originMessageTagUserMap.let {
            if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it.size)
                // The map's iteration order fixes the order in which entries are stored and later
                // rebuilt.
                for ((key, value) in it) {
                    writeString(key)
                    writeString(value)
                }
            }
        }
        writeString(creatorId)
        createTime.let { if (it == null) writeInt(0) else { writeInt(1); writeLong(it) } }
    }
}
