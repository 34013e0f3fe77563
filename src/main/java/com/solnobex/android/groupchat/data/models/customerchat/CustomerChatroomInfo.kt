/*
 * Holds one customer chatroom's state and makes it Parcelable so it can travel through Android
 * Parcels. Each nullable field is written as an int presence flag (0 for null, 1 for present),
 * followed by its value only when present. The CREATOR reads the fields back in the same order.
 * Booleans travel as 0/1 ints, and the store nests its own parcel format inline.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

/**
 * Chatroom information
 */
data class CustomerChatroomInfo(
    val chatroomId: Long?,
    val customerUnread: Boolean?,
    val store: Store?,
    val lastDialogueId: Long?,

    // The latest dialogueId that customer last read
    val customerLastReadDialogueId: Long?,
    var isChatroomClosedByCustomer: Boolean?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerChatroomInfo> =
            object : Parcelable.Creator<CustomerChatroomInfo> {
                // Reads must follow writeToParcel's order exactly, because each readInt() == 0
                // check consumes the presence flag before the value. One mismatch shifts every
                // later read.
                override fun createFromParcel(`in`: Parcel): CustomerChatroomInfo {
                    return CustomerChatroomInfo(
                        if (`in`.readInt() == 0) null else `in`.readLong(),
                        if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                        if (`in`.readInt() == 0) null else Store.CREATOR.createFromParcel(`in`),
                        if (`in`.readInt() == 0) null else `in`.readLong(),
                        if (`in`.readInt() == 0) null else `in`.readLong(),
                        if (`in`.readInt() == 0) null else `in`.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<CustomerChatroomInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Adding, removing or reordering a field means changing this method and createFromParcel
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (chatroomId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(chatroomId)
        }
        if (customerUnread == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (customerUnread) 1 else 0)
        }
        if (store == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            store.writeToParcel(dest, flags)
        }
        if (lastDialogueId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastDialogueId)
        }
        if (customerLastReadDialogueId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(customerLastReadDialogueId)
        }
        if (isChatroomClosedByCustomer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The property is a var, so Kotlin cannot smart-cast it after the null check; the
            // explicit non-null assertion is needed instead.
            dest.writeInt(if (isChatroomClosedByCustomer!!) 1 else 0)
        }
    }

}
