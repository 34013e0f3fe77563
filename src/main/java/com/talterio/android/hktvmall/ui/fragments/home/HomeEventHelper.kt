/*
 * Turns home-screen UI objects such as live and VOD shows, hero slides, logos, cards and SKU
 * waterfall products into analytics events and hands them to KafkaUtils. Most methods either send
 * a generic event (screen name, action, label, a numeric value, an empty extra) or report a
 * promotion impression or click as a one-item ItemsItem list. Product lists and product clicks go
 * through KafkaUtils' view-item-list and select-item calls instead. Private helpers build the
 * pipe-joined labels and the ItemsItem payloads, so an impression and its matching click carry the
 * same fields. The object holds no state, so its methods can be called in any order.
 */
package com.talterio.android.hktvmall.ui.fragments.home

import android.content.Context
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow.LiveShowAppType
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

object HomeEventHelper {
    fun pingCanvasEvent(
        context: Context,
        video: LiveShow,
        gaScreenName: String,
        videoAnalyticsEvent: VideoAnalyticsEvent
    ) {
        // The prefix is "vod_", "live_" or "". When it is empty the action stays empty and the
        // event is still sent with that empty action.
        var eventAction = getVideoTypePrefixEventAction(video)
        if (eventAction.isNotEmpty()) {
            // Example: a HERO_SHOW without a postUuid gets the prefix "live_", and START then
            // yields "canvas_grid_live_start". An event not listed below yields just the prefix,
            // such as "canvas_grid_vod_".
            eventAction = when {
                videoAnalyticsEvent === VideoAnalyticsEvent.START -> {
                    "canvas_grid_" + eventAction + "start"
                }
                videoAnalyticsEvent === VideoAnalyticsEvent.INTERVAL -> {
                    "canvas_grid_" + eventAction + "interval"
                }
                videoAnalyticsEvent === VideoAnalyticsEvent.STOP -> {
                    "canvas_grid_" + eventAction + "stop"
                }
                videoAnalyticsEvent === VideoAnalyticsEvent.CLICK_PLAYER -> {
                    "canvas_grid_" + eventAction + "click"
                }
                else -> {
                    "canvas_grid_" + eventAction + ""
                }
            }
        }
        // The label is the four-part video label from getVideoLabelId, and the numeric value is
        // always 0.
        KafkaUtils.pingGenericEvent(context, gaScreenName, eventAction, getVideoLabelId(video), 0L, "")
    }

    fun pingCashbackRecordOnClick(context: Context, gaScreenName: String, amount: Double) {
        // toLong() truncates toward zero, so a rebate of 12.9 is reported as 12. The label is left
        // empty.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "accumulated_rebate", "", amount.toLong(), "")
    }

    fun pingClickFeaturedLogoAction(
        context: Context,
        moduleTitle: String,
        logo: FeaturedLogo,
        position: Int,
        gaScreenName: String
    ) {
        // The promotion name combines the module title and the business id, such as "Top Picks |
        // B1". The impression in pingFeaturedLogoImpression sends the same fields.
        KafkaUtils.pingSelectPromotion(
            context,
            "featured_logo",
            gaScreenName,
            listOf(
                ItemsItem().apply {
                    promotionName = moduleTitle + " | " + logo.businessId
                    creativeSlot = position
                    mabsRefId = ""
                    // A logo without a click-through URL is reported with an empty link, not null.
                    clickThroughLink = logo.clickThroughUrl ?: ""
                }
            )
        )
    }

    fun pingClickLiveMoreAction(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        // Uses the four-part live label of showId, showName, category and hostName joined by "|".
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_product_list_more", getLiveLabelId(heroShow), 0L, "")
    }

    fun pingClickLiveSkuAction(context: Context, heroShow: HeroShowEpgDto, skuId: String, gaScreenName: String) {
        // The SKU id is appended as a fifth "|" field after the four-part live label.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_product_list_buy", getLiveLabelId(heroShow) + "|" + skuId, 0L, "")
    }

