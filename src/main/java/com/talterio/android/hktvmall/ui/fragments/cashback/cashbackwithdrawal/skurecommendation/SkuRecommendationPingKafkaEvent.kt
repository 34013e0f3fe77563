package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import com.talterio.android.hktvlib.bg.objects.OCCProduct

/**
 * A sealed interface representing different Kafka analytics events related to
 * SKU recommendations within a withdrawal flow.
 */
sealed interface SkuRecommendationPingKafkaEvent {

    /**
     * [Engagement] Page View event.
     */
    data class PingScreenName(
        val screenName: String = "mall_dollar_page_fps_withdrawal_start",
    ) : SkuRecommendationPingKafkaEvent

    /**
     * [Engagement] Ping view list event.
     */
    data class PingViewItemList(
        val screenName: String = "mall_dollar_page_fps_withdrawal_start",
        val streetName: String = "mall_dollar_page",
        val moduleName: String = "fps_withdrawal",
        val itemListName: String = "fps_withdrawal_sku_waterfall",
        val products: List<OCCProduct> = emptyList()
    ) : SkuRecommendationPingKafkaEvent

    /**
     * [Engagement] Ping select item event.
     */
    data class PingSelectItem(
        val selectedItem: OCCProduct,
        val indexOfList: Int,
        val streetName: String = "mall_dollar_page",
        val moduleName: String = "fps_withdrawal",
        val itemListName: String = "fps_withdrawal_sku_waterfall"
    ) : SkuRecommendationPingKafkaEvent

    /**
     * [Engagement] Ping add to cart event.
     *
     * [itemListPrefix] Prefix for the item list name.
     */
    data class PingAddToCart(
        val product: OCCProduct,
        val isRecentlyViewed: Boolean = false,
        private val itemListPrefix: String = "fps_withdrawal"
    ) : SkuRecommendationPingKafkaEvent {
        /**
         * Computed once when the event is built and declared in the class body, so it is left out
         * of equals, hashCode, copy and toString. With the default prefix, a recently viewed
         * product gives "fps_withdrawal_recently_viewed" and any other gives
         * "fps_withdrawal_you_may_also_like". Because itemListPrefix is private, callers can
         * change the prefix only through the constructor, and copy with a new isRecentlyViewed
         * recomputes the name.
         */
        val itemListName: String = if (isRecentlyViewed) {
            "${itemListPrefix}_recently_viewed"
        } else {
            "${itemListPrefix}_you_may_also_like"
        }
    }

    /**
     * [Engagement] Ping on click withdraw button event.
     */
    data class PingOnClickWithdrawalButton(
        val screenName: String = "mall_dollar_page_fps_withdrawal_start",
        val category: String = "mall_dollar",
        val action: String = "select_fps_withdrawal_amount"
    ) : SkuRecommendationPingKafkaEvent
}
