/*
 * Models a promotional voucher record for kotlinx.serialization, with an optional nested store
 * that carries its own optional logo pair. The companion supplies one fixed, fully populated
 * instance built entirely in code, so nothing is read or parsed to produce it.
 */
package com.talterio.android.hktvmall.bg.model.promotion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable, so a JSON null for any field decodes without error and readers must
 * handle null for each one.
 */
@Serializable
data class CouponCode(
    val voucherCode: String?,
    val voucherName: String?,
    val voucherDesc: String?,
    val voucherValidDateFormatted: String?,
    val voucherStatus: String?,
    val voucherTnc: String?,
    val voucherTncTerms: String?,
    val voucherTncTermsUrl: String?,
    val voucherRemain: Int?,
    val voucherTotal: Int?,
    val clickThroughUrl: String?,
    val store: Store?
) {

    @Serializable
    data class Store(
        val storeCode: String?,
        val storeName: String?,
        val storeClickThrough: String?,
        val storeLogos: StoreLogo?,
    ) {
        /**
         * Only these two properties map to snake_case keys; all the other properties use their
         * Kotlin names as keys.
         */
        @Serializable
        data class StoreLogo(
            @SerialName("banner_url")
            val bannerUrl: String?,
            @SerialName("logo_url")
            val logoUrl: String?
        )
    }

    companion object {
        /**
         * Returns a new instance on each call, with every field non-null, both click-through
         * fields as empty strings, and voucherRemain 10 against voucherTotal 20.
         */
        fun mock(): CouponCode {
            val couponCode = CouponCode(
                voucherCode = "123456",
                voucherName = "Mock Coupon Code",
                voucherDesc = "This is a mock Coupon Code.",
                voucherValidDateFormatted = "2023-12-31",
                voucherStatus = "Available",
                voucherTnc = "Terms and conditions apply.",
                voucherTncTerms = "Terms and conditions apply.",
                voucherTncTermsUrl = "https://www.shop.example/zh/terms-and-conditions",
                voucherRemain = 10,
                voucherTotal = 20,
                clickThroughUrl = "",
                store = Store(storeCode = "STORE123",
                            storeName = "Mock Store",
                            storeClickThrough = "",
                            storeLogos = Store.StoreLogo(
                                bannerUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSsAzW9brU4m48uiCEjVw9GrO1mk8kYZglAWQ&s",
                                logoUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSsAzW9brU4m48uiCEjVw9GrO1mk8kYZglAWQ&s"
                            )
                )
            )
            return couponCode
        }
    }
}
