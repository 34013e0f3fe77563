/*
 * Defines the analytics events that the product detail page emits, as one sealed hierarchy of
 * immutable values so that a handler can match on every case. Each case takes the product, promo
 * item or list position it refers to and builds its tracking fields from constructor defaults.
 * Kotlin evaluates those defaults in parameter order, so a later field such as a label or list
 * name can be built from an earlier parameter. The groups are: category/action/label clicks,
 * add-to-cart events tagged with a list name, item-list view and select pairs, a screen view, and
 * promotion view and select events.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp

import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.RealPromo

/**
 * for analysis
 */
sealed interface PdpTraction {
    /**
     * Carries only the product, with no derived tracking fields.
     */
    data class ViewItem(val sku: OCCProduct) : PdpTraction

    // ==== Product Brief Card ====
    sealed interface ProductBriefCardKafka : PdpTraction, IGenericEvent {
        /**
         * The label is primary category and product id joined by " | ", with "NA" for either one
         * when null, e.g. category "C1" and a null id give "C1 | NA".
         */
        data class ClickPlus(
            val sku: OCCProduct,
            override val eventCategory: String = "pdp",
            override val eventAction: String = "plus_component_pdp",
            override val eventLabel: String = "${sku.primaryCatCode ?: "NA"} | ${sku.id ?: "NA"}"
        ) : ProductBriefCardKafka

        /**
         * The label is built from the leaderboard type and category code, and either one falls
         * back to "NA", so two nulls give "NA | NA".
         */
        data class ClickTopSkuLabel(
            val leaderboardType: String?,
            val catCode: String?,
            override val eventCategory: String = "pdp",
            override val eventAction: String = "pdp_top_sku_label",
            override val eventLabel: String = "${leaderboardType ?: "NA"} | ${catCode ?: "NA"}"
        ) : ProductBriefCardKafka

        /**
         * The label is built exactly as in ClickTopSkuLabel; only eventAction tells the two apart.
         */
        data class ClickTopSkuLabelByLeaderboard(
            val leaderboardType: String?,
            val catCode: String?,
            override val eventCategory: String = "pdp",
            override val eventAction: String = "pdp_leaderboard_top_sku_label",
            override val eventLabel: String = "${leaderboardType ?: "NA"} | ${catCode ?: "NA"}"
        ) : ProductBriefCardKafka

        /**
         * The label pairs the extended-warranty SKU id, "NA" when null, with the current product's
         * id.
         */
        data class ClickEwSeeMore(
            val ewSkuId: String?,
            val sku: OCCProduct,
            override val eventCategory: String = "pdp",
            override val eventAction: String = "click_ew_more_details",
            override val eventLabel: String = "${ewSkuId ?: "NA"} | ${sku.id}"
        ) : ProductBriefCardKafka

        /**
         * Uses the mainland-price category, and the label is only the product id turned into text.
         */
        data class ClickMspDeliveryLabel(
            val sku: OCCProduct,
            override val eventCategory: String = "mainlandprice",
            override val eventAction: String = "pdp_ismainland_deliverybox",
            override val eventLabel: String = sku.id.toString()
        ) : ProductBriefCardKafka

        /**
         * Has the same category and label as ClickMspDeliveryLabel; only eventAction differs.
         */
        data class ClickMspFreeShipping(
            val sku: OCCProduct,
            override val eventCategory: String = "mainlandprice",
            override val eventAction: String = "free_shipping_tag",
            override val eventLabel: String = sku.id.toString()
        ) : ProductBriefCardKafka

        /**
         * Builds the same category and id label as ClickPlus, under its own action.
         */
        data class ClickPPP(
            val sku: OCCProduct,
            override val eventCategory: String = "pdp",
            override val eventAction: String = "pdp_exclusive_price",
            override val eventLabel: String = "${sku.primaryCatCode ?: "NA"} | ${sku.id ?: "NA"}"
        ) : ProductBriefCardKafka
    }

    // ==== Chat ====
    data class ClickChatEntry(
        val sku: OCCProduct,
        override val eventCategory: String = "pdp",
        override val eventAction: String = "customer_chat_entry",
        override val eventLabel: String = "${sku.storeId ?: "NA"} | ${sku.storeName ?: "NA"}"
    ) : PdpTraction, IGenericEvent

    // ==== add to cart ====
    sealed interface PdpAdd2CartKafka : PdpTraction {
        /**
         * Names the list the add or notify action came from; each case below supplies its own
         * default.
         */
        val pingListName: String
    }

    /**
     * AddCart and NotifyMe share the default "pdp", so only their class tells them apart.
     */
    data class AddCart(override val pingListName: String = "pdp") : PdpAdd2CartKafka
    data class NotifyMe(override val pingListName: String = "pdp") : PdpAdd2CartKafka

    /**
     * Same-store and buy-more-save-more adds each get their own list name, which keeps them apart
     * from the main button.
     */
    data class AddCartBySameStore(override val pingListName: String = "pdp_same_store_recommendation") : PdpAdd2CartKafka
    data class AddCartByBMSM(override val pingListName: String = "pdp_buy_more_save_more") : PdpAdd2CartKafka

    /**
     * Both rapid cases use "pdp_top"; as with AddCart and NotifyMe, the class is what tells them
     * apart.
     */
    data class AddCartRapid(override val pingListName: String = "pdp_top") : PdpAdd2CartKafka
    data class NotifyMeRapid(override val pingListName: String = "pdp_top") : PdpAdd2CartKafka

    // ==== same store sku ====
    sealed interface SameStoreSkuKafka : PdpTraction {
        /**
         * streetName, moduleName and itemListName are filled in by each case's defaults.
         */
        val streetName: String
        val moduleName: String
        val itemListName: String

