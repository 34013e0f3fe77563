/*
 * Holds a price as four nullable strings read by Gson, keeping value as text rather than a number,
 * and is Parcelable so it can be passed in a Bundle or Intent.
 */
package com.talterio.android.hktvlib.bg.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OCCCartPrice (
    @Expose
    @SerializedName("currencyIso")
    val currencyIso: String? = "",

    @Expose
    @SerializedName("priceType")
    val priceType: String? = "",

    @Expose
    @SerializedName("value")
    val value: String? = "",

    @Expose
    @SerializedName("formattedValue")
    val formattedValue: String? = ""
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Null fields survive because writeString and readString both accept null; the read order in
     * createFromParcel must mirror this order.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(currencyIso)
        out.writeString(priceType)
        out.writeString(value)
        out.writeString(formattedValue)
    }

    companion object CREATOR : Parcelable.Creator<OCCCartPrice> {
        override fun createFromParcel(parcel: Parcel) =
            OCCCartPrice(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        /**
         * Returns an array of i nulls for the framework to fill.
         */
        override fun newArray(i: Int) = arrayOfNulls<OCCCartPrice>(i)
    }
}
