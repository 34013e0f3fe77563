/*
 * Holds four nullable label strings that Gson reads from JSON, and flattens them into a Parcel so
 * the label can travel between Android components.
 */
package com.talterio.android.hktvlib.bg.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OCCCartDeliveryInfoLabel (
    @Expose
    @SerializedName("headline")
    val headline: String? = "",

    @Expose
    @SerializedName("content")
    val content: String? = "",

    @Expose
    @SerializedName("hktvMedia")
    val hktvMedia: String? = "",

    @Expose
    @SerializedName("backgroundColor")
    val backgroundColor: String? = ""
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes the fields in declaration order; createFromParcel reads them back by position in that
     * same order, so reordering either side silently swaps fields.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(headline)
        out.writeString(content)
        out.writeString(hktvMedia)
        out.writeString(backgroundColor)
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<OCCCartDeliveryInfoLabel> {
        override fun createFromParcel(parcel: Parcel) =
            OCCCartDeliveryInfoLabel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

        override fun newArray(i: Int) = arrayOfNulls<OCCCartDeliveryInfoLabel>(i)
    }
}
