package com.solnobex.android.imagesearch

import com.solnobex.android.imagesearch.data.models.search.ProductItem
import com.solnobex.android.imagesearch.data.models.search.ProductTargetType

/**
 * Implemented by the host activity of the image search: it closes the search, hides its menu bar,
 * opens a result, gives final prices, adds to the cart, and records the search's events.
 */
interface ImageSearchCallback {
    fun onImageSearchOnClose()

    fun onImageSearchOnIsHideMenuBar(isHide: Boolean)

    fun onReceiveActionFromImageSearchSDK(type: ProductTargetType, data: String?, backUrl: String)

    fun onRequestFinalPrice(productItem: ProductItem, completion: (Any) -> Unit)

    fun onRequestImageSearchAddToCart(skuId: String, completion: (Any) -> Unit)

    fun onPingKafkaScreen(screenName: String)

    fun onPingKafkaViewList(category: String, action: String, screenName: String, items: List<ProductItem>, position: Int)

    fun onPingKafkaSelectItem(category: String, action: String, screenName: String, item: ProductItem, position: Int)

    /**
     * Kotlin callers may leave label and value out; implementations can't give other defaults.
     */
    fun onPingKafkaEvent(category: String, action: String, label: String? = null, value: String? = null)

    companion object {
        /**
         * Records one image search event through the host.
         */
        fun trackEvent(listener: ImageSearchCallback, category: String, action: String, label: String? = null) {
            // No value is passed, so the events recorded here always carry a null value.
            listener.onPingKafkaEvent(category, action, label)
        }
    }
}
