/*
 * Carries an optional list of possibly null order items through an Android Parcel as a presence
 * flag, an item count, then a per-item null flag before each present item's own fields, and
 * createFromParcel must read that exact sequence back.
 */
package com.solnobex.android.groupchat.data.models.chat

import android.os.Parcel
import android.os.Parcelable

data class RecentStoreUserOrder(
    val orders: List<UserOrderItem?>? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<RecentStoreUserOrder> {
        override fun createFromParcel(parcel: Parcel): RecentStoreUserOrder {
            return RecentStoreUserOrder(
                if (parcel.readInt() != 0) {
                    ArrayList<UserOrderItem?>().also { orders ->
                        repeat(parcel.readInt()) {
                            orders += if (parcel.readInt() != 0) UserOrderItem.CREATOR.createFromParcel(parcel) else null
                        }
                    }
                } else null
            )
        }

        override fun newArray(size: Int): Array<RecentStoreUserOrder?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        orders.also { orders ->
            if (orders == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(orders.size)
                orders.forEach {
                    val isNotNull = it != null
                    parcel.writeInt(if (isNotNull) 1 else 0)
                    if (isNotNull) it!!.writeToParcel(parcel, flags)
                }
            }
        }
    }
}
