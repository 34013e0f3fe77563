/*
 * Defines the order-history screen's analytics events as implementations of one interface. Each
 * sends a generic event through KafkaUtils.pingGenericEvent with "my_page_order" as its first
 * string, its own event token as the second, and empty strings and 0L for the remaining arguments.
 * A caller picks a singleton object, or builds a ClickRepurchase for a given order, then calls
 * ping with a Context. No state is shared, so events can be sent in any order.
 */
package com.talterio.android.hktvmall.ui.fragments.more.orderhistory

import android.content.Context

import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Only ping is required, so every event is fired the same way whichever implementation the caller
 * holds.
 */
interface OrderHistoryAnalytics {
    fun ping(context: Context)

    /**
     * Its token "order_processing_more" differs from ClickOrderProcessing's "order_processing", so
     * the two taps are recorded separately.
     */
    object ClickOrderProcessingMore : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "order_processing_more", "", 0L, "")
        }
    }

    object ClickOrderCompletedMore : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "order_completed_more", "", 0L, "")
        }
    }

    /**
     * Unlike the others this is a class, because each instance carries the order ID that goes into
     * its token.
     */
    class ClickRepurchase(private val orderId: String) : OrderHistoryAnalytics {

        override fun ping(context: Context) {
            // For orderId "123" this yields "my_page_order_repurchase_123"; an empty orderId
            // leaves the name ending in an underscore.
            val itemListName = "my_page_order_repurchase_${orderId}"
            // The token sent here is "item list name: " followed by the built name, for example
            // "item list name: my_page_order_repurchase_123".
            KafkaUtils.pingGenericEvent(context, "my_page_order", "item list name: $itemListName", "", 0L, "")
        }
    }

    object ClickViewOrder : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "view_order", "", 0L, "")
        }
    }

    object ClickReview : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "review", "", 0L, "")
        }
    }

    object ClickWetMarket : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "wet_market", "", 0L, "")
        }
    }

    object ClickInsurance : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "insurance", "", 0L, "")
        }
    }

    object ClickInvoice : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "download_summary_invoice", "", 0L, "")
        }
    }

    object ClickThreeDigitCode : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "my_page_order_three_digit_code", "", 0L, "")
        }
    }

    object ClickLiveOrder : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "live_order", "", 0L, "")
        }
    }

    object ClickOrderProcessing : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "order_processing", "", 0L, "")
        }
    }

    object ClickOrderCompleted : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "order_completed", "", 0L, "")
        }
    }

    object ClickBack : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "order_back", "", 0L, "")
        }
    }

    /**
     * Reports that the screen was shown, not a tap, and uses the same "my_page_order" first string
     * as the click events.
     */
    object ViewScreenOrderHistory : OrderHistoryAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_order", "my_page_order_screen_view", "", 0L, "")
        }
    }
}