    fun pingClickLiveStreetCanvasImageBanner(context: Context, grids: LiveShowGridItem, gaScreenName: String) {
        // The label is built from the grid item's mabsRefId, click-through URL and title by
        // getCanvasImageBannerClickAction.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "canvas_grid_img_click_item", getCanvasImageBannerClickAction(grids), 0L, "")
    }

    fun pingClickRecentlyViewedFeaturedLogoAction(
        context: Context,
        logo: FeaturedLogo,
        position: Int,
        gaScreenName: String
    ) {
        // Unlike the featured-logo events, recently viewed stores have no module title, so the
        // promotion name is the business id alone.
        KafkaUtils.pingSelectPromotion(
            context,
            "recently_viewed_store",
            gaScreenName,
            listOf(
                ItemsItem().apply {
                    promotionName = logo.businessId
                    creativeSlot = position
                    mabsRefId = ""
                    clickThroughLink = logo.clickThroughUrl ?: ""
                }
            )
        )
    }

    fun pingClickUnmuteAction(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_unmute_click", getLiveLabelId(heroShow), 0L, "")
    }

    fun pingClickUpliftBusiness(
        context: Context,
        moduleTitle: String,
        logo: FeaturedLogo,
        position: Int,
        gaScreenName: String
    ) {
        KafkaUtils.pingSelectPromotion(
            context,
            "uplift_business",
            gaScreenName,
            listOf(
                ItemsItem().apply {
                    promotionName = moduleTitle + " | " + logo.businessId
                    creativeSlot = position
                    mabsRefId = ""
                    clickThroughLink = logo.clickThroughUrl ?: ""
                }
            )
        )
    }

    fun pingClickVodMoreAction(context: Context, gaScreenName: String) {
        // No show is involved, so the label is the literal "NA".
        KafkaUtils.pingGenericEvent(context, gaScreenName, "vod_card_slider_more", "NA", 0L, "")
    }

    fun pingFeaturedLogoImpression(
        context: Context,
        moduleTitle: String,
        logo: FeaturedLogo,
        position: Int,
        gaScreenName: String
    ) {
        // This is the impression counterpart of pingClickFeaturedLogoAction, and its ItemsItem
        // fields must stay in step with that method.
        KafkaUtils.pingViewPromotion(
            context,
            "featured_logo",
            gaScreenName,
            listOf(
                ItemsItem().apply {
                    promotionName = moduleTitle + " | " + logo.businessId
                    creativeSlot = position
                    mabsRefId = ""
                    clickThroughLink = logo.clickThroughUrl ?: ""
                }
            )
        )
    }

    fun pingGaSliderAClick(context: Context, data: ImageData, position: Int, gaScreenName: String) {
        // Clicks and views of slider_a share toSliderAItemsItem, so both report identical items.
        KafkaUtils.pingSelectPromotion(
            context,
            "slider_a",
            gaScreenName,
            listOf(toSliderAItemsItem(data, position))
        )
    }

    fun pingGaSliderAView(context: Context, data: ImageData, position: Int, gaScreenName: String) {
        KafkaUtils.pingViewPromotion(
            context,
            "slider_a",
            gaScreenName,
            listOf(toSliderAItemsItem(data, position))
        )
    }

    fun pingHeroSlideImpression(context: Context?, gaScreenName: String, position: Int, slide: HeroSliderItem) {
        // The nullable context is passed to KafkaUtils unchanged.
        KafkaUtils.pingViewPromotion(
            context,
            "hero_slider",
            gaScreenName,
            listOf(toKafkaItemsItem(slide, position))
        )
    }

    fun pingHeroSlideOnClick(context: Context?, gaScreenName: String, position: Int, slide: HeroSliderItem) {
        KafkaUtils.pingSelectPromotion(
            context,
            "hero_slider",
            gaScreenName,
            listOf(toKafkaItemsItem(slide, position))
        )
    }

