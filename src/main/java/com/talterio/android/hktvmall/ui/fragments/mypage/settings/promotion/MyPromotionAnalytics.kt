/*
 * Defines the analytics events for the savings pages as a sealed set, and each event sends itself
 * through KafkaUtils when ping(context) is called. Screen-view cases call pingScreenView with only
 * a screen name. Every click case calls pingGenericEvent with the shared "my_page_savings" string,
 * an action string of its own, a label, 0L and an empty string. Objects carry no data and always
 * send an empty label. Classes keep item details from construction and turn them into the label
 * only when ping runs, so nothing is sent until the caller invokes ping.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion

import android.content.Context

import com.talterio.android.hktvmall.ui.utils.KafkaUtils

sealed interface MyPromotionAnalytics {

    /**
     * Data-free click events like this one send exactly the same arguments on every call, so two
     * clicks cannot be told apart by their payload.
     */
    object ClickBack : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "back",
                "",
                0L,
                ""
            )
        }
    }

    object ClickRedeem : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "redeem",
                "",
                0L,
                ""
            )
        }
    }

    /**
     * Only three cases use the screen-view call: coupon code, e-voucher and gift voucher. All the
     * others go through pingGenericEvent.
     */
    object ViewScreenCouponCode : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(
                context,
                "my_page_coupon_code"
            )
        }
    }

    object ClickCouponCode : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "voucher_code",
                "",
                0L,
                ""
            )
        }
    }

    /**
     * Constructor values are stored unchanged and read only inside ping, so the label reflects
     * what was passed when the event was created.
     */
    class ClickCopyVoucherCode(
        private val storeId: String?,
        private val voucherCode: String,
        private val status: String?
    ) : MyPromotionAnalytics {
        /**
         * The label joins three parts with " | ", and a null storeId or status becomes "NA". For
         * example, storeId null, voucherCode "ABC" and status "used" give "NA | ABC | used".
         * voucherCode is non-null and is inserted as is.
         */
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "voucher_code_copy",
                "${storeId ?: "NA"} | $voucherCode | ${status ?: "NA"}",
                0L,
                ""
            )
        }
    }

    object ClickMoreCouponCode : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "coupon_code_more",
                "",
                0L,
                ""
            )
        }
    }

    object ViewScreenEVoucher : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(
                context,
                "my_page_e_voucher"
            )
        }
    }

    object ClickEVoucher : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "e-coupon",
                "",
                0L,
                ""
            )
        }
    }

    object ClickMoreEVoucher : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "e-coupon_more",
                "",
                0L,
                ""
            )
        }
    }

    /**
     * This class and ClickDownloadEVoucher build the same two-part label and differ only in their
     * action string. For example, primaryCatCode null and skuId "S1" give "NA | S1".
     */
    class ClickEVoucherPdp(
        private val primaryCatCode: String?,
        private val skuId: String,
    ) : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "purchased_e-coupon_pdp",
                "${primaryCatCode ?: "NA"} | $skuId",
                0L,
                ""
            )
        }
    }

    class ClickDownloadEVoucher(
        private val primaryCatCode: String?,
        private val skuId: String,
    ) : MyPromotionAnalytics {
        /**
         * The label matches the one built by ClickEVoucherPdp, so only the action string separates
         * a download from a product-page click.
         */
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "purchased_e-coupon_download",
                "${primaryCatCode ?: "NA"} | $skuId",
                0L,
                ""
            )
        }
    }

    object ViewScreenGiftVoucher : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(
                context,
                "my_page_gift_voucher"
            )
        }
    }

    object ClickGiftVoucher : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "paid_voucher",
                "",
                0L,
                ""
            )
        }
    }

    object ClickSeeMoreGiftVoucher : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "paid_voucher_more",
                "",
                0L,
                ""
            )
        }
    }

    /**
     * Unlike the other item events, the label here is just the skuId with no separator, and a null
     * skuId is sent as "NA".
     */
    class ClickGiftVoucherSelectItem(
        private val skuId: String?,
    ) : MyPromotionAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_savings",
                "select_item",
                skuId ?: "NA",
                0L,
                ""
            )
        }
    }

    /**
     * This is the only abstract member, and every case overrides it. The given Context is passed
     * straight through to KafkaUtils.
     */
    fun ping(context: Context)
}
