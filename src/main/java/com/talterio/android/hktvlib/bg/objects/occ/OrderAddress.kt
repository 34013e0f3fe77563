/*
 * Holds an address record whose JSON keys are fixed by the serialized names and which can also be
 * passed through an Android Parcel. writeToParcel writes the fields in a fixed order, putting a
 * 0/1 marker before each of the nullable zone and type. Creator reads them back in that same order
 * into a default instance. Both sides must change together, because one mismatched read shifts
 * every later value.
 */
package com.talterio.android.hktvlib.bg.objects.occ

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

/**
 * The defaults let Creator build an empty instance with OrderAddress() and then assign each field.
 */
@Serializable
data class OrderAddress(
    @Expose
    @SerializedName("address_id")
    var addressId: String? = "",
    @Expose
    @SerializedName("name")
    var name: String? = "",
    @Expose
    @SerializedName("phone")
    var phone: String? = "",
    @Expose
    @SerializedName("address")
    var address: String? = "",
    @Expose
    @SerializedName("zone")
    var zone: Zone? = null,
    @Expose
    @SerializedName("isShop")
    var isShop: Boolean = false,
    @Expose
    @SerializedName("shopName")
    var shopName: String? = "",
    @Expose
    @SerializedName("shopRemarks")
    var shopRemarks: String? = "",
    @Expose
    @SerializedName("type")
    var type: OrderWithBatches.AddressType? = null,
    @Expose
    @SerializedName("countryCode")
    var countryCode: String? = ""
) : Parcelable {
    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(addressId)

            writeString(name)

            writeString(phone)
            writeString(address)

            // A leading 0/1 marks whether the nullable zone follows
            zone.apply {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeToParcel(out, flags)
                }
            }

            // The boolean goes in as an int, 1 or 0, and the reader treats any nonzero value as
            // true.
            writeInt(if (isShop) 1 else 0)
            writeString(shopName)
            writeString(shopRemarks)
            // Inside apply, writeToParcel resolves to AddressType's own method, so type writes
            // itself after its marker.
            type.apply {
                if (this == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeToParcel(out, flags)
                }
            }
            writeString(countryCode)
        }

    }

    class Creator : Parcelable.Creator<OrderAddress> {
        override fun createFromParcel(`in`: Parcel): OrderAddress {
            // When a marker is 0, zone or type keeps its null default.
            return OrderAddress().apply {
                addressId = `in`.readString()

                name = `in`.readString()

                phone = `in`.readString()
                address = `in`.readString()

                if (`in`.readInt() != 0) {
                    // The Zone creator comes from parcelize rather than from a hand-written
                    // CREATOR.
                    zone = parcelableCreator<Zone>().createFromParcel(`in`)
                }

                isShop = `in`.readInt() != 0
                shopName = `in`.readString()
                shopRemarks = `in`.readString()

                if (`in`.readInt() != 0) {
                    type = OrderWithBatches.AddressType.CREATOR.createFromParcel(`in`)
                }

                countryCode = `in`.readString()
            }
        }

        override fun newArray(size: Int): Array<OrderAddress?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderAddress> = Creator()
    }
}