    fun pingHeroSlideProductOnClick(context: Context?, gaScreenName: String, slideId: String, clickThroughLink: String) {
        // One click sends two events. The first is a generic event labelled "slideId|link".
        KafkaUtils.pingGenericEvent(context, gaScreenName, "hero_slider_click_item", "$slideId|$clickThroughLink", 0L, "")
        // The second is a promotion event whose items KafkaUtils builds from the slide id, the
        // constant 1, an empty string and the link.
        KafkaUtils.pingPromotion(
            context,
            false,
            "hero_slider",
            gaScreenName,
            KafkaUtils.getItemsForSingleItemPromotion(slideId, 1, "", clickThroughLink)
        )
    }

    fun pingKolBannerEvent(
        context: Context?,
        gaScreenName: String,
        kolBannerTraction: KolBannerTraction
    ): Unit? {
        // When context is null nothing is sent and null is returned. Otherwise the traction's own
        // action and label are sent unchanged.
        return context?.let {
            KafkaUtils.pingGenericEvent(
                context,
                gaScreenName,
                kolBannerTraction.eventAction,
                kolBannerTraction.eventLabel,
                0L,
                ""
            )
        }
    }

    fun pingPersonalizedCardImpression(
        context: Context,
        card: PersonalizedCard,
        position: Int,
        gaScreenName: String
    ) {
        KafkaUtils.pingViewPromotion(
            context,
            "personalized_card_slider",
            gaScreenName,
            listOf(
                ItemsItem().apply {
                    // A missing or empty alt text is reported as "NA". A missing mabsRefId or URL
                    // becomes an empty string.
                    promotionName = card.image?.altText?.takeIf { it.isNotEmpty() } ?: "NA"
                    creativeSlot = position
                    mabsRefId = card.mabsRefId.orEmpty()
                    clickThroughLink = card.image?.clickThroughUrl.orEmpty()
                }
            )
        )
    }

    fun pingClickPersonalizedCardAction(
        context: Context,
        card: PersonalizedCard,
        position: Int,
        gaScreenName: String
    ) {
        KafkaUtils.pingSelectPromotion(
            context,
            "personalized_card_slider",
            gaScreenName,
            listOf(
                ItemsItem().apply {
                    // Uses the same field rules as pingPersonalizedCardImpression, so the click
                    // matches the impression.
                    promotionName = card.image?.altText?.takeIf { it.isNotEmpty() } ?: "NA"
                    creativeSlot = position
                    mabsRefId = card.mabsRefId.orEmpty()
                    clickThroughLink = card.image?.clickThroughUrl.orEmpty()
                }
            )
        )
    }

    fun pingPersonalizedCardSliderHeroInterval(
        context: Context,
        heroShow: HeroShowEpgDto,
        gaScreenName: String
    ) {
        // A non-empty postUuid selects the VOD interval action. Otherwise the live show interval
        // action is used.
        KafkaUtils.pingGenericEvent(
            context,
            gaScreenName,
            if (heroShow.postUuid.isNullOrEmpty()) "live_show_card_slider_screen_interval"
            else "vod_card_slider_screen_interval",
            getLiveLabelId(heroShow),
            0L,
            ""
        )
    }

    fun pingPreAnnouncementReRunClickEvent(context: Context, video: LiveShow, gaScreenName: String) {
        // The "click" suffix is added even when the prefix is empty, so a show of another type
        // produces "selected_click".
        val eventAction = getVideoTypePrefixEventAction(video) + "click"
        KafkaUtils.pingGenericEvent(context, gaScreenName, "selected_" + eventAction, getVideoLabelId(video), 0L, "")
    }

    fun pingRecentlyViewedFeaturedLogoImpression(
        context: Context,
        logo: FeaturedLogo,
        position: Int,
        gaScreenName: String
    ) {
        KafkaUtils.pingViewPromotion(
            context,
            "recently_viewed_store",
            gaScreenName,
            listOf(
                ItemsItem().apply {
                    this.promotionName = logo.businessId
                    this.creativeSlot = position
                    this.mabsRefId = ""
                    clickThroughLink = logo.clickThroughUrl.orEmpty()
                }
            )
        )
    }

