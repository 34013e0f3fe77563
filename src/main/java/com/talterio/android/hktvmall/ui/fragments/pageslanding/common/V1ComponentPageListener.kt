/*
 * Handles taps from a page's promotion-box components by opening product pages or deeplinks and
 * sending analytics pings to GTM and Kafka. Each ping is scoped to the page code given at
 * construction, usually by joining it with an event name using an underscore. For product cards,
 * navigation runs before any tracking. For banners, tags and view-more links, the click-through
 * URL is parsed into a deeplink and run with the external browser allowed.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import android.app.FragmentManager
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.bg.handler.openPdpBySku
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.adapters.PagesRecyclerAdapter
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

class V1ComponentPageListener(
    private val activity: Activity,
    private val pageCode: String,
    private val fragmentManager: FragmentManager
) : PagesRecyclerAdapter.Listener {
    /**
     * Joins the page code and the given text with an underscore, so GA event and category names
     * from this listener are scoped to the page.
     */
    private fun formatGAPingWithPageCode(originalText: String?): String {
        return StringUtils.join("_", pageCode, originalText)
    }

    private fun gotoProduct(product: OCCProduct) {
        product.openPdpBySku(activity)
    }

    private fun pingGAProductCardClick(
        product: OCCProduct,
        position: Int,
        recommendName: String?,
        recommendId: String?
    ) {
        // Null or empty id, name and recommend id all become empty strings, so the later NA
        // fallbacks and joins see one form of missing value.
        val skuId =
            if (StringUtils.isNullOrEmpty(product.id)) "" else product.id
        val safeRecommendName = if (StringUtils.isNullOrEmpty(recommendName)) "" else recommendName
        val safeRecommendId = if (StringUtils.isNullOrEmpty(recommendId)) "" else recommendId

        // Promotion click on sku_promotion_box: the sku and recommend name fall back to NA when
        // empty, and the position is sent as text.
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "sku_promotion_box")
            .setCreativeScreenName(pageCode)
            .addPromotion(
                StringUtils.getFirstNonEmptyString(skuId, "NA"),
                StringUtils.getFirstNonEmptyString(safeRecommendName, "NA"),
                position.toString()
            )
            .ping(activity)

        // The product list name is the first non-empty slot: the recommend name, or else
        // sku_promotion_box joined with the recommend id. For example, an empty name and id "r1"
        // give sku_promotion_box_r1.
        val action: Array<String?> = arrayOfNulls(2)
        action[0] = safeRecommendName
        val recommendMsg =
            StringUtils.join("_", "sku_promotion_box", safeRecommendId)
        action[1] = recommendMsg

        GTMUtils.ecommProductEventBuilder(
            GTMUtils.EcommAction.ProductClick,
            StringUtils.getFirstNonEmptyString(*action)
        )
            .setProductListNameScreenName(pageCode)
            .addProduct(product, position)
            .setMaxDataCountInBatch(50)
            .ping(activity)

        // The Kafka select-item event reuses the card position and the recommend message built
        // above, with sku_promotion_box and the page code.
        KafkaUtils.pingSelectItem(
            activity,
            product,
            position,
            "",
            1,
            recommendMsg,
            "sku_promotion_box",
            pageCode,
            ""
        )
    }

    /**
     * Sends an add-to-cart ping to both GTM and Kafka, labelled
     * <pageCode>_sku_promotion_box_add_to_cart and carrying the product's purchased source id. A
     * null product sends nothing. No cart change is made in this method.
     */
    override fun onSKUAddToCart(product: OCCProduct?, position: Int) {
        if (activity == null || product == null) return

        GTMUtils.ecommProductEventBuilder(
            GTMUtils.EcommAction.AddProduct,
            StringUtils.join("_", pageCode, "sku_promotion_box_add_to_cart")
        )
            .addProducts(product)
            .setCustomDimension57(product.purchasedSourceId)
            .ping(activity)

        KafkaUtils.pingAddToCart(
            activity,
            product,
            position,
            product.purchasedSourceId,
            1,
            StringUtils.join(
                "_",
                pageCode,
                "sku_promotion_box_add_to_cart"
            )
        )
    }

    /**
     * Opens the banner's click-through URL as a deeplink. A tap rejected by the click detector, or
     * an empty URL, does nothing, and no analytics are sent for banners.
     */
    override fun onSKUPromotionBannerClick(banner: PageComponents.ImageData) {
        if (activity == null) return

        // Avoid duplicated clicks
        if (!HKTVmall.getClickEventDetector().onEvent(null)) return

        if (!StringUtils.isNullOrEmpty(banner.clickThroughUrl)) {
            val parser = DeeplinkParser.Parse(banner.clickThroughUrl)
            DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    /**
     * Opens the view-more deeplink first, then pings <pageCode>_view_more_promotion_box under the
     * category <pageCode>_promotion_box. The label is the URL, or NA when it is empty.
     */
    override fun onSKUPromotionMoreClick(pageComponents: PageComponents.ComponentData) {
        val parser = DeeplinkParser.Parse(pageComponents.clickThroughUrl)
        DeeplinkExecutor.Create(activity, parser)
            .setAllowExternalBrowser(true)
            .execute()

        GTMUtils.gaEventBuilder(formatGAPingWithPageCode("view_more_promotion_box"))
            .setCategoryId(formatGAPingWithPageCode("promotion_box"))
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    pageComponents.clickThroughUrl,
                    "NA"
                )
            )
            .ping(activity)
    }

    /**
     * Navigation comes first and tracking second, using the card's position and its recommendation
     * name and id.
     */
    override fun onSKUPromotionProductClick(
        product: OCCProduct,
        position: Int,
        recommendName: String?,
        recommendId: String?
    ) {
        gotoProduct(product)

        pingGAProductCardClick(product, position, recommendName, recommendId)
    }

    /**
     * Only tracks the bubble tap. The label has the form "<sku> | <recommendId>", with each part
     * NA when empty, e.g. "12345 | NA".
     */
    override fun onSKUPromotionProductDialogBubbleClick(product: OCCProduct, recommendId: String?) {
        GTMUtils.gaEventBuilder(formatGAPingWithPageCode("click_bubble"))
            .setCategoryId(formatGAPingWithPageCode("promotion_box"))
            .setLabelId(
                String.format(
                    "%s | %s", StringUtils.getFirstNonEmptyString(product.id, "NA"),
                    StringUtils.getFirstNonEmptyString(recommendId, "NA")
                )
            )
            .ping(activity)
    }

    /**
     * Opens the tag's link when one is present, then pings click_suggestion_card. The label is the
     * tag title text, or NA when the title or its text is missing or empty.
     */
    override fun onSKUPromotionRecommendTagClick(tag: PageComponents.RecommendTag) {
        if (activity == null) return
        if (!StringUtils.isNullOrEmpty(tag.clickThroughUrl)) {
            val parser = DeeplinkParser.Parse(tag.clickThroughUrl)
            DeeplinkExecutor.Create(activity, parser)
                .setAllowExternalBrowser(true)
                .execute()
        }

        GTMUtils.gaEventBuilder(formatGAPingWithPageCode("click_suggestion_card"))
            .setCategoryId(formatGAPingWithPageCode("promotion_box"))
            .setLabelId(
                StringUtils.getFirstNonEmptyString(if (tag.title == null) "" else tag.title?.text, "NA")
            )
            .ping(activity)
    }
}
