/*
 * Turns interactions with landing-page components (hero slider, slider A, SKU waterfall, store
 * content, personalized and vertical card sliders, featured logos, live and VOD video, canvas
 * grids, banners) into analytics calls on KafkaUtils. Promotion events get a single-element list
 * of ItemsItem built by private mappers. Product events pass OCCProduct data straight to the
 * item-list calls. Every other event goes out as a generic event, whose label is assembled by
 * helpers that join fields with "|" or " | " and put "NA" in place of empty values. The object
 * holds no state, so every ping stands alone and calls may come in any order.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.content.Context
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent
import com.talterio.android.hktvmall.bg.`object`.kafka.ItemsItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.HeroSliderItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SimplifiedSkuContentItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.traction.KolBannerTraction
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.PromotionUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

/**
 * Stateless singleton: each method depends only on its arguments and forwards one or two events to
 * KafkaUtils.
 */
object V2ComponentPageEventHelper {

    /**
     * Sends a view-promotion event under the "hero_slider" list. It uses the same mapper as
     * pingHeroSlideOnClick, so an impression and its click report identical promotionName, slot,
     * mabsRefId and link.
     */
    fun pingHeroSlideImpression(context: Context?, gaScreenName: String, slotId: Int, slide: HeroSliderItem) {
        KafkaUtils.pingViewPromotion(context, "hero_slider", gaScreenName, listOf(slide.toKafkaItemsItem(slotId)))
    }

    fun pingHeroSlideOnClick(context: Context?, gaScreenName: String, slotId: Int, slide: HeroSliderItem) {
        KafkaUtils.pingSelectPromotion(context, "hero_slider", gaScreenName, listOf(slide.toKafkaItemsItem(slotId)))
    }

    /**
     * Sends two events for one click. First a generic event whose label is slideId and link joined
     * by "|" (slideId "42" and link "/p/7" give "42|/p/7"). Then a promotion event built by
     * getItemsForSingleItemPromotion with slot 1.
     */
    fun pingHeroSlideProductOnClick(context: Context?, gaScreenName: String, slideId: String, clickThroughLink: String) {
        KafkaUtils.pingGenericEvent(context, gaScreenName, "hero_slider_click_item", slideId + "|" + clickThroughLink, 0L, "")
        KafkaUtils.pingPromotion(context, false, "hero_slider", gaScreenName, KafkaUtils.getItemsForSingleItemPromotion(slideId, 1, "", clickThroughLink))
    }

    /**
     * Slider A impressions and clicks share toSliderAItemsItem, so both report the same creative
     * slot for a given slotId.
     */
    fun pingGaSliderAView(context: Context, data: ImageData, slotId: Int, gaScreenName: String) {
        KafkaUtils.pingViewPromotion(context, "slider_a", gaScreenName, listOf(data.toSliderAItemsItem(slotId)))
    }

    fun pingGaSliderAClick(context: Context, data: ImageData, slotId: Int, gaScreenName: String) {
        KafkaUtils.pingSelectPromotion(context, "slider_a", gaScreenName, listOf(data.toSliderAItemsItem(slotId)))
    }

    /**
     * promotionName comes from altText, and a null mabsRefId or clickThroughUrl becomes an empty
     * string rather than being sent as null.
     */
    private fun ImageData.toSliderAItemsItem(slotId: Int): ItemsItem {
        val item = ItemsItem()
        item.promotionName = (this.altText)
        item.creativeSlot = (slotId)
        item.mabsRefId = (this.mabsRefId ?: "").toString()
        item.clickThroughLink = (this.clickThroughUrl ?: "").toString()
        return item
    }

    /**
     * The list id matches the boxId that pingSkuWaterfallSelectItem computes for the same inputs,
     * so list views and item clicks in one box can be matched.
     */
    fun pingSkuWaterfallViewItemList(context: Context, products: List<OCCProduct>, index: Int, gaScreenName: String, isPersonalizedLayout: Boolean, promotionBoxId: String) {
        KafkaUtils.pingViewItemList(context, products, index, false, "", if(isPersonalizedLayout) "personalized_sku_box_NA" else StringUtils.join("_", "sku_waterfall", promotionBoxId), "", gaScreenName)
    }

