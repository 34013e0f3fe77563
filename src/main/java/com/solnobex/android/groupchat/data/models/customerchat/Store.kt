/*
 * Holds a store's chat details (name, image, notices, response time, service hours) and converts
 * them to and from an Android Parcel. The Parcel constructor reads back exactly what writeToParcel
 * wrote, in the same order. Strings are written directly. The nullable Boolean, the two nested
 * objects and the list are each preceded by an int flag: 1 when the value is present, 0 when it is
 * null. Android rebuilds a Store through CREATOR.createFromParcel, which calls that constructor.
 */
package com.solnobex.android.groupchat.data.models.customerchat

import android.os.Parcel
import android.os.Parcelable

data class Store(
    val code: String?,
    val name: String?,
    val imageUrl: String?,
    val isEnable: Boolean?,
    val description: String?,
    val messageResponseTime: MessageResponseTime?,
    val serviceHoursSetting: ServiceHoursSetting?,
    val importantNotices: List<ImportantNoticeItem>?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side
     * misaligns every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        if (parcel.readInt() == 0) null else MessageResponseTime.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ServiceHoursSetting.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            // Size followed by the items, without per-item null markers
            val size = parcel.readInt()
            // Size serves only as the initial capacity; repeat then reads exactly that many items
            // from the parcel.
            ArrayList<ImportantNoticeItem>(size).apply {
                repeat(size) { add(ImportantNoticeItem.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(code)
            writeString(name)
            writeString(imageUrl)
            // A present isEnable takes two ints: false is written as 1 then 0, while null is
            // written as a single 0.
            if (isEnable != null){
                writeInt(1)
                writeInt(if (isEnable) 1 else 0)
            } else {
                writeInt(0)
            }
            writeString(description)
            if (messageResponseTime != null){
                writeInt(1)
                messageResponseTime.writeToParcel(this, flags)
            } else {
                writeInt(0)
            }
            if (serviceHoursSetting != null){
                writeInt(1)
                serviceHoursSetting.writeToParcel(this, flags)
            } else {
                writeInt(0)
            }
            // An empty list is written as 1 then 0, so it reads back as an empty list rather than
            // null.
            if (importantNotices != null){
                writeInt(1)
                writeInt(importantNotices.size)
                for (item in importantNotices) {
                    item.writeToParcel(this, flags)
                }
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR because Android looks for that field on every
     * Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<Store> {
        override fun createFromParcel(parcel: Parcel): Store {
            return Store(parcel)
        }

        override fun newArray(size: Int): Array<Store?> {
            return arrayOfNulls(size)
        }
    }
}
