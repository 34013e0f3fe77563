/*
 * Carries an order's receival code, title banner image and two display flags, mapped to JSON keys
 * for Gson and marked for kotlinx serialization, and passes them between Android components
 * through a Parcel, which writes and reads the fields in one fixed order.
 */
package com.talterio.android.hktvlib.bg.objects.occ

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class OrderReceivalInformation(
    @Expose @SerializedName("receivalCode") var receivalCode: String? = "",
    @Expose @SerializedName("titleBannerImage") var titleBannerImage: String? = "",
    @Expose @SerializedName("showReceivalButton") var showReceivalButton: Boolean = false,
    @Expose @SerializedName("isOutSourced") var isOutSourced: Boolean = false
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(receivalCode)
        parcel.writeString(titleBannerImage)
        // Booleans travel as ints: true becomes 1 and false becomes 0.
        parcel.writeInt(if (showReceivalButton) 1 else 0)
        parcel.writeInt(if (isOutSourced) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<OrderReceivalInformation> {
            override fun createFromParcel(parcel: Parcel): OrderReceivalInformation {
                // Reads must follow the write order above, or values land in the wrong fields; any
                // nonzero int reads back as true.
                return OrderReceivalInformation(parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<OrderReceivalInformation?> {
                return arrayOfNulls(size)
            }

        }
    }

}
