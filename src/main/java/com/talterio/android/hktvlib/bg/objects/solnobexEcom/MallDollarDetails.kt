package com.talterio.android.hktvlib.bg.objects.solnobexEcom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * One mall dollar record: how it was earned or spent, its amount, dates and, for hotel bookings,
 * the booking details. All values are text as received.
 */
@Serializable
data class MallDollarDetails(
        @Expose
        @SerializedName("creditType")
        var creditType: String? = null,

        @Expose
        @SerializedName("status")
        var status: String? = null,

        @Expose
        @SerializedName("rebateAmount")
        var rebateAmount: String? = null,

        @Expose
        @SerializedName("issueDate")
        var issueDate: String? = null,

        @Expose
        @SerializedName("expireDate")
        var expireDate: String? = null,

        @Expose
        @SerializedName("displayStoreName")
        var displayStoreName: String? = null,

        @Expose
        @SerializedName("storeIconUrl")
        var storeIconUrl: String? = null,

        @Expose
        @SerializedName("orderSummary")
        var orderSummary: String? = null,

        @Expose
        @SerializedName("orderNo")
        var orderNo: String? = null,

        @Expose
        @SerializedName("referenceNo")
        var referenceNo: String? = null,

        @Expose
        @SerializedName("saleAmount")
        var saleAmount: String? = null,

        @Expose
        @SerializedName("conversionDate")
        var conversionDate: String? = null,

        @Expose
        @SerializedName("cancelDate")
        var cancelDate: String? = null,

        @Expose
        @SerializedName("propertyId")
        var propertyId: String? = null,

        @Expose
        @SerializedName("propertyName")
        var propertyName: String? = null,

        @Expose
        @SerializedName("destination")
        var destination: String? = null,

        @Expose
        @SerializedName("checkInDate")
        var checkInDate: String? = null,

        @Expose
        @SerializedName("checkOutDate")
        var checkOutDate: String? = null) : java.io.Serializable