    fun pingSkuWaterfallBottomMoreButtonOnClick(
        context: Context,
        promotionBox: PageComponents.Tab,
        gaScreenName: String,
        isForYou: Boolean
    ) {
        // Each waterfall button wrapper passes only its action name. The screen name and label are
        // built in pingWaterfallSkuEvent.
        pingWaterfallSkuEvent(context, "SKU_Waterfall_click_more_bottom", promotionBox, gaScreenName, isForYou)
    }

    fun pingSkuWaterfallLogoOnClick(
        context: Context,
        promotionBox: PageComponents.Tab,
        gaScreenName: String,
        isForYou: Boolean
    ) {
        pingWaterfallSkuEvent(context, "SKU_Waterfall_click_brand_logo", promotionBox, gaScreenName, isForYou)
    }

    fun pingSkuWaterfallNavBarOnClick(
        context: Context,
        promotionBox: PageComponents.Tab,
        gaScreenName: String
    ) {
        // The navigation bar passes null for isForYou, so its screen name always ends in
        // "_sku_waterfall".
        pingWaterfallSkuEvent(context, "SKU_Waterfall_click_navigation_bar", promotionBox, gaScreenName, null)
    }

    fun pingSkuWaterfallPromotionLabelOnClick(
        context: Context,
        occProduct: OCCProduct,
        gaScreenName: String
    ) {
        // The label joins the category code, product id and promotion code with " | " and drops
        // null or empty parts. For example, a product with no id gives "CAT | PROMO".
        KafkaUtils.pingGenericEvent(
            context,
            gaScreenName + "_sku_waterfall",
            "SKU_Waterfall_click_promotion_label",
            listOf(occProduct.primaryCatCode ?: "", occProduct.id ?: "", PromotionUtils.getPromotionCode(occProduct)).filterNot { it.isNullOrEmpty() }.joinToString(" | "),
            0L,
            ""
        )
    }

    fun pingSkuWaterfallSelectItem(
        context: Context,
        occProduct: OCCProduct,
        listIndex: Int,
        gaScreenName: String,
        isForYou: Boolean,
        promotionBoxId: String
    ) {
        // For-you boxes use the fixed list name "personalized_sku_box_NA". Other boxes get a name
        // built by StringUtils.join with "_" from "sku_waterfall" and the box id.
        KafkaUtils.pingSelectItem(
            context,
            occProduct,
            listIndex,
            "",
            1,
            if (isForYou) "personalized_sku_box_NA" else StringUtils.join("_", "sku_waterfall", promotionBoxId),
            gaScreenName
        )
    }

    fun pingSkuWaterfallTopMoreButtonOnClick(
        context: Context,
        promotionBox: PageComponents.Tab,
        gaScreenName: String,
        isForYou: Boolean
    ) {
        pingWaterfallSkuEvent(context, "SKU_Waterfall_click_more_top", promotionBox, gaScreenName, isForYou)
    }

    fun pingSkuWaterfallViewItemList(
        context: Context,
        products: List<OCCProduct>,
        position: Int,
        gaScreenName: String,
        isForYou: Boolean,
        promotionBoxId: String
    ) {
        // Uses the same list-name rule as pingSkuWaterfallSelectItem, so views and clicks of one
        // box share a list name.
        KafkaUtils.pingViewItemList(
            context,
            products,
            position,
            false,
            "",
            if (isForYou) "personalized_sku_box_NA" else StringUtils.join("_", "sku_waterfall", promotionBoxId),
            "",
            gaScreenName
        )
    }

    fun pingStoreContentImpression(
        context: Context?,
        gaScreenName: String,
        position: Int,
        storeContent: SimplifiedSkuContentItem
    ) {
        // The SimplifiedSkuContentItem overload of toKafkaItemsItem supplies the id, the slot, the
        // mabsRefId and the image link.
        KafkaUtils.pingViewPromotion(
            context,
            "simplified_sku_content",
            gaScreenName,
            listOf(toKafkaItemsItem(storeContent, position))
        )
    }

