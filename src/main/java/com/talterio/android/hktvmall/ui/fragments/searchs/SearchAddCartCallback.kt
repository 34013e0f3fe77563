/*
 * Records analytics when a product on a search screen is added to the cart. onAction classifies
 * the product by its flags and pings a labelled event and an ecommerce add-product event through
 * GTMUtils with the stored activity. The screen name, category id and keyword given at
 * construction are used by every call, and the product's flags decide the label parts and the list
 * name. A null product sends nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Activity
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

/**
 * keyword may be null; it then shows as NA in labels and as the text null in the default list
 * name.
 */
class SearchAddCartCallback(
    private val activity: Activity,
    private val gaScreenName: String,
    private val gaCategoryId: String,
    private val keyword: String?
) : ProductActionCallback {

    override fun onAction(product: OCCProduct?, position: Int) {
        product ?: return

        // The event name is the screen name plus a suffix; for example, screen search gives
        // search_add_to_cart.
        val addEvent = String.format("%s_add_to_cart", gaScreenName)
        // This is the default list name for the ecommerce event. Screen search and keyword milk
        // give search_result_milk, and because String.format writes a null keyword as null, the
        // result is then search_result_null.
        val defaultSearchTracking = String.format("%s_%s", gaScreenName, String.format("result_%s", keyword))
        // A non-empty mabsid takes the place of that default list name.
        val ecommTracking = StringUtils.getFirstNonEmptyString(product.getMabsid(), defaultSearchTracking)

        // Branch order matters: the purchased for-you case must be tested before the plain for-you
        // case, which would also match it.
        when {
            // The fifth label part and dimension 57 carry the purchase source id, and brand and
            // name are blanked in the ecommerce payload.
            product.isForYouProduct && product.isPurchasedProduct -> {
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

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, ecommTracking)
                    .addProduct(product, position)
                    .overrideBrand("")
                    .overrideName("")
                    .setCustomDimension57(product.purchasedSourceId)
                    .ping(activity)
            }
            // This works like the branch above, except that the fifth label part and dimension 57
            // are the fixed recently_viewed_local tag.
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

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, ecommTracking)
                    .addProduct(product, position)
                    .overrideBrand("")
                    .overrideName("")
                    .setCustomDimension57("recently_viewed_local")
                    .ping(activity)
            }
            // Hot-feature-wall items send only the ecommerce event, under a fixed list name and
            // with their real brand and name; no labelled event is sent.
            product.isMABSHotFeaturedWallProduct -> {
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "hot_feature_wall_add_to_cart")
                    .addProduct(product, position)
                    .overrideBrand(product.brandName)
                    .overrideName(product.name)
                    .ping(activity)
            }
            else -> {
                // Any other product gets a four-part label with no source part, and no dimension
                // 57.
                GTMUtils.gaEventBuilder(addEvent)
                    .setCategoryId(gaCategoryId)
                    .setLabelId(
                        StringUtils.getFirstNonEmptyString(keyword, "NA"),
                        StringUtils.getFirstNonEmptyString(product.primaryCatCode, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.id, "undefined_S_"),
                        if (StringUtils.isNullOrEmpty(product.getMabsid())) "mabs_false" else "mabs_${product.getMabsid()}"
                    )
                    .ping(activity)

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, ecommTracking)
                    .addProduct(product, position)
                    .overrideBrand("")
                    .overrideName("")
                    .ping(activity)
            }
        }
    }
}