        /**
         * itemListName is built from moduleName and the page's own SKU, e.g. currentPdpSkuId "S1"
         * gives "pdp_same_store_recommendations_S1"; occProduct is the item shown at position
         * indexOfList.
         */
        data class ViewItemListSame(
            val currentPdpSkuId: String,
            val occProduct: OCCProduct,
            val indexOfList: Int,
            override val streetName: String = "general",
            override val moduleName: String = "pdp_same_store_recommendations",
            override val itemListName: String = "${moduleName}_${currentPdpSkuId}"
        ) : SameStoreSkuKafka

        /**
         * Like ViewItemListSame, this keys itemListName by the page's own SKU, so view and select
         * events for the same list carry the same list name.
         */
        data class SelectItemSame(
            val currentPdpSkuId: String,
            val occProduct: OCCProduct,
            val indexOfList: Int,
            override val streetName: String = "general",
            override val moduleName: String = "pdp_same_store_recommendations",
            override val itemListName: String = "${moduleName}_${currentPdpSkuId}"
        ) : SameStoreSkuKafka
    }

    // ==== similar sku ====
    sealed interface SimilarSkuKafka : PdpTraction {
        val streetName: String
        val moduleName: String
        val itemListName: String

        /**
         * Unlike the same-store list, itemListName is built from the listed product's id, e.g.
         * "P9" gives "pdp_similar_product_P9", so each item carries its own list name.
         */
        data class ViewItemListSimilar(
            val occProduct: OCCProduct,
            val indexOfList: Int,
            override val streetName: String = "general",
            override val moduleName: String = "pdp_similar_product",
            override val itemListName: String = "${moduleName}_${occProduct.id}"
        ) : SimilarSkuKafka

        /**
         * Uses the same itemListName formula as ViewItemListSimilar, so a view and a select of one
         * product give the same list name.
         */
        data class SelectItemSimilar(
            val occProduct: OCCProduct,
            val indexOfList: Int,
            override val streetName: String = "general",
            override val moduleName: String = "pdp_similar_product",
            override val itemListName: String = "${moduleName}_${occProduct.id}"
        ) : SimilarSkuKafka
    }

    // ==== screen view ====
    data class ScreenViewKafka(val screenName: String) : PdpTraction

    // ==== promotion slot
    sealed interface PromotionKafka : PdpTraction {
        /**
         * The promotion fields are all filled from the promo item and its position through the
         * defaults in each case below.
         */
        val streetName: String
        val creativeName: String
        val promotionName: String
        val creativeSlot: Int
        val mabsRefId: String
        val clickThroughLink: String
        /**
         * View and select cases carry the same fields, so this flag is what tells an impression
         * apart from a click.
         */
        val isViewAction: Boolean

        /**
         * altText is worked out from the promo once and then reused as promotionName, so passing a
         * custom altText also changes promotionName; creativeSlot is the list position, and the
         * ref id and click URL are both taken from the same promo.
         */
        data class ViewPromotionBanner(
            val promoItem: RealPromo,
            val indexOfList: Int,
            val altText: String = PromotionTool.refineAltTxt(promoItem),
            override val streetName: String = "general",
            override val creativeName: String = "pdp_promotion_banner",
            override val promotionName: String = altText,
            override val creativeSlot: Int = indexOfList,
            override val mabsRefId: String = PromotionTool.refineMabsRefId(promoItem),
            override val clickThroughLink: String = PromotionTool.refineClickUrl(promoItem),
            override val isViewAction: Boolean = true
        ) : PromotionKafka

        /**
         * Same as ViewPromotionBanner except for creativeName, which marks the pop-up as the
         * source.
         */
        data class ViewPromotionPopUp(
            val promoItem: RealPromo,
            val indexOfList: Int,
            val altText: String = PromotionTool.refineAltTxt(promoItem),
            override val streetName: String = "general",
            override val creativeName: String = "pdp_promotion_banner_pop_up",
            override val promotionName: String = altText,
            override val creativeSlot: Int = indexOfList,
            override val mabsRefId: String = PromotionTool.refineMabsRefId(promoItem),
            override val clickThroughLink: String = PromotionTool.refineClickUrl(promoItem),
            override val isViewAction: Boolean = true
        ) : PromotionKafka

        /**
         * Same fields as ViewPromotionBanner, but isViewAction is false, which records a click.
         */
        data class SelectPromotionBanner(
            val promoItem: RealPromo,
            val indexOfList: Int,
            val altText: String = PromotionTool.refineAltTxt(promoItem),
            override val streetName: String = "general",
            override val creativeName: String = "pdp_promotion_banner",
            override val promotionName: String = altText,
            override val creativeSlot: Int = indexOfList,
            override val mabsRefId: String = PromotionTool.refineMabsRefId(promoItem),
            override val clickThroughLink: String = PromotionTool.refineClickUrl(promoItem),
            override val isViewAction: Boolean = false
        ) : PromotionKafka

        /**
         * The pop-up counterpart of SelectPromotionBanner: pop-up creativeName with isViewAction
         * false.
         */
        data class SelectPromotionPopUp(
            val promoItem: RealPromo,
            val indexOfList: Int,
            val altText: String = PromotionTool.refineAltTxt(promoItem),
            override val streetName: String = "general",
            override val creativeName: String = "pdp_promotion_banner_pop_up",
            override val promotionName: String = altText,
            override val creativeSlot: Int = indexOfList,
            override val mabsRefId: String = PromotionTool.refineMabsRefId(promoItem),
            override val clickThroughLink: String = PromotionTool.refineClickUrl(promoItem),
            override val isViewAction: Boolean = false
        ) : PromotionKafka
    }
}
