/*
 * Reports a notify-me action on a search result product. onAction drops a null product, then
 * builds one GA event named after the screen, choosing its label parts by product kind: purchased
 * for-you products add the purchase source id, other for-you products add a fixed recently-viewed
 * label, and the rest send four parts. After that GA ping, and only when an Insights instance and
 * a query id were both given and KWS is off, it also records an Algolia converted-after-search
 * event for the product's object id.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Activity
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.algolia.instantsearch.insights.Insights
import com.algolia.instantsearch.insights.event.EventObjects

/**
 * The Algolia arguments default to null, and a null in either one skips the Insights call, so
 * callers outside an Algolia search can leave both out.
 */
class SearchNotifyMeCallback(
    private val activity: Activity,
    private val gaScreenName: String,
    private val gaCategoryId: String,
    private val keyword: String?,
    private val algoliaInsights: Insights? = null,
    private val currentAlgoliaProductSearchQueryId: String? = null
) : ProductActionCallback {
    override fun onAction(product: OCCProduct?, index: Int) {
        // A null product sends neither the GA event nor the Algolia event.
        if (null == product) return
        // For example, a screen name of "search" gives the event name "search_notify_me".
        val screenEventName = String.format("%s_notify_me", gaScreenName)
        // Fourth label part used when the product's mabsid is null or empty; otherwise that part
        // becomes "mabs_" followed by the id.
        val mabs = "mabs_false" // Default value when no mabsid exists
        val productPrimaryCatCode: String
        val productCode: String
        // Branch order matters: a purchased for-you product also meets the second condition, so
        // the purchased check must come first to keep its purchase source id in the label.
        when {
            product.isForYouProduct && product.isPurchasedProduct -> {
                productPrimaryCatCode =
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA")
                productCode = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")

                GTMUtils.gaEventBuilder(screenEventName)
                    .setCategoryId(gaCategoryId)
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(keyword, "NA"),
                        productPrimaryCatCode,
                        productCode,
                        if (!StringUtils.isNullOrEmpty(product.mabsid)) "mabs_${product.mabsid}" else mabs,
                        StringUtils.getFirstNonEmptyString(
                            product.purchasedSourceId, "NA"
                        )
                    )
                    .ping(activity)
            }

            product.isForYouProduct -> {
                productPrimaryCatCode =
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA")
                productCode = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")

                GTMUtils.gaEventBuilder(screenEventName)
                    .setCategoryId(gaCategoryId)
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(keyword, "NA"),
                        productPrimaryCatCode,
                        productCode,
                        if (!StringUtils.isNullOrEmpty(product.mabsid)) "mabs_${product.mabsid}" else mabs,
                        StringUtils.getFirstNonEmptyString("recently_viewed_local")
                    )
                    .ping(activity)
            }

            else -> {
                productPrimaryCatCode =
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA")
                productCode = StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")

                GTMUtils.gaEventBuilder(screenEventName)
                    .setCategoryId(gaCategoryId)
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(keyword, "NA"),
                        productPrimaryCatCode,
                        productCode,
                        if (!StringUtils.isNullOrEmpty(product.mabsid)) "mabs_${product.mabsid}" else mabs
                    )
                    .ping(activity)
            }
        }

        // Runs after whichever GA branch was taken; the KWS flag from the host config turns the
        // Algolia event off even when both values are set.
        if (
            algoliaInsights != null &&
            currentAlgoliaProductSearchQueryId != null &&
            !HKTVLibHostConfig.isKWSEnable()
        ) {
            val objectID: String = product.algoliaObjectID
            algoliaInsights.convertedAfterSearch(
                "keyword_search_add_to_cart",
                currentAlgoliaProductSearchQueryId,
                EventObjects.IDs(listOf(objectID))
            )
        }
    }
}