    /**
     * In the personalized case the box name and box id differ: the name is "personalized_sku_box"
     * and the id is "personalized_sku_box_NA". Otherwise the name is "sku_waterfall" and the id
     * appends promotionBoxId.
     */
    fun pingSkuWaterfallSelectItem(context: Context, occProduct: OCCProduct, index: Int, gaScreenName: String, isPersonalizedLayout: Boolean, promotionBoxId: String) {
        var boxId: String
        var boxName: String
        if(isPersonalizedLayout) {
            boxName = "personalized_sku_box"
            boxId = boxName + "_" + "NA"
        } else {
            boxName = "sku_waterfall"
            boxId = StringUtils.join("_", boxName, promotionBoxId)
        }

        KafkaUtils.pingSelectItem(context, occProduct, index, "", 1, boxId, boxName, gaScreenName, "")
    }

    /**
     * The label is built from primaryCatCode (held in brandCode), the product id and the promotion
     * code, in that order, and drops any that are empty. For example, category "C1", id "S9" and
     * no promotion code give "C1 | S9"; if all three are empty the label is an empty string.
     */
    fun pingSkuWaterfallPromotionLabelOnClick(context: Context, occProduct: OCCProduct, gaScreenName: String) {
        val brandCode = occProduct.primaryCatCode.orEmpty()
        val skuId = occProduct.id.orEmpty()
        val promoLabel = PromotionUtils.getPromotionCode(occProduct)

        var labelId = arrayListOf<CharSequence>()
        if(brandCode.isNotEmpty()) {
            labelId.add(brandCode)
        }
        if(skuId.isNotEmpty()) {
            labelId.add(skuId)
        }
        if(!promoLabel.isNullOrEmpty()) {
            labelId.add(promoLabel)
        }

        // The category is always the screen name plus "_sku_waterfall"; unlike
        // pingWaterfallSkuEvent, it does not switch for personalized layouts.
        KafkaUtils.pingGenericEvent(context, gaScreenName + "_sku_waterfall", "SKU_Waterfall_click_promotion_label", labelId.joinToString(" | "), 0L, "")
    }

    /**
     * The brand-logo, top-more and bottom-more clicks differ only in the action string they pass
     * to pingWaterfallSkuEvent.
     */
    fun pingSkuWaterfallLogoOnClick(context: Context, promotionBox: PageComponents.Tab, gaScreenName: String, isPersonalizedLayout: Boolean) {
        pingWaterfallSkuEvent(context, "SKU_Waterfall_click_brand_logo", promotionBox, gaScreenName, isPersonalizedLayout)
    }

    fun pingSkuWaterfallTopMoreButtonOnClick(context: Context, promotionBox: PageComponents.Tab, gaScreenName: String, isPersonalizedLayout: Boolean) {
        pingWaterfallSkuEvent(context, "SKU_Waterfall_click_more_top", promotionBox, gaScreenName, isPersonalizedLayout)
    }

    fun pingSkuWaterfallBottomMoreButtonOnClick(context: Context, promotionBox: PageComponents.Tab, gaScreenName: String, isPersonalizedLayout: Boolean) {
        pingWaterfallSkuEvent(context, "SKU_Waterfall_click_more_bottom", promotionBox, gaScreenName, isPersonalizedLayout)
    }

    /**
     * Passes null for the layout flag, so navigation-bar clicks always use the "_sku_waterfall"
     * category.
     */
    fun pingSkuWaterfallNavBarOnClick(context: Context, promotionBox: PageComponents.Tab, gaScreenName: String) {
        pingWaterfallSkuEvent(context, "SKU_Waterfall_click_navigation_bar", promotionBox, gaScreenName, null)
    }

    /**
     * The label joins the tab id and mabsRefId with " | " and skips empty ones. The category uses
     * the personalized suffix only when the flag is exactly true, so false and null behave the
     * same. Example: parentName "home", tab id "t1" and an empty mabsRefId give category
     * "home_sku_waterfall" and label "t1".
     */
    private fun pingWaterfallSkuEvent(context: Context, eventAction: String, tabData: PageComponents.Tab, parentName: String, isPersonalizedLayout: Boolean?) {
        val labelId = ArrayList<CharSequence>()

        val tabId = tabData.id.orEmpty()
        val mabsRefId = tabData.mabsRefId.orEmpty()
        if(tabId.isNotEmpty()) {
            labelId.add(tabId)
        }
        if(mabsRefId.isNotEmpty()) {
            labelId.add(mabsRefId)
        }
        KafkaUtils.pingGenericEvent(context, if(isPersonalizedLayout == true) "${parentName}_personalized_sku_box_NA" else "${parentName}_sku_waterfall", eventAction, labelId.joinToString(" | "), 0L, "")
    }