    fun pingStoreContentOnClick(
        context: Context?,
        gaScreenName: String,
        position: Int,
        storeContent: SimplifiedSkuContentItem
    ) {
        KafkaUtils.pingSelectPromotion(
            context,
            "simplified_sku_content",
            gaScreenName,
            listOf(toKafkaItemsItem(storeContent, position))
        )
    }

    fun pingStoreContentSkuListOnView(context: Context?, gaScreenName: String, products: List<OCCProduct>) {
        // The position passed to KafkaUtils is always 0 here, and the list name is fixed to
        // "simplified_sku_content".
        KafkaUtils.pingViewItemList(
            context,
            products,
            0,
            true,
            "",
            "simplified_sku_content",
            "",
            gaScreenName
        )
    }

    fun pingStoreContentSkuOnClick(
        context: Context?,
        gaScreenName: String,
        position: Int,
        occProduct: OCCProduct
    ) {
        // The product click uses the same list name as pingStoreContentSkuListOnView.
        KafkaUtils.pingSelectItem(
            context,
            occProduct,
            position,
            "",
            1,
            "simplified_sku_content",
            gaScreenName
        )
    }

    fun pingTriggerLiveFullScreen(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_click_fullscreen", getLiveLabelId(heroShow), 0L, "")
    }

    fun pingTriggerVodFullScreen(context: Context, show: LiveShow, gaScreenName: String) {
        // Unlike the other video events, the label is the raw showId rather than the four-part
        // label.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "vod_full_screen_play", show.showId, 0L, "")
    }

    fun pingUpliftBusinessImpression(
        context: Context,
        moduleTitle: String,
        logo: FeaturedLogo,
        position: Int,
        gaScreenName: String
    ) {
        // This is the impression counterpart of pingClickUpliftBusiness, with the same "title |
        // businessId" promotion name.
        KafkaUtils.pingViewPromotion(
            context,
            "uplift_business",
            gaScreenName,
            listOf(
                ItemsItem().apply {
                    promotionName = moduleTitle + " | " + logo.businessId
                    creativeSlot = position
                    mabsRefId = ""
                    clickThroughLink = logo.clickThroughUrl ?: ""
                }
            )
        )
    }

    fun pingVerticalCardImpression(
        context: Context,
        gaScreenName: String,
        position: Int,
        card: VerticalCardSliderCard
    ) {
        // Clicks and views share toVerticalCardItemsItem, so both carry the banner's reference and
        // link.
        KafkaUtils.pingViewPromotion(
            context,
            "vertical_card_slider",
            gaScreenName,
            listOf(toVerticalCardItemsItem(card, position))
        )
    }

    fun pingVerticalCardLogoImpression(
        context: Context,
        gaScreenName: String,
        position: Int,
        card: VerticalCardSliderCard
    ) {
        // An empty item list is still reported when there is no logo at this position
        val item = card.logos?.getOrNull(position)?.let {
            // The position both selects the logo from card.logos and becomes its creative slot.
            // Null logos or an out-of-range position give a null item.
            toVerticalCardLogoItemsItem(it, position, card.title?.text)
        }
        KafkaUtils.pingViewPromotion(
            context,
            "vertical_card_slider_logo",
            gaScreenName,
            listOfNotNull(item)
        )
    }

    fun pingVerticalCardLogoOnClick(
        context: Context,
        gaScreenName: String,
        position: Int,
        card: VerticalCardSliderCard
    ) {
        val item = card.logos?.getOrNull(position)?.let {
            // Uses the same lookup as the logo impression, so an absent logo sends a click with an
            // empty item list.
            toVerticalCardLogoItemsItem(it, position, card.title?.text)
        }
        KafkaUtils.pingSelectPromotion(
            context,
            "vertical_card_slider_logo",
            gaScreenName,
            listOfNotNull(item)
        )
    }

