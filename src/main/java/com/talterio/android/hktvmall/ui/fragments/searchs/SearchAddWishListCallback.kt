/*
 * Records an analytics event when a product on a search screen is added to the wish list, using
 * the screen name, category id and keyword given at construction. Unlike the cart callback, it
 * sends only the labelled event and no ecommerce event. It does not use the position argument, and
 * a null product sends nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Activity
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

class SearchAddWishListCallback(
    private val activity: Activity,
    private val gaScreenName: String,
    private val gaCategoryId: String,
    private val keyword: String?
) : ProductActionCallback {

    override fun onAction(product: OCCProduct?, position: Int) {
        product ?: return

        // For example, screen search gives search_add_to_mylist.
        val addEvent = String.format("%s_add_to_mylist", gaScreenName)

        // The purchased for-you test has to come before the plain for-you test, which would match
        // it too.
        when {
            product.isForYouProduct && product.isPurchasedProduct -> {
                // The label parts are the keyword or NA, the primary category code, the product
                // id, mabs_ plus the mabsid or mabs_false, and the purchase source id or NA.
                GTMUtils.gaEventBuilder(addEvent)
                    .setCategoryId(gaCategoryId)
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(keyword, "NA"),
                        StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                        if (StringUtils.isNullOrEmpty(product.getMabsid())) "mabs_false" else "mabs_${product.getMabsid()}",
                        StringUtils.getFirstNonEmptyString(product.purchasedSourceId, "NA")
                    )
                    .ping(activity)
            }
            // The fifth label part is the fixed recently_viewed_local tag.
            product.isForYouProduct -> {
                GTMUtils.gaEventBuilder(addEvent)
                    .setCategoryId(gaCategoryId)
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(keyword, "NA"),
                        StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                        if (StringUtils.isNullOrEmpty(product.getMabsid())) "mabs_false" else "mabs_${product.getMabsid()}",
                        StringUtils.getFirstNonEmptyString("recently_viewed_local")
                    )
                    .ping(activity)
            }
            else -> {
                // Other products, hot-feature-wall ones included, get only the four-part label.
                GTMUtils.gaEventBuilder(addEvent)
                    .setCategoryId(gaCategoryId)
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(keyword, "NA"),
                        StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                        if (StringUtils.isNullOrEmpty(product.getMabsid())) "mabs_false" else "mabs_${product.getMabsid()}"
                    )
                    .ping(activity)
            }
        }
    }
}