    fun pingCashbackRecordOnClick(context: Context, gaScreenName: String, cashback: Double) {
        // Double.toLong truncates toward zero, so a cashback of 12.9 is reported as 12. NaN
        // becomes 0, and values outside the Long range clamp to its bounds.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "accumulated_rebate", "", cashback.toLong(), "")
    }

    /**
     * Store-content impressions and clicks share SimplifiedSkuContentItem.toKafkaItemsItem, so
     * both carry the same fields for a given slotId.
     */
    fun pingStoreContentImpression(context: Context?, gaScreenName: String, slotId: Int, storeContent: SimplifiedSkuContentItem) {
        KafkaUtils.pingViewPromotion(context, "simplified_sku_content", gaScreenName, listOf(storeContent.toKafkaItemsItem(slotId)))
    }

    fun pingStoreContentOnClick(context: Context?, gaScreenName: String, slotId: Int, storeContent: SimplifiedSkuContentItem) {
        KafkaUtils.pingSelectPromotion(context, "simplified_sku_content", gaScreenName, listOf(storeContent.toKafkaItemsItem(slotId)))
    }

    fun pingStoreContentSkuOnClick(context: Context?, gaScreenName: String, index: Int, occProduct: OCCProduct) {
        // The "simplified_sku_content" string fills the list slot that the SKU waterfall fills
        // with a box id, and the screen name follows it directly.
        KafkaUtils.pingSelectItem(context, occProduct, index, "", 1, "simplified_sku_content", gaScreenName)
    }

    /**
     * Always reports from index 0, so the whole product list is sent as one view event.
     */
    fun pingStoreContentSkuListOnView(context: Context?, gaScreenName: String, products: List<OCCProduct>) {
        KafkaUtils.pingViewItemList(context, products, 0, true, "", "simplified_sku_content", "", gaScreenName)
    }

    /**
     * promotionName is the item id, and the link is read from the nested image; it becomes an
     * empty string when either the image or its URL is null.
     */
    private fun SimplifiedSkuContentItem.toKafkaItemsItem(slotId: Int): ItemsItem {
        val item = ItemsItem()
        item.promotionName = (this.id)
        item.creativeSlot = (slotId)
        item.mabsRefId = (this.mabsRefId ?: "").toString()
        item.clickThroughLink = (this.image?.clickThroughUrl ?: "").toString()
        return item
    }

    /**
     * Same mapping as the store-content mapper: id as promotionName, and an empty string for a
     * missing mabsRefId, image or URL.
     */
    private fun HeroSliderItem.toKafkaItemsItem(slotId: Int): ItemsItem {
        val item = ItemsItem()
        item.promotionName = (this.id)
        item.creativeSlot = (slotId)
        item.mabsRefId = (this.mabsRefId ?: "").toString()
        item.clickThroughLink = (this.image?.clickThroughUrl ?: "").toString()
        return item
    }

    /**
     * An alt text that is null or empty is reported as "NA". The construction is duplicated in
     * pingClickPersonalizedCardAction, so both must change together for impressions and clicks to
     * stay comparable.
     */
    fun pingPersonalizedCardImpression(context: Context, card: PersonalizedCard, index: Int, gaScreenName: String) {
        val itemsItem = ItemsItem().apply {
            this.promotionName = card.image?.altText?.takeIf { it.isNotEmpty() } ?: "NA"
            this.creativeSlot = index
            this.mabsRefId = card.mabsRefId.orEmpty()
            this.clickThroughLink = card.image?.clickThroughUrl.orEmpty()
        }
        KafkaUtils.pingViewPromotion(context, "personalized_card_slider", gaScreenName, listOf(itemsItem))
    }

    /**
     * Builds the same ItemsItem as pingPersonalizedCardImpression, but sends it as a
     * select-promotion event.
     */
    fun pingClickPersonalizedCardAction(context: Context, card: PersonalizedCard, index: Int, gaScreenName: String) {
        val itemsItem = ItemsItem().apply {
            this.promotionName = card.image?.altText?.takeIf { it.isNotEmpty() } ?: "NA"
            this.creativeSlot = index
            this.mabsRefId = card.mabsRefId.orEmpty()
            this.clickThroughLink = card.image?.clickThroughUrl.orEmpty()
        }
        KafkaUtils.pingSelectPromotion(context, "personalized_card_slider", gaScreenName, listOf(itemsItem))
    }

