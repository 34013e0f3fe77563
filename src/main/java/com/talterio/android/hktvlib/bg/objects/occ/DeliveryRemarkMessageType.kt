/*
 * Lists status messages for delivery-remark info. Gson and kotlinx.serialization both use the
 * constant names as wire values, and parcelling writes name() so valueOf can restore it.
 */
package com.talterio.android.hktvlib.bg.objects.occ

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
enum class DeliveryRemarkMessageType {
    @SerializedName("WAYBILLS_CANCELLED")
    WAYBILLS_CANCELLED,
    @SerializedName("WAYBILLS_COMPLETED")
    WAYBILLS_COMPLETED,
    @SerializedName("WAYBILLS_READY_TO_DELIVER")
    WAYBILLS_READY_TO_DELIVER,
    @SerializedName("GENERAL_ERROR")
    GENERAL_ERROR,
    @SerializedName("WAYBILLS_IRRELEVANT_DELIVERY_ZONE")
    WAYBILLS_IRRELEVANT_DELIVERY_ZONE
}
