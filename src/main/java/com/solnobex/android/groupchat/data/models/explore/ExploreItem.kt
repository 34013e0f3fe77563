/*
 * Holds one explore entry and makes it Parcelable by hand so it can travel in an Android Parcel.
 * writeToParcel writes the fields in a fixed order, and createFromParcel reads them back in
 * exactly that order. Each nullable number and the nested LatestPinRecordObj get a 0 or 1 marker
 * first, and 0 is read back as null. Both methods must change together, because any field added,
 * dropped or moved in only one shifts every later read.
 */
package com.solnobex.android.groupchat.data.models.explore

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class ExploreItem(
    val id: Long?,
    val name: String?,
    val categoryId: Long?,
    val imageUrl: String?,
    val description: String?,
    val latestPinRecord: LatestPinRecordObj?,
    val latestImageList: ArrayList<String?>?,
    val memberCount: Int?,
    val lastMessageTime: Long?,
    var userStatus: Int?
) : Parcelable {

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // userStatus is mutable, so read it once before writing
        val userStatus = userStatus
        out.apply {
            // For example, id = 42 writes int 1 then long 42, while a null id writes only int 0.
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }
            writeString(name)
            if (categoryId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(categoryId)
            }
            writeString(imageUrl)
            writeString(description)
            if (latestPinRecord == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested record is written inline with no length prefix, so its own reader
                // must consume exactly what this writes.
                latestPinRecord.writeToParcel(out, flags)
            }
            // Parcel records a null list itself, and createStringArrayList gives null back, so no
            // marker is written here.
            writeStringList(latestImageList)
            if (memberCount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(memberCount)
            }
            if (lastMessageTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(lastMessageTime)
            }
            if (userStatus == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(userStatus)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ExploreItem> {
        override fun createFromParcel(parcel: Parcel): ExploreItem {
            // Kotlin evaluates these arguments left to right, which matches both the constructor
            // order and the write order.
            return ExploreItem(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    LatestPinRecordObj.CREATOR.createFromParcel(parcel)
                },
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readLong()
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
            )
        }

        /**
         * Android uses this to build typed arrays when unparcelling; every slot starts as null.
         */
        override fun newArray(size: Int): Array<ExploreItem?> {
            return arrayOfNulls(size)
        }
    }
}