    /**
     * The action depends on whether postUuid is present: a non-empty postUuid reports the VOD
     * interval, and otherwise the live-show interval. The label comes from getLiveLabelId.
     */
    fun pingPersonalizedCardSliderHeroInterval(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        KafkaUtils.pingGenericEvent(context, gaScreenName,
            if (!heroShow.postUuid.isNullOrEmpty()) {
                "vod_card_slider_screen_interval"
            } else {
                "live_show_card_slider_screen_interval"
            },
            getLiveLabelId(heroShow), 0L, "")
    }

    /**
     * promotionName joins the title text and affiliateWord with " | " after dropping empty parts.
     * Title "Sale" with an empty affiliateWord gives "Sale"; both empty give an empty string, not
     * "NA". mabsRefId and the link come from the banner, and fall back to empty when the banner is
     * absent.
     */
    private fun VerticalCardSliderCard.toVerticalCardItemsItem(slotId: Int): ItemsItem {
        return ItemsItem().apply {
            this.promotionName = arrayListOf<CharSequence>().apply {
                this@apply.add(this@toVerticalCardItemsItem.title?.text.orEmpty())
                this@apply.add(this@toVerticalCardItemsItem.affiliateWord.orEmpty())
            }.filter { i -> !i.isNullOrEmpty() }
                .joinToString(" | ")
            this.creativeSlot = slotId
            this.mabsRefId = (this@toVerticalCardItemsItem.banner?.mabsRefId ?: "").toString()
            this.clickThroughLink = (this@toVerticalCardItemsItem.banner?.clickThroughUrl ?: "").toString()
        }
    }

    /**
     * The receiver logo supplies mabsRefId and the link. A null or empty promotionName becomes
     * "NA".
     */
    private fun ImageData.toVerticalCardLogoItemsItem(slotId: Int, promotionName: String?): ItemsItem {
        val item = ItemsItem()
        item.promotionName = (promotionName?.takeIf { it.isNotEmpty() } ?: "NA")
        item.creativeSlot = (slotId)
        item.mabsRefId = (this.mabsRefId ?: "").toString()
        item.clickThroughLink = (this.clickThroughUrl ?: "").toString()
        return item
    }

    /**
     * The caller's index doubles as the creative slot of the card.
     */
    fun pingVerticalCardImpression(context: Context, gaScreenName: String, index: Int, card: VerticalCardSliderCard) {
        KafkaUtils.pingViewPromotion(context, "vertical_card_slider", gaScreenName, listOf(card.toVerticalCardItemsItem(index)))
    }

    fun pingVerticalCardOnClick(context: Context, gaScreenName: String, index: Int, card: VerticalCardSliderCard) {
        KafkaUtils.pingSelectPromotion(context, "vertical_card_slider", gaScreenName, listOf(card.toVerticalCardItemsItem(index)))
    }

    /**
     * index is used both to pick the logo and as its creative slot. When logos is null or index is
     * out of range, listOfNotNull yields an empty list and the view event is sent with no items.
     */
    fun pingVerticalCardLogoImpression(context: Context, gaScreenName: String, index: Int, card: VerticalCardSliderCard) {
        val logoItem = card.logos?.getOrNull(index)
        var itemsItem: ItemsItem? = null
        if(logoItem != null) {
            itemsItem = logoItem.toVerticalCardLogoItemsItem(index, card.title?.text.orEmpty())
        }
        KafkaUtils.pingViewPromotion(context, "vertical_card_slider_logo", gaScreenName, listOfNotNull(itemsItem))
    }

    /**
     * Mirrors pingVerticalCardLogoImpression, including the empty item list when no logo exists at
     * index, but sends a select-promotion event.
     */
    fun pingVerticalCardLogoOnClick(context: Context, gaScreenName: String, index: Int, card: VerticalCardSliderCard) {
        val logoItem = card.logos?.getOrNull(index)
        var itemsItem: ItemsItem? = null
        if(logoItem != null) {
            itemsItem = logoItem.toVerticalCardLogoItemsItem(index, card.title?.text.orEmpty())
        }
        KafkaUtils.pingSelectPromotion(context, "vertical_card_slider_logo", gaScreenName, listOfNotNull(itemsItem))
    }