    fun pingVerticalCardOnClick(
        context: Context,
        gaScreenName: String,
        position: Int,
        card: VerticalCardSliderCard
    ) {
        KafkaUtils.pingSelectPromotion(
            context,
            "vertical_card_slider",
            gaScreenName,
            listOf(toVerticalCardItemsItem(card, position))
        )
    }

    fun pingWatchLiveAction(context: Context, heroShow: HeroShowEpgDto, gaScreenName: String) {
        // Uses the same four-part live label as the other mid-screen events.
        KafkaUtils.pingGenericEvent(context, gaScreenName, "mid_screen_interval", getLiveLabelId(heroShow), 0L, "")
    }

    fun pingWatchPreAnnouncementReRunAction(
        context: Context,
        video: LiveShow,
        gaScreenName: String,
        videoAnalyticsEvent: VideoAnalyticsEvent
    ) {
        // Unlike pingCanvasEvent there is no CLICK_PLAYER case, so that event falls to the else
        // branch and yields just "selected_vod_" or "selected_live_". An empty prefix leaves the
        // action empty.
        var eventAction = getVideoTypePrefixEventAction(video)
        if (eventAction.isNotEmpty()) {
            eventAction = when (videoAnalyticsEvent) {
                VideoAnalyticsEvent.START -> "selected_" + eventAction + "start"
                VideoAnalyticsEvent.INTERVAL -> "selected_" + eventAction + "interval"
                VideoAnalyticsEvent.STOP -> "selected_" + eventAction + "stop"
                else -> "selected_" + eventAction + ""
            }
        }
        KafkaUtils.pingGenericEvent(context, gaScreenName, eventAction, getVideoLabelId(video), 0L, "")
    }

    /**
     * Each of showId, showName, category and hostName is paired with the fallback "NA" through
     * StringUtils.getFirstNonEmptyString. The four results are joined by "|".
     */
    private fun getLiveLabelId(data: HeroShowEpgDto) = listOf(
        StringUtils.getFirstNonEmptyString(data.showId, "NA"),
        StringUtils.getFirstNonEmptyString(data.showName, "NA"),
        StringUtils.getFirstNonEmptyString(data.category, "NA"),
        StringUtils.getFirstNonEmptyString(data.hostName, "NA")
    ).joinToString("|")

    // Live/VOD shows are identified by their post UUID, falling back to the show id
    private fun getVideoLabelId(data: LiveShow) = listOf(
        StringUtils.getFirstNonEmptyString(
            if (data.liveShowAppType == LiveShowAppType.HERO_SHOW || data.liveShowAppType == LiveShowAppType.LIVE_HUB || data.liveShowAppType == LiveShowAppType.KOC_VOD || data.liveShowAppType == LiveShowAppType.VOD)
                if (data.postUuid.isNullOrEmpty().not()) data.postUuid
                else if (data.showId.isNullOrEmpty().not()) data.showId
                else ""
            else "",
            "NA"
        ),
        StringUtils.getFirstNonEmptyString(data.showName, "NA"),
        StringUtils.getFirstNonEmptyString(data.category, "NA"),
        StringUtils.getFirstNonEmptyString(data.hostName, "NA")
    ).joinToString("|")

    /**
     * The three values mabsRefId, click-through URL and title, each with the fallback "NA", are
     * joined by "|".
     */
    private fun getCanvasImageBannerClickAction(data: LiveShowGridItem) = listOf(
        StringUtils.getFirstNonEmptyString(data.mabsRefId, "NA"),
        StringUtils.getFirstNonEmptyString(data.clickThroughUrl, "NA"),
        StringUtils.getFirstNonEmptyString(data.title, "NA")
    ).joinToString("|")

