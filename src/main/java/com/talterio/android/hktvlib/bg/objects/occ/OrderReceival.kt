/*
 * Holds the receipt details for one order, covering delivery scheduling, address, receiver and
 * pickup QR banner, as a mutable record that can be read from JSON and passed between Android
 * components as a Parcelable.
 */
package com.talterio.android.hktvlib.bg.objects.occ

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property is nullable, so an explicit JSON null is stored as null. Under
 * kotlinx.serialization, a key missing from the input keeps its default: an empty string for text
 * and null for nested objects.
 */
@Serializable
@Parcelize
data class OrderReceival(
    @Expose
    @SerializedName("orderNumber")
    var orderNumber: String? = "",
    @Expose
    @SerializedName("receivalInformation")
    var receivalInformation: OrderReceivalInformation? = null,
    @Expose
    @SerializedName("address")
    var address: OrderAddress? = null,
    @Expose
    @SerializedName("deliveryDate")
    var deliveryDate: String? = "",
    @Expose
    @SerializedName("deliveryTimeSlot")
    var deliveryTimeSlot: String? = "",
    @Expose
    @SerializedName("deliveryDateText")
    var deliveryDateText: String? = "",
    @Expose
    @SerializedName("pickUpQrCodeBannerDesc")
    var pickUpQrCodeBannerDesc: String? = "",
    @Expose
    @SerializedName("pickUpQrCodeBanner")
    var pickUpQrCodeBanner: PickUpQrCodeBanner? = null,
    @Expose
    @SerializedName("orderPk")
    var orderPk: String? = "",
    @Expose
    @SerializedName("deliveryRemarkInfo")
    var deliveryRemarkInfo: DeliveryRemarkInfo? = null
) : Parcelable