    /**
     * promotionName is the module title and businessId joined by " | " (for example "Top Brands |
     * B12"). mabsRefId is always empty for featured logos.
     */
    fun pingFeaturedLogoImpression(context: Context, moduleTitle: String, logo: FeaturedLogo, creativeSlot: Int, gaScreenName: String) {
        var promotionName = moduleTitle + " | " + logo.businessId
        val itemsItem = ItemsItem()
        itemsItem.promotionName = (promotionName)
        itemsItem.creativeSlot = (creativeSlot)
        itemsItem.mabsRefId = ("")
        itemsItem.clickThroughLink = (logo.clickThroughUrl ?: "").toString()
        KafkaUtils.pingViewPromotion(context, "featured_logo", gaScreenName, listOf(itemsItem))
    }

    /**
     * Unlike the featured-logo events, promotionName is just businessId with no module title, and
     * the list is "recently_viewed_store".
     */
    fun pingRecentlyViewedFeaturedLogoImpression(context: Context, logo: FeaturedLogo, creativeSlot: Int, gaScreenName: String) {
        val itemsItem = ItemsItem()
        itemsItem.promotionName = (logo.businessId)
        itemsItem.creativeSlot = (creativeSlot)
        itemsItem.mabsRefId = ("")
        itemsItem.clickThroughLink = (logo.clickThroughUrl ?: "").toString()
        KafkaUtils.pingViewPromotion(context, "recently_viewed_store", gaScreenName, listOf(itemsItem))
    }

    /**
     * The click counterpart of pingFeaturedLogoImpression, built the same way so the two share
     * promotionName and slot.
     */
    fun pingClickFeaturedLogoAction(context: Context, moduleTitle: String, logo: FeaturedLogo, creativeSlot: Int, gaScreenName: String) {
        var promotionName = moduleTitle + " | " + logo.businessId
        val itemsItem = ItemsItem()
        itemsItem.promotionName = (promotionName)
        itemsItem.creativeSlot = (creativeSlot)
        itemsItem.mabsRefId = ("")
        itemsItem.clickThroughLink = (logo.clickThroughUrl ?: "").toString()
        KafkaUtils.pingSelectPromotion(context, "featured_logo", gaScreenName, listOf(itemsItem))
    }

    /**
     * The click counterpart of pingRecentlyViewedFeaturedLogoImpression, using the same
     * businessId-only promotionName.
     */
    fun pingClickRecentlyViewedFeaturedLogoAction(context: Context, logo: FeaturedLogo, creativeSlot: Int, gaScreenName: String) {
        val itemsItem = ItemsItem()
        itemsItem.promotionName = (logo.businessId)
        itemsItem.creativeSlot = (creativeSlot)
        itemsItem.mabsRefId = ("")
        itemsItem.clickThroughLink = (logo.clickThroughUrl ?: "").toString()
        KafkaUtils.pingSelectPromotion(context, "recently_viewed_store", gaScreenName, listOf(itemsItem))
    }

    /**
     * Same item shape as the featured-logo events, reported under the "uplift_business" list.
     */
    fun pingUpliftBusinessImpression(context: Context, moduleTitle: String, logo: FeaturedLogo, creativeSlot: Int, gaScreenName: String) {
        var promotionName = moduleTitle + " | " + logo.businessId
        val itemsItem = ItemsItem()
        itemsItem.promotionName = (promotionName)
        itemsItem.creativeSlot = (creativeSlot)
        itemsItem.mabsRefId = ("")
        itemsItem.clickThroughLink = (logo.clickThroughUrl ?: "").toString()
        KafkaUtils.pingViewPromotion(context, "uplift_business", gaScreenName, listOf(itemsItem))
    }

    /**
     * The click counterpart of pingUpliftBusinessImpression, with the same promotionName format.
     */
    fun pingClickUpliftBusiness(context: Context, moduleTitle: String, logo: FeaturedLogo, creativeSlot: Int, gaScreenName: String) {
        var promotionName = moduleTitle + " | " + logo.businessId
        val itemsItem = ItemsItem()
        itemsItem.promotionName = (promotionName)
        itemsItem.creativeSlot = (creativeSlot)
        itemsItem.mabsRefId = ("")
        itemsItem.clickThroughLink = (logo.clickThroughUrl ?: "").toString()
        KafkaUtils.pingSelectPromotion(context, "uplift_business", gaScreenName, listOf(itemsItem))
    }

