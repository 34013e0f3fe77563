/*
 * Parcelable order record whose writeToParcel and createFromParcel must mirror each other field
 * for field. The nullable Long and Boolean are each written as a 0/1 presence flag, followed by
 * the value only when it is present. String lists go through Parcel's own list methods, and
 * version is always written as a plain long that defaults to 1.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.os.Parcel
import android.os.Parcelable

data class UserOrderItem(
    val orderId: String? = null,
    var createDate: Long? = null,
    val images: List<String>? = null,
    val trackingIds: List<String>? = null,
    val isMerchantDelivery: Boolean? = null,
    val liveshowOrderCode: List<String>? = null,
    var version: Long = 1,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<UserOrderItem> {
        override fun createFromParcel(parcel: Parcel): UserOrderItem = UserOrderItem(
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            parcel.createStringArrayList(),
            parcel.readLong(),
        )

        override fun newArray(size: Int): Array<UserOrderItem?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.also { p ->
            createDate.also { d -> p.writeInt(if (d != null) 1 else 0).also { if (d != null) p.writeLong(d) } }
        }
        parcel.writeStringList(images)
        parcel.writeStringList(trackingIds)
        // The Boolean travels as an int after its flag, so true writes 1 then 1, false writes 1
        // then 0, and null writes a lone 0.
        parcel.also { p ->
            isMerchantDelivery.also { d ->
                p.writeInt(if (d != null) 1 else 0).also { if (d != null) p.writeInt(if (d) 1 else 0) }
            }
        }
        parcel.writeStringList(liveshowOrderCode)
        parcel.writeLong(version)
    }
}