    /**
     * Shared by the waterfall button events. Only isForYou == true selects the
     * "_personalized_sku_box_NA" screen suffix, while both false and null give "_sku_waterfall".
     */
    private fun pingWaterfallSkuEvent(
        context: Context,
        action: String,
        promotionBox: PageComponents.Tab,
        gaScreenName: String,
        isForYou: Boolean?
    ) {
        // The label joins the box id and mabsRefId with " | " and skips null or empty parts. When
        // both are missing the label is an empty string.
        KafkaUtils.pingGenericEvent(
            context,
            if (isForYou == true) gaScreenName + "_personalized_sku_box_NA" else gaScreenName + "_sku_waterfall",
            action,
            listOf(promotionBox.id, promotionBox.mabsRefId).filterNot { it.isNullOrEmpty() }.joinToString(" | "),
            0L,
            ""
        )
    }

    /**
     * KOC_VOD and VOD always map to "vod_". HERO_SHOW and LIVE_HUB map to "vod_" when postUuid is
     * non-empty and to "live_" otherwise. Every other type maps to "", which the canvas and
     * selected events check for.
     */
    fun getVideoTypePrefixEventAction(video: LiveShow): String {

        return when (video.liveShowAppType) {
                LiveShowAppType.KOC_VOD, LiveShowAppType.VOD -> {
                    "vod_"
                }
                LiveShowAppType.HERO_SHOW, LiveShowAppType.LIVE_HUB -> {
                    if (video.postUuid.isNullOrEmpty().not()) "vod_"
                    else
                        "live_"
                }
                else -> {
                    ""
                }
            }
    }

    /**
     * Used for both the hero slider impression and the hero slider click. The promotion name is
     * the slide id, and the link comes from the slide's image.
     */
    private fun toKafkaItemsItem(slide: HeroSliderItem, position: Int) = ItemsItem().apply {
        promotionName = slide.id
        creativeSlot = position
        mabsRefId = slide.mabsRefId.orEmpty()
        clickThroughLink = slide.image?.clickThroughUrl.orEmpty()
    }

    /**
     * Mirrors the hero slide mapping for store content. The link comes from the content's image,
     * and a null value becomes an empty string.
     */
    private fun toKafkaItemsItem(content: SimplifiedSkuContentItem, position: Int) = ItemsItem().apply {
        promotionName = content.id
        creativeSlot = position
        mabsRefId = content.mabsRefId.orEmpty()
        clickThroughLink = content.image?.clickThroughUrl.orEmpty()
    }

    private fun toSliderAItemsItem(data: ImageData, position: Int) = ItemsItem().apply {
        // The alt text is passed as the promotion name with no "NA" fallback, unlike the
        // personalized card.
        promotionName = data.altText
        creativeSlot = position
        mabsRefId = data.mabsRefId.orEmpty()
        clickThroughLink = data.clickThroughUrl.orEmpty()
    }

    private fun toVerticalCardItemsItem(cardData: VerticalCardSliderCard, position: Int) = ItemsItem().apply {
        // The title text and affiliate word are joined with " | " and empty parts are skipped. For
        // example, a title of "Sale" with no affiliate word gives "Sale".
        promotionName = listOf(cardData.title?.text, cardData.affiliateWord).filterNot { it.isNullOrEmpty() }.joinToString(" | ")
        creativeSlot = position
        // The reference id and link come from the card's banner, not from the card itself.
        mabsRefId = cardData.banner?.mabsRefId.orEmpty()
        clickThroughLink = cardData.banner?.clickThroughUrl.orEmpty()
    }

    private fun toVerticalCardLogoItemsItem(
        logo: ImageData,
        position: Int,
        moduleTitle: String?
    ) = ItemsItem().apply {
        // The module title falls back to "NA" when it is null or empty. The reference id and link
        // come from the logo image.
        promotionName = moduleTitle?.takeIf { it.isNotEmpty() } ?: "NA"
        creativeSlot = position
        mabsRefId = logo.mabsRefId.orEmpty()
        clickThroughLink = logo.clickThroughUrl.orEmpty()
    }
}