    fun pingTriggerVodFullScreen(context: Context, show: LiveShow, gaScreenName: String) {
        // The label is show.showId as given, without the "NA" fallback and "|"-joined fields that
        // the other video labels use.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "vod_full_screen_play", show.showId, 0L, "")
    }

    fun pingTriggerLiveFullScreen(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        // The mid-screen events below all use getLiveLabelId as their label and differ only in
        // their action string.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_click_fullscreen", getLiveLabelId(heroShow), 0L, "")
    }

    fun pingClickUnmuteAction(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_unmute_click", getLiveLabelId(heroShow), 0L, "")
    }

    fun pingWatchLiveAction(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_interval", getLiveLabelId(heroShow), 0L, "")
    }

    fun pingClickLiveMoreAction(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_product_list_more", getLiveLabelId(heroShow), 0L, "")
    }

    fun pingClickLiveSkuAction(context: Context, heroShow: HeroShowEpgDto, skuId: String, gaScreenName: String) {
        // Appends "|" and skuId to the live label, so this label has five parts instead of four.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_product_list_buy", getLiveLabelId(heroShow) + "|" + skuId, 0L, "")
    }

    /**
     * Each of showId, showName, category and hostName falls back to "NA" when empty, so the result
     * always has four parts. For example, showId "88", empty showName, category "Food" and
     * hostName "H" give "88|NA|Food|H".
     */
    private fun getLiveLabelId(heroShow: HeroShowEpgDto): String {
        val showId = StringUtils.getFirstNonEmptyString(heroShow.showId, "NA")
        val showName = StringUtils.getFirstNonEmptyString(heroShow.showName, "NA")
        val category = StringUtils.getFirstNonEmptyString(heroShow.category, "NA")
        val hostName = StringUtils.getFirstNonEmptyString(heroShow.hostName, "NA")
        return "$showId|$showName|$category|$hostName"
    }

    fun pingPreAnnouncementReRunClickEvent(context: Context, video: LiveShow, gaScreenName: String) {
        // The action is "selected_" plus the type prefix plus "click"; for example, a hero show
        // without postUuid gives "selected_live_click".
        KafkaUtils.pingGenericEvent(context, gaScreenName, "selected_" + getVideoTypePrefixEventAction(video) + "click", getVideoLabelId(video), 0L, "")
    }

    fun pingClickVodMoreAction(context: Context, gaScreenName: String) {
        // The label is always the fixed "NA", since no show data is passed in.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "vod_card_slider_more", "NA", 0L, "")
    }

    /**
     * The action is built only when the show type yields a prefix. A VOD with INTERVAL gives
     * "selected_vod_interval". CLICK_PLAYER has no branch here, unlike pingCanvasEvent.
     */
    fun pingWatchPreAnnouncementReRunAction(context: Context, video: LiveShow, gaScreenName: String, videoAnalyticsEvent: VideoAnalyticsEvent) {
        val typePrefix = getVideoTypePrefixEventAction(video)
        var eventAction = ""
        if(typePrefix.isNotEmpty()) {
            eventAction = if(videoAnalyticsEvent == VideoAnalyticsEvent.START) {
                "start"
            } else if(videoAnalyticsEvent == VideoAnalyticsEvent.INTERVAL) {
                "interval"
            } else if(videoAnalyticsEvent == VideoAnalyticsEvent.STOP) {
                "stop"
            } else {
                ""
            }
            eventAction = "selected_$typePrefix$eventAction"
        }
        KafkaUtils.pingGenericEvent(context, gaScreenName, eventAction, getVideoLabelId(video), 0L, "")
    }

    fun pingClickLiveStreetCanvasImageBanner(context: Context, grids: LiveShowGridItem, gaScreenName: String) {
        KafkaUtils.pingGenericEvent(context, gaScreenName, "canvas_grid_img_click_item", getCanvasImageBannerClickAction(grids), 0L, "")
    }

