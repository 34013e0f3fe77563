package com.talterio.android.hktvlib.bg.objects

import android.os.Parcel
import android.os.Parcelable
import app.serialization.a_2
import app.serialization.c_2

data class OCCCartPrice (
    @a_2
    @c_2("currencyIso")
    val currencyIso: String? = "",

    @a_2
    @c_2("priceType")
    val priceType: String? = "",

    @a_2
    @c_2("value")
    val value: String? = "",

    @a_2
    @c_2("formattedValue")
    val formattedValue: String? = ""
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Write order must match the read order in createFromParcel below, since Parcel fields carry
     * no names.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(currencyIso)
        out.writeString(priceType)
        out.writeString(value)
        out.writeString(formattedValue)
    }

    companion object CREATOR : Parcelable.Creator<OCCCartPrice> {
        /**
         * Arguments bind positionally to the constructor, so reordering properties silently swaps
         * values unless writeToParcel is reordered too.
         */
        override fun createFromParcel(parcel: Parcel) =
            OCCCartPrice(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(i: Int) = arrayOfNulls<OCCCartPrice>(i)
    }
}