    /**
     * Builds "mabsRefId|clickThroughUrl|title", with "NA" in place of any empty field. The
     * imageAltText local holds the grid's title.
     */
    private fun getCanvasImageBannerClickAction(grids: LiveShowGridItem): String {
        val mabsRefId = StringUtils.getFirstNonEmptyString(grids.mabsRefId, "NA")
        val clickThroughLink = StringUtils.getFirstNonEmptyString(grids.clickThroughUrl, "NA")
        val imageAltText = StringUtils.getFirstNonEmptyString(grids.title, "NA")
        return "$mabsRefId|$clickThroughLink|$imageAltText"
    }

    /**
     * Follows the same pattern as pingWatchPreAnnouncementReRunAction, but also maps CLICK_PLAYER
     * to "click" and uses the "canvas_grid_" prefix. For example, KOC_VOD with START gives
     * "canvas_grid_vod_start".
     */
    fun pingCanvasEvent(context: Context, video: LiveShow, gaScreenName: String, videoAnalyticsEvent: VideoAnalyticsEvent) {
        val typePrefix = getVideoTypePrefixEventAction(video)
        var eventAction = ""
        if(typePrefix.isNotEmpty()) {
            eventAction = if(videoAnalyticsEvent == VideoAnalyticsEvent.START) {
                "start"
            } else if(videoAnalyticsEvent == VideoAnalyticsEvent.INTERVAL) {
                "interval"
            } else if(videoAnalyticsEvent == VideoAnalyticsEvent.STOP) {
                "stop"
            } else if(videoAnalyticsEvent == VideoAnalyticsEvent.CLICK_PLAYER) {
                "click"
            } else {
                ""
            }
            eventAction = "canvas_grid_$typePrefix$eventAction"
        }
        KafkaUtils.pingGenericEvent(context, gaScreenName, eventAction, getVideoLabelId(video), 0L, "")
    }

    /**
     * Returns "live_" or "vod_" for HERO_SHOW and LIVE_HUB depending on postUuid, "vod_" for
     * KOC_VOD and VOD, and an empty string for every other type. The two event builders above
     * check for that empty string before composing an action.
     */
    fun getVideoTypePrefixEventAction(video: LiveShow): String {
        var typePrefix = ""
        when(video.liveShowAppType) {
            LiveShow.LiveShowAppType.HERO_SHOW, LiveShow.LiveShowAppType.LIVE_HUB -> {
                // Live show has postUuid to be fetched as VOD
                typePrefix = if(video.postUuid.isNullOrEmpty()) {
                    "live_"
                } else {
                    "vod_"
                }
            }
            LiveShow.LiveShowAppType.KOC_VOD, LiveShow.LiveShowAppType.VOD -> {
                typePrefix = "vod_"
            }
            else -> {}
        }
        return typePrefix
    }

    /**
     * Only HERO_SHOW, LIVE_HUB, KOC_VOD and VOD contribute an id; every other type reports "NA" as
     * its id. Each of the four fields falls back to "NA", so the label always has four
     * "|"-separated parts.
     */
    private fun getVideoLabelId(video: LiveShow): String {
        var videoId = ""
        when(video.liveShowAppType) {
            LiveShow.LiveShowAppType.HERO_SHOW, LiveShow.LiveShowAppType.LIVE_HUB, LiveShow.LiveShowAppType.KOC_VOD, LiveShow.LiveShowAppType.VOD -> {
                // Prefer postUuid, fall back to showId
                videoId = if(!video.postUuid.isNullOrEmpty()) {
                    video.postUuid
                } else if(!video.showId.isNullOrEmpty()) {
                    video.showId
                } else {
                    ""
                }
            }
            else -> {}
        }
        val showId = StringUtils.getFirstNonEmptyString(videoId, "NA")
        val showName = StringUtils.getFirstNonEmptyString(video.showName, "NA")
        val category = StringUtils.getFirstNonEmptyString(video.category, "NA")
        val hostName = StringUtils.getFirstNonEmptyString(video.hostName, "NA")
        return "$showId|$showName|$category|$hostName"
    }

    /**
     * When context is null, no event is sent and the call returns null; otherwise the action and
     * label are taken from kolBannerTraction as given, and the call returns Unit.
     */
    fun pingKolBannerEvent(context: Context?, gaScreenName: String, kolBannerTraction: KolBannerTraction): Unit? = context?.let {
        KafkaUtils.pingGenericEvent(it, gaScreenName, kolBannerTraction.eventAction, kolBannerTraction.eventLabel, 0L, "")
    }
}
