/*
 * Builds the callbacks for the version-2 landing page and hands them, with the page settings, to
 * PagesLandingV2Layout, which draws the page. Most callbacks take one of two shapes. A click sends
 * an analytics ping and then opens a deeplink or calls a navigation callback from the caller. An
 * impression pings only when its key is not yet in a remembered set, then adds the key. The sets
 * survive recomposition, so each item is reported at most once while this composable stays in the
 * composition. The screen-view ping runs once, when the screen first enters the composition.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler
import com.talterio.android.hktvmall.bg.koc.model.KocStreamer
import com.talterio.android.hktvmall.bg.koc.model.KocVodPostContent
import com.talterio.android.hktvmall.bg.model.video.VideoAnalyticsEvent
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.HeroSliderItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCard
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.PersonalizedCardType
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SimplifiedSkuContentItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SimplifiedSkuItem
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker
import com.talterio.android.hktvmall.ui.enums.PageBackgroundType
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.traction.KolBannerTraction
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.waterfall.UiAction
import com.talterio.android.hktvmall.ui.utils.GAUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils
import com.talterio.android.hktvmall.ui.utils.TutorialHelper
import com.talterio.android.hktvmall.ui.utils.VideoUtils
import com.talterio.android.hktvmall.ui.viewmodel.hotel.HotelLandingViewModel
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel
import com.google.android.exoplayer2.ExoPlayer
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.bg.utils.JWTUtils

/**
 * Composable entry point that the hosting screen calls. LocalContext must be an Activity, because
 * it is cast to one below and that cast throws otherwise. The four hotel click handlers default to
 * shared no-op lambdas, so pages without a hotel section can omit them and hotelLandingViewModel.
 * Optional parameters such as tutorialState, contentPadding and the referral callbacks are passed
 * through to the layout unchanged.
 */
@Composable
internal fun PageLandingV2Screen(
    pageConfig: PageLandingV2Config,
    pageCode: String,
    gaScreenName: String,
    v1ComponentPageListener: V1ComponentPageListener,
    livePlayer: ExoPlayer?,
    zoneId: String?,
    displayHeroLive: Boolean,
    isFloatingTopAppBar: Boolean,
    tutorialState: TutorialHelper.TutorialState? = null,
    lazyStaggeredGridState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    pageBackgroundType: PageBackgroundType,
    openFullScreenHeroLive: (HeroShowEpgDto, Long, Int?) -> Unit,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    onGoToProductDetails: (String) -> Unit,
    openFullScreenVod: (LiveShow) -> Unit,
    // Feed
    pagesLandingV2ViewModel: PagesLandingV2ViewModel,
    onGoToCategorySearchResult: (VerticalCardSliderCard, String) -> Unit,
    openWaterfallVodPost: (postUuid: String?, redirectUrl: String?, attachmentType: String?) -> Unit,
    onGoToCreatePost: () -> Unit,
    openLittleMallPdp: (String) -> Unit,
    openQcsPayPage: (String) -> Unit,
    // Top App Bar
    topAppBarHeight: Dp,
    topAppBar: @Composable (atTop: Boolean, atTopAndFirstIsHeroSlide: Boolean, isCollapsed: Boolean) -> Unit,
    onKolBannerGoToMainPage: (deeplink: String, kolInfo: KolListItem?) -> Unit,
    liveShowViewModel: LiveShowViewModel,
    onPreAnnouncementClick: (preAnnouncementId: Long, streamer: KocStreamer) -> Unit,
    onAddVideoPlayerListCallback: (ArrayList<ExoPlayer>) -> Unit,
    onPauseReRunPlayer: () -> Unit,
    contentPadding: PaddingValues? = null,
    onBrowsingHistoryClick: () -> Unit,
    onEarningBarClick: () -> Unit,
    onInviteFriendClick: (() -> Unit)? = null,
    onRedeemedReferralCodeClick: (() -> Unit)? = null,
    onGoToPurchasedList: () -> Unit,
    onGoToRecentlyViewedList: () -> Unit,
    // Hotel Landing
    hotelLandingViewModel: HotelLandingViewModel? = null,
    onHotelLandingClickDestination: () -> Unit = PageLandingV2ScreenNoOpHotelDestinationClick,
    onHotelLandingClickDate: () -> Unit = PageLandingV2ScreenNoOpHotelDateClick,
    onHotelLandingClickPax: () -> Unit = PageLandingV2ScreenNoOpHotelPaxClick,
    onHotelLandingClickSearch: () -> Unit = PageLandingV2ScreenNoOpHotelSearchClick,
) {
    val context = LocalContext.current
    // Unchecked cast. Every deeplink, activity launch and promotion handler in this function
    // relies on it, and a non-Activity context throws ClassCastException here, before any UI is
    // drawn.
    val activity = context as Activity

    // The page kind resolved from pageCode. Here it is used only to choose the background colour.
    val component = V2ComponentPage.from(pageCode)

    // Keys of items already reported, so that each impression is pinged only once
    val pingedPersonalizedCardImpressionList = remember { mutableStateSetOf<String>() }
    // Slider A impressions are keyed by the image click-through URL, so two images sharing one URL
    // are reported only once.
    val pingedSliderAImpressionList = remember { mutableStateSetOf<String>() }
    // Featured logos, recently viewed logos and uplift-business logos each have their own set, all
    // keyed by businessId. The same business can therefore be pinged once in each of the three
    // modules.
    val pingedFeaturedLogoImpressionList = remember { mutableStateSetOf<String>() }
    val pingedRecentlyViewedFeaturedLogoImpressionList = remember { mutableStateSetOf<String>() }
    // Vertical cards are keyed by title text, and their logos by logo URL.
    val pingedVerticalCardImpressionList = remember { mutableStateSetOf<String>() }
    val pingedVerticalCardLogoImpressionList = remember { mutableStateSetOf<String>() }
    // Hero slides and store content cards are keyed by their id. Store SKU lists are keyed by
    // store card id.
    val pingedHeroSlideImpressionList = remember { mutableStateSetOf<String>() }
    val pingedStoreCardImpressionList = remember { mutableStateSetOf<String>() }
    val pingedStoreCardSkuListImpressionList = remember { mutableStateSetOf<String>() }
    val pingedUpliftBusinessImpressionList = remember { mutableStateSetOf<String>() }
    // Shared by two flash-sale callbacks: list views add their item list name, and promotion views
    // add the banner URL.
    val pingedFlashSaleRevampImpressionList = remember { mutableStateSetOf<String>() }

    // The Unit key makes this run once when the composable enters the composition. Later
    // recompositions do not send the screen view again.
    LaunchedEffect(Unit) {
        KafkaUtils.pingScreenView(context, gaScreenName)
    }

    // The Landing and EightHours pages get a fixed light grey. Every other page gets null, which
    // is passed to the layout as is.
    val backgroundColor = when (component) {
        V2ComponentPage.Landing, V2ComponentPage.EightHours -> Color(
            0xFFF7F7F7,
        )

        else -> null
    }

    // The modifier fills the available space with a transparent background; it is passed to the
    // layout as its modifier.
    val scaffoldModifier = Modifier
        .fillMaxSize()
        .background(color = Color.Transparent)

    // This is not wrapped in remember, so a new checker is built on every recomposition from the
    // current context and liveShowViewModel.
    val liveshowEligibilityChecker =
        StreamingEligibilityChecker(
            context,
            liveShowViewModel,
        )
    // The result is nullable here. It is asserted non-null with !! where it is passed to the
    // layout, which throws if getInstance returns null.
    val livePlayerViewModel = LiveClipManager.getInstance(context)

    // The deeplink runs only when the image has a click-through URL. The GA click ping is sent in
    // every case, after any navigation.
    val onSliderAClick = { index: Int, image: ImageData ->
        val destinationUrl = image.clickThroughUrl
        if (destinationUrl != null) {
            DeeplinkExecutor.Create(
                context as Activity,
                DeeplinkParser.Parse(destinationUrl),
            )
                .setAllowExternalBrowser(true)
                .execute()
        }
        V2ComponentPageEventHelper.pingGaSliderAClick(context, image, index, gaScreenName)
    }

    // An image with no click-through URL is never reported, because the URL is the deduplication
    // key.
    val onSliderAView = { index: Int, image: ImageData ->
        val destinationUrl = image.clickThroughUrl
        if (destinationUrl != null && !pingedSliderAImpressionList.contains(destinationUrl)) {
            V2ComponentPageEventHelper.pingGaSliderAView(context, image, index, gaScreenName)
            pingedSliderAImpressionList.add(destinationUrl)
        }
    }

    // Example: images [A(url "a1", click "c1"), B(url null, click "c2")] give the list
    // ["a1","c1","","c2"]. Null fields become empty strings, so the list length is always twice
    // the image count. The index becomes the start position in the enlarge activity, which is
    // started with request code 200.
    val onSliderAPromoList = { index: Int, images: List<ImageData> ->
        // Flat list of alternating image url and click-through url
        val promoList =
            ArrayList(images.map { listOf(it.url ?: "", it.clickThroughUrl ?: "") }.flatten())
        val bundle =
            Bundle()
        bundle.putStringArrayList(PromoEnlargeActivity.EXTRA_KEY_PROMO_LIST, promoList)
        bundle.putInt(PromoEnlargeActivity.EXTRA_KEY_POSITION, index)
        activity.startActivityForResult(
            Intent(
                activity,
                PromoEnlargeActivity::class.java,
            ).putExtra(PromoEnlargeActivity.BUNDLE_KEY, bundle),
            200,
        )
    }

    // Sends only the nav-bar tab click ping; this callback opens nothing itself.
    val onGoToCategoryTab = { it: PageComponents.Tab ->
        V2ComponentPageEventHelper.pingSkuWaterfallNavBarOnClick(
            context,
            it,
            gaScreenName,
        )
    }

    // Sends only the logo click ping, with the login state; no navigation happens here.
    val onTabLogoClick = { tab: PageComponents.Tab, isLoggedIn: Boolean ->
        V2ComponentPageEventHelper.pingSkuWaterfallLogoOnClick(
            context,
            tab,
            gaScreenName,
            isLoggedIn,
        )
    }

    // The top "more" button sends its ping first and then opens the tab's click-through URL, if
    // the tab has one.
    val onTabMoreTopClick = { tab: PageComponents.Tab, isLoggedIn: Boolean ->
        V2ComponentPageEventHelper.pingSkuWaterfallTopMoreButtonOnClick(
            context,
            tab,
            gaScreenName,
            isLoggedIn,
        )
        val destinationUrl = tab.clickThroughUrl
        if (destinationUrl != null) {
            DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    // The bottom "more" button only pings. Unlike the top button, it does not open the tab URL
    // here.
    val onTabMoreBottomClick = { tab: PageComponents.Tab, isLoggedIn: Boolean ->
        V2ComponentPageEventHelper.pingSkuWaterfallBottomMoreButtonOnClick(
            context,
            tab,
            gaScreenName,
            isLoggedIn,
        )
    }

    // A null cacheId is reported as "N/A". The ping is sent before the product page opens, with
    // the product id passed straight through.
    val onSkuSelect =
        { occProduct: OCCProduct, index: Int, isLoggedIn: Boolean, cacheId: String? ->
            V2ComponentPageEventHelper.pingSkuWaterfallSelectItem(
                context,
                occProduct,
                index,
                gaScreenName,
                isLoggedIn,
                if (cacheId != null) cacheId else "N/A",
            )
            onGoToProductDetails(occProduct.id)
        }

    // The promotion handler is built for the host activity. If setArgument returns null, nothing
    // runs after the ping.
    val onPromotionLabelClick: (OCCProduct) -> Unit = { occProduct ->
        V2ComponentPageEventHelper.pingSkuWaterfallPromotionLabelOnClick(context, occProduct, gaScreenName)
        DefaultShowPromotionHandler(activity).setArgument(occProduct)?.run()
    }

    // v2 - Hero Live
    val onHeroLiveClick = { heroShow: HeroShowEpgDto, playerPosition: Long, sliderIndex: Int? ->
        V2ComponentPageEventHelper.pingTriggerLiveFullScreen(context, heroShow, gaScreenName)
        openFullScreenHeroLive(heroShow, playerPosition, sliderIndex)
    }

    // Opens the same full-screen hero live as a live click, with the same position and slider
    // index, but records a "more" action instead of a full-screen trigger.
    val onHeroMoreClick = { heroShow: HeroShowEpgDto, playerPosition: Long, sliderIndex: Int? ->
        V2ComponentPageEventHelper.pingClickLiveMoreAction(context, heroShow, gaScreenName)
        openFullScreenHeroLive(heroShow, playerPosition, sliderIndex)
    }

    // Records which SKU was tapped in which live show, then opens the SKU deeplink; the external
    // browser is allowed.
    val onHeroSkuAction: (String, String, HeroShowEpgDto) -> Unit = { deeplink: String, skuId: String, live: HeroShowEpgDto ->
        V2ComponentPageEventHelper.pingClickLiveSkuAction(context, live, skuId, gaScreenName)
        DeeplinkExecutor.Create(
            context as Activity,
            DeeplinkParser.Parse(deeplink),
        )
            .setAllowExternalBrowser(true)
            .execute()
    }

    // A slide with a null id is never reported. Otherwise the id is added only after the ping, so
    // each slide pings at most once.
    val onHeroSlideImpression: (Int, HeroSliderItem) -> Unit = { index, slide ->
        slide.id?.let { id ->
            if (!pingedHeroSlideImpressionList.contains(id)) {
                V2ComponentPageEventHelper.pingHeroSlideImpression(
                    context,
                    gaScreenName,
                    index,
                    slide,
                )
                pingedHeroSlideImpressionList.add(id)
            }
        }
    }

    // The deeplink is parsed from the slide image's click-through URL, which may be null when the
    // slide has no image. The click ping is sent before the deeplink runs.
    val onHeroSlideClick: (Int, HeroSliderItem) -> Unit = { index: Int, slide: HeroSliderItem ->
        V2ComponentPageEventHelper.pingHeroSlideOnClick(context, gaScreenName, index, slide)
        DeeplinkExecutor.Create(
            context as Activity,
            DeeplinkParser.Parse(slide.image?.clickThroughUrl),
        )
            .setAllowExternalBrowser(true)
            .execute()
    }

    // The slide id and link are used only for the ping. Navigation then uses the same link
    // directly.
    val onHeroSlideProductClick: (String, String) -> Unit = { slideId: String, clickThroughLink: String ->
        V2ComponentPageEventHelper.pingHeroSlideProductOnClick(
            context,
            gaScreenName,
            slideId,
            clickThroughLink,
        )
        DeeplinkExecutor.Create(context as Activity, DeeplinkParser.Parse(clickThroughLink))
            .setAllowExternalBrowser(true)
            .execute()
    }

    // Pings only for a non-empty product list. An empty list leaves the card id unmarked, so a
    // later call for the same card, once its products are loaded, can still report it.
    val onStoreContentSkuListView = { storeCardId: String, products: List<OCCProduct> ->
        if (!pingedStoreCardSkuListImpressionList.contains(storeCardId) && products.isNotEmpty()) {
            V2ComponentPageEventHelper.pingStoreContentSkuListOnView(
                context,
                gaScreenName,
                products,
            )
            pingedStoreCardSkuListImpressionList.add(storeCardId)
        }
    }

    // Analytics only: records that the hero live was unmuted.
    val onUnmuteClick = { it: HeroShowEpgDto ->
        V2ComponentPageEventHelper.pingClickUnmuteAction(context, it, gaScreenName)
    }

    // Analytics only: records the watch-live action for the hero show.
    val onWatchLiveClick = { it: HeroShowEpgDto ->
        V2ComponentPageEventHelper.pingWatchLiveAction(context, it, gaScreenName)
    }

    // v2 - Store Content
    val onStoreContentImpression: (Int, SimplifiedSkuContentItem) -> Unit = { index, storeContent ->
        storeContent.id?.let { id ->
            if (!pingedStoreCardImpressionList.contains(id)) {
                // Reported once per store content id. A content item with a null id is skipped
                // entirely.
                V2ComponentPageEventHelper.pingStoreContentImpression(
                    context,
                    gaScreenName,
                    index,
                    storeContent,
                )
                // The id is marked after the ping, so repeated calls for a visible card do
                // nothing.
                pingedStoreCardImpressionList.add(id)
            }
        }
    }

    // Without an image click-through URL, neither the ping nor the deeplink happens, so a card
    // with no link records no click.
    val onStoreContentClick: (Int, SimplifiedSkuContentItem) -> Unit = { index, storeContent ->
        storeContent.image?.clickThroughUrl?.let { destinationUrl ->
            V2ComponentPageEventHelper.pingStoreContentOnClick(
                context,
                gaScreenName,
                index,
                storeContent,
            )
            DeeplinkExecutor.Create(context as Activity, DeeplinkParser.Parse(destinationUrl))
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    // The ping and the navigation are independent. The ping needs the matching OCCProduct, while
    // navigation needs only the SKU code, so either can happen without the other.
    val onStoreSkuClick: (Int, SimplifiedSkuItem, OCCProduct?) -> Unit = { index, sku, product ->
        product?.let {
            V2ComponentPageEventHelper.pingStoreContentSkuOnClick(
                context,
                gaScreenName,
                index,
                product,
            )
        }
        sku.skuCode?.let { skuCode ->
            onGoToProductDetails(skuCode)
        }
    }

    // The click is always pinged first. What happens next depends on the card subtype; subtypes
    // other than IMAGE and VIDEO only ping.
    val onPersonalizedCardClick: (PersonalizedCard, Int) -> Unit = { card, position ->
        V2ComponentPageEventHelper.pingClickPersonalizedCardAction(
            context,
            card,
            position,
            gaScreenName,
        )
        when (card.subtype) {
            // An image card opens its image click-through URL, and does nothing more when there is
            // none.
            PersonalizedCardType.IMAGE -> {
                card.image?.clickThroughUrl?.let { clickThroughUrl ->
                    DeeplinkExecutor.Create(
                        context as Activity,
                        DeeplinkParser.Parse(clickThroughUrl),
                    )
                        .setAllowExternalBrowser(true)
                        .execute()
                }
            }

            PersonalizedCardType.VIDEO -> {
                // A video card builds a live-show deeplink from postId as KOC_VOD content, passing
                // an empty string and "mypage" as the remaining arguments, so it does not need a
                // stored URL.
                DeeplinkExecutor.Create(
                    context as Activity,
                    DeeplinkParser.Parse(
                        HKTVLibHostConfig.getLiveShowDeepLinkUrl(
                            card.postId,
                            LiveShow.LiveShowAppType.KOC_VOD,
                            "",
                            "mypage",
                        ),
                    ),
                )
                    .setAllowExternalBrowser(true)
                    .execute()
            }

            else -> {}
        }
    }

    // Deduplication uses the image click-through URL, so a card without one is never reported,
    // whatever its subtype.
    val onPersonalizedCardImpression: (PersonalizedCard, Int) -> Unit =
        { card, position ->
            card.image?.clickThroughUrl?.let { destinationUrl ->
                if (!pingedPersonalizedCardImpressionList.contains(destinationUrl)) {
                    V2ComponentPageEventHelper.pingPersonalizedCardImpression(
                        context,
                        card,
                        position,
                        gaScreenName,
                    )
                    // The URL is marked only after the ping, so the same card seen again while
                    // scrolling stays silent.
                    pingedPersonalizedCardImpressionList.add(destinationUrl)
                }
            }
        }

    // Passed to the layout as onBackgroundStateChanged. It records the hero interval for the
    // personalized card slider.
    val onHeroIntervalView = { heroShow: HeroShowEpgDto ->
        V2ComponentPageEventHelper.pingPersonalizedCardSliderHeroInterval(
            context,
            heroShow,
            gaScreenName,
        )
    }

    // Does nothing when the show has no streaming URL. The deeplink type depends on postUuid: when
    // it is null or empty the show opens as LIVE_HUB, otherwise as KOC_VOD. Both use deeplinkId
    // and the current pageCode.
    val onLiveShowOpen = { liveShow: LiveShow ->
        if (liveShow.streamingUrl != null) {
            DeeplinkExecutor.Create(
                context as Activity,
                DeeplinkParser.Parse(
                    if (liveShow.postUuid.isNullOrEmpty()) {
                        HKTVLibHostConfig.getLiveShowDeepLinkUrl(
                            liveShow.deeplinkId,
                            LiveShow.LiveShowAppType.LIVE_HUB,
                            pageCode,
                        )
                    } else {
                        HKTVLibHostConfig.getLiveShowDeepLinkUrl(
                            liveShow.deeplinkId,
                            LiveShow.LiveShowAppType.KOC_VOD,
                            pageCode,
                        )
                    },
                ),
            )
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    // Remembered per gaScreenName, so the layout receives a stable lambda. Each screen gets its
    // own preference key; for example, the screen name "home" writes
    // "home_LastViewPersonalCardSliderPosition".
    val onPersonalizedSliderPositionChanged: (Int) -> Unit = remember(gaScreenName) {
        { position ->
            HKTVmallPreference.setAndCommit(
                "${gaScreenName}_LastViewPersonalCardSliderPosition",
                position,
            )
        }
    }

    // Pings the full-screen trigger, then hands the show to the caller's full-screen VOD opener.
    val onVodFullScreen = { it: LiveShow ->
        V2ComponentPageEventHelper.pingTriggerVodFullScreen(context, it, gaScreenName)
        openFullScreenVod(it)
    }

    // Always pings. Navigation happens only when the KOC page base is set, and then opens that
    // base with "live" appended.
    val onVodMoreClick = {
        V2ComponentPageEventHelper.pingClickVodMoreAction(context, gaScreenName)
        if (!HKTVmallHostConfig.HKTV_KOC_PAGE.isNullOrEmpty()) {
            val parser =
                DeeplinkParser.Parse(HKTVmallHostConfig.HKTV_KOC_PAGE + "live")
            // The parsed link is executed only when it was both parsed and recognised as defined;
            // otherwise the tap ends after the ping. The external browser is not enabled for this
            // link.
            if (parser.isParsed && parser.isDefined) {
                DeeplinkExecutor.Create(context as Activity, parser).execute()
            }
        }
    }

    // v2 - Vertical Card Slider
    val onVerticalCardImpression: (Int, VerticalCardSliderCard) -> Unit = { index, card ->
        card.title?.text?.let { title ->
            if (!pingedVerticalCardImpressionList.contains(title)) {
                // Cards are deduplicated by title text. Cards sharing a title report once, and a
                // card without a title is never reported.
                V2ComponentPageEventHelper.pingVerticalCardImpression(
                    context,
                    gaScreenName,
                    index,
                    card,
                )
                pingedVerticalCardImpressionList.add(title)
            }
        }
    }

    // The click is pinged, then the caller opens a category search for the card, with this
    // pageCode.
    val onVerticalCardClick = { index: Int, card: VerticalCardSliderCard ->
        V2ComponentPageEventHelper.pingVerticalCardOnClick(context, gaScreenName, index, card)
        onGoToCategorySearchResult(card, pageCode)
    }

    // The index selects the logo inside the card and is also sent to the ping. An index outside
    // the logo list makes getOrNull return null, so nothing is reported.
    val onVerticalCardLogoImpression: (Int, VerticalCardSliderCard) -> Unit = { index, card ->
        card.logos?.getOrNull(index)?.url?.let { url ->
            if (!pingedVerticalCardLogoImpressionList.contains(url)) {
                V2ComponentPageEventHelper.pingVerticalCardLogoImpression(
                    context,
                    gaScreenName,
                    index,
                    card,
                )
                pingedVerticalCardLogoImpressionList.add(url)
            }
        }
    }

    // The ping needs a logo at this index. Navigation also needs a non-empty click-through URL, so
    // a logo with an empty link is still counted as clicked.
    val onVerticalCardLogoClick: (Int, VerticalCardSliderCard) -> Unit = { index, card ->
        card.logos?.getOrNull(index)?.let { logo ->
            V2ComponentPageEventHelper.pingVerticalCardLogoOnClick(
                context,
                gaScreenName,
                index,
                card,
            )
            logo.clickThroughUrl?.takeIf { it.isNotEmpty() }?.let { destinationUrl ->
                DeeplinkExecutor.Create(
                    context as Activity,
                    DeeplinkParser.Parse(destinationUrl),
                )
                    .setAllowExternalBrowser(true)
                    .execute()
            }
        }
    }

    // v2 - Featured Logo
    val onFeaturedLogoClick: (String, FeaturedLogo, Int) -> Unit = { moduleTitle, logo, index ->
        V2ComponentPageEventHelper.pingClickFeaturedLogoAction(
            context,
            moduleTitle,
            logo,
            index,
            gaScreenName,
        )
        logo.businessId?.let { businessId ->
            pagesLandingV2ViewModel.onAction(
                PagesLandingV2Action.SaveViewedFeaturedLogo(businessId),
            )
        }
        logo.clickThroughUrl?.let { destinationUrl ->
            DeeplinkExecutor.Create(context as Activity, DeeplinkParser.Parse(destinationUrl))
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    // Reported once per businessId. Logos without a businessId are never reported.
    val onFeaturedLogoImpression: (String, FeaturedLogo, Int) -> Unit = { moduleTitle, logo, index ->
        logo.businessId?.let { id ->
            if (!pingedFeaturedLogoImpressionList.contains(id)) {
                V2ComponentPageEventHelper.pingFeaturedLogoImpression(
                    context,
                    moduleTitle,
                    logo,
                    index,
                    gaScreenName,
                )
                pingedFeaturedLogoImpressionList.add(id)
            }
        }
    }

    // v2 - Recently Viewed Logo
    val onRecentlyViewedLogoClick: (FeaturedLogo, Int) -> Unit = { logo, index ->
        V2ComponentPageEventHelper.pingClickRecentlyViewedFeaturedLogoAction(
            context,
            logo,
            index,
            gaScreenName,
        )
        logo.businessId?.let { businessId ->
            pagesLandingV2ViewModel.onAction(
                PagesLandingV2Action.SaveViewedFeaturedLogo(businessId),
            )
        }
        logo.clickThroughUrl?.let { destinationUrl ->
            DeeplinkExecutor.Create(context as Activity, DeeplinkParser.Parse(destinationUrl))
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    // Uses its own set, separate from the featured logo set, so a business shown in both modules
    // is reported once in each.
    val onRecentlyViewedLogoImpression: (FeaturedLogo, Int) -> Unit = { logo, index ->
        logo.businessId?.let { id ->
            if (!pingedRecentlyViewedFeaturedLogoImpressionList.contains(id)) {
                V2ComponentPageEventHelper.pingRecentlyViewedFeaturedLogoImpression(
                    context,
                    logo,
                    index,
                    gaScreenName,
                )
                pingedRecentlyViewedFeaturedLogoImpressionList.add(id)
            }
        }
    }

    // v2 - Uplift Business Logo
    val onUpliftBusinessClick: (String, FeaturedLogo, Int) -> Unit = { moduleTitle, logo, index ->
        V2ComponentPageEventHelper.pingClickUpliftBusiness(
            context,
            moduleTitle,
            logo,
            index,
            gaScreenName,
        )
        logo.businessId?.let { businessId ->
            pagesLandingV2ViewModel.onAction(
                PagesLandingV2Action.SaveViewedFeaturedLogo(businessId),
            )
        }
        logo.clickThroughUrl?.let { destinationUrl ->
            DeeplinkExecutor.Create(context as Activity, DeeplinkParser.Parse(destinationUrl))
                .setAllowExternalBrowser(true)
                .execute()
        }
    }

    // Same once-per-businessId rule, tracked in the uplift-business set.
    val onUpliftBusinessImpression: (String, FeaturedLogo, Int) -> Unit = { moduleTitle, logo, index ->
        logo.businessId?.let { id ->
            if (!pingedUpliftBusinessImpressionList.contains(id)) {
                V2ComponentPageEventHelper.pingUpliftBusinessImpression(
                    context,
                    moduleTitle,
                    logo,
                    index,
                    gaScreenName,
                )
                pingedUpliftBusinessImpressionList.add(id)
            }
        }
    }

    // Remembered per navigation callback. A product with a null id is ignored.
    val onProductClick: (OCCProduct) -> Unit = remember(onGoToProductDetails) {
        { product ->
            product.id?.let { productId ->
                onGoToProductDetails(productId)
            }
        }
    }

    // The cashback ping needs a recorded date, but navigation to the credit details page happens
    // even when the date is null.
    val onCashbackClick: (Double?) -> Unit = { recordedDate: Double? ->
        recordedDate?.let { date -> V2ComponentPageEventHelper.pingCashbackRecordOnClick(context, gaScreenName, date) }
        val destinationUrl = Uri.Builder().apply {
            // The deeplink is assembled from two path segments and one query parameter, and runs
            // without the external browser option.
            appendPath("my-account")
            appendPath("credit-details")
            appendQueryParameter("issueReason", "GRANT_DISPLAY_STORE")
            build()
        }.toString()
        DeeplinkExecutor.Create(
            context as Activity,
            DeeplinkParser.Parse(destinationUrl),
        ).execute()
    }

    // Remembered against the five callbacks it calls, so it is rebuilt only when one of them
    // changes. Each SKU action navigates only when its code, uuid or pay link is non-null.
    // OnKoCClicked and any other action are ignored.
    val onFeedAction: (UiAction) -> Unit = remember(
        openWaterfallVodPost,
        onGoToCreatePost,
        openLittleMallPdp,
        openQcsPayPage,
        onGoToProductDetails,
    ) {
        { action ->
            when (action) {
                is UiAction.OnCreatePostClicked -> {
                    // Create-post has no payload and goes straight to the caller.
                    onGoToCreatePost()
                }

                is UiAction.OnWaterfallPostClicked -> {
                    // The post uuid, redirect URL and attachment type are passed through as they
                    // are, even if null.
                    openWaterfallVodPost(action.postUuid, action.redirectUrl, action.attachmentType)
                }

                is UiAction.OnPostSkuClicked -> action.kocSku.code?.let(
                    onGoToProductDetails,
                )

                is UiAction.OnPostLittleMallSkuClicked -> action.littleMallSku.uuid?.let(
                    openLittleMallPdp,
                )

                is UiAction.OnPostQcsSkuClicked -> action.qcsSku.paylinkUrl?.let(
                    openQcsPayPage,
                )

                is UiAction.OnKoCClicked -> {
                }

                else -> {}
            }
        }
    }

    // Here navigation runs before the ping. The screen name comes from
    // GAUtils.getCurrentScreenName() rather than gaScreenName.
    val onLiveStreetBannerClick = { image: LiveShowGridItem ->
        image.clickThroughUrl?.let { destinationUrl ->
            DeeplinkExecutor.Create(context as Activity, DeeplinkParser.Parse(destinationUrl))
                .setAllowExternalBrowser(true)
                .execute()
        }
        val screenName = GAUtils.getCurrentScreenName()
        V2ComponentPageEventHelper.pingClickLiveStreetCanvasImageBanner(
            context,
            image,
            screenName,
        )
    }

    // Changes the passed LiveShow in place before opening it. The prefix becomes
    // "canvas_grid_live_" when postUuid is null or empty, otherwise "canvas_grid_vod_". The
    // full-screen opener therefore receives the object with its prefix already set, and the click
    // ping runs after it.
    val onCanvasGridClick = { it: LiveShow ->
        it.intervalPrefix =
            "canvas_grid_" + if (StringUtils.isNullOrEmpty(it.postUuid)) {
                "live_"
            } else {
                "vod_"
            }
        openFullScreenVod(it)
        val screenName = GAUtils.getCurrentScreenName()
        V2ComponentPageEventHelper.pingCanvasEvent(
            context,
            it,
            screenName,
            VideoAnalyticsEvent.CLICK_PLAYER,
        )
    }

    // A remembered pass-through to the caller, so the layout gets a lambda that stays stable while
    // onKolBannerGoToMainPage does not change.
    val onKolDeeplink: (String, KolListItem?) -> Unit = remember(onKolBannerGoToMainPage) {
        { deeplink, item ->
            onKolBannerGoToMainPage(deeplink, item)
        }
    }

    // The deeplink model is stored on the view model before the fetch starts, and the fetch
    // carries the KOC JWT.
    val onPreAnnouncementReRun = { rerun: KocVodPostContent.ReRun, profileIconUrl: String ->
        val item = VideoUtils.convertRerunToLiveShowObject(rerun, profileIconUrl)
        val model = VideoDeeplinkModel()
        model.deeplinkId = item.showId
        model.videoType = LiveShow.LiveShowAppType.KOC_VOD
        model.intervalPrefix = "selected_vod_"
        liveShowViewModel.setVideoDeeplinkModel(model)
        liveShowViewModel.fetchSingleKocVodPost(
            item.showId,
            JWTUtils.getKOCJWT(),
            false,
            false,
        )
        val screenName = GAUtils.getCurrentScreenName()
        V2ComponentPageEventHelper.pingPreAnnouncementReRunClickEvent(context, item, screenName)
    }

    // Adapts the nullable values from the layout to the caller's non-null signature. The call is
    // dropped when either the id or the streamer is null.
    val onPreAnnouncementClickWrapped: (Long?, KocStreamer?) -> Unit = remember(onPreAnnouncementClick) {
        { preAnnouncementId, streamer ->
            if (preAnnouncementId != null && streamer != null) {
                onPreAnnouncementClick(preAnnouncementId, streamer)
            }
        }
    }

    // Forwards any canvas video event with the current GA screen name.
    val onCanvasEvent = { video: LiveShow, eventType: VideoAnalyticsEvent ->
        val screenName = GAUtils.getCurrentScreenName()
        V2ComponentPageEventHelper.pingCanvasEvent(
            context,
            video,
            screenName,
            eventType,
        )
    }

    // Reports a pre-announcement rerun watch event of the given type, using the current GA screen
    // name.
    val onPreAnnouncementWatch = { video: LiveShow, eventType: VideoAnalyticsEvent ->
        val screenName = GAUtils.getCurrentScreenName()
        V2ComponentPageEventHelper.pingWatchPreAnnouncementReRunAction(
            context,
            video,
            screenName,
            eventType,
        )
    }

    // Forwards each KOL banner traction event for analytics with the current GA screen name.
    val onKolBannerEvent: (KolBannerTraction) -> Unit = { kolBannerTraction: KolBannerTraction ->
        val screenName = GAUtils.getCurrentScreenName()
        V2ComponentPageEventHelper.pingKolBannerEvent(context, screenName, kolBannerTraction)
    }

    // Remembered per navigation callback. index, mabs and productDataQuery are accepted but
    // unused, so selecting only opens the product page, and a null id does nothing.
    val onCounterSliderSelect: (OCCProduct, Int, String, String) -> Unit = remember(onGoToProductDetails) {
        { occProduct, index, mabs, productDataQuery ->
            occProduct.id?.let { productId ->
                onGoToProductDetails(productId)
            }
        }
    }

    // A waterfall product opens its page, as a counter slider product does.
    val onUnlimitedSkuClick: (OCCProduct, Int, String, String?) -> Unit = { occProduct, _, _, _ ->
        occProduct.id?.let { id -> onGoToProductDetails(id) }
    }

    // Opens the product when it has an id, then always sends the Kafka select-item ping. The item
    // list id is plain "counterslider" when the lower-cased pageCode equals the mainland page
    // code.
    val onCounterSliderClick: (OCCProduct, Int, String, String) -> Unit = { occProduct, index, mabs, productDataQuery ->
        occProduct.id?.let { id ->
            onGoToProductDetails(id)
        }
        val itemListId = if (pageCode.lowercase() == PageMode.MODE_MAINLAND.pageCode) {
            "counterslider"
        } else {
            // For other pages, the list id is built by StringUtils.join from the separator "_",
            // "counterslider" and the product data query.
            StringUtils.join("_", "counterslider", productDataQuery)
        }
        KafkaUtils.pingSelectItem(
            context,
            occProduct,
            index,
            "",
            1,
            itemListId,
            "counterslider",
            pageCode,
            mabs,
        )
    }

    val onFlashSaleViewList: (List<OCCProduct>, String, String, String) -> Unit =
        { skuList, moduleName, zoneName, itemListName ->
            if (!pingedFlashSaleRevampImpressionList.contains(itemListName)) {
                // Reported once per item list name, starting at position 0, with zone and module
                // names from the caller.
                KafkaUtils.pingViewItemList(
                    context,
                    skuList,
                    0,
                    true,
                    "",
                    moduleName,
                    "",
                    zoneName,
                    itemListName,
                    true,
                    "",
                )
                pingedFlashSaleRevampImpressionList.add(itemListName)
            }
        }

    val onFlashSalePromotionView: (String, String, ImageData) -> Unit = { creativeName, zoneName, promotionalBanner ->
        promotionalBanner.url?.let { url ->
            if (!pingedFlashSaleRevampImpressionList.contains(promotionalBanner.url)) {
                // Pings once per banner URL; the check and the mark both use the same URL.
                KafkaUtils.pingViewPromotion(
                    context,
                    creativeName,
                    zoneName,
                    KafkaUtils.getItemsForSingleItemPromotion(
                        promotionalBanner.altText,
                        0,
                        promotionalBanner.mabsRefId,
                        promotionalBanner.clickThroughUrl,
                    ),
                )
            }
            // This is outside the check, so it runs on every call. Adding a URL that is already
            // present leaves the set unchanged.
            pingedFlashSaleRevampImpressionList.add(url)
        }
    }

    // All callbacks meet here. A null zoneId becomes an empty string. The vertical card set is
    // passed as a toSet() copy, so the layout gets a read-only snapshot taken at this composition.
    PagesLandingV2Layout(
        pageConfig = pageConfig,
        livePlayer = livePlayer,
        pageCode = pageCode,
        gaScreenName = gaScreenName,
        zoneId = zoneId ?: "",
        displayHeroLive = displayHeroLive,
        isFloatingTopAppBar = isFloatingTopAppBar,
        tutorialState = tutorialState,
        pageBackgroundType = pageBackgroundType,
        onScrollDirectionChange = onScrollDirectionChanged,
        onSliderAClick = onSliderAClick,
        onSliderAView = onSliderAView,
        onSliderAPromoList = onSliderAPromoList,
        onGoToCategoryTab = onGoToCategoryTab,
        onTabLogoClick = onTabLogoClick,
        onTabMoreTopClick = onTabMoreTopClick,
        onTabMoreBottomClick = onTabMoreBottomClick,
        onSkuSelect = onSkuSelect,
        onPromotionLabelClick = onPromotionLabelClick,
        onHeroLiveClick = onHeroLiveClick,
        onHeroMoreClick = onHeroMoreClick,
        onHeroSkuAction = onHeroSkuAction,
        onHeroSlideImpression = onHeroSlideImpression,
        onHeroSlideClick = onHeroSlideClick,
        onHeroSlideProductClick = onHeroSlideProductClick,
        onStoreContentSkuListImpression = onStoreContentSkuListView,
        onUnmuteClick = onUnmuteClick,
        onWatchLiveClick = onWatchLiveClick,
        onStoreContentImpression = onStoreContentImpression,
        onStoreContentClick = onStoreContentClick,
        onStoreSkuClick = onStoreSkuClick,
        onPersonalizedCardClick = onPersonalizedCardClick,
        onPersonalizedCardImpression = onPersonalizedCardImpression,
        onBackgroundStateChanged = onHeroIntervalView,
        onLiveButtonClicked = onLiveShowOpen,
        onPersonalizedCardSliderIndexChanged = onPersonalizedSliderPositionChanged,
        onVodFullScreen = onVodFullScreen,
        onVodMoreClick = onVodMoreClick,
        pingedVerticalCardImpressionList = pingedVerticalCardImpressionList.toSet(),
        onVerticalCardImpression = onVerticalCardImpression,
        onVerticalCardClick = onVerticalCardClick,
        onVerticalCardLogoImpression = onVerticalCardLogoImpression,
        onVerticalCardLogoClick = onVerticalCardLogoClick,
        onFeaturedLogoClick = onFeaturedLogoClick,
        onFeaturedLogoImpression = onFeaturedLogoImpression,
        onRecentlyViewedLogoClick = onRecentlyViewedLogoClick,
        onRecentlyViewedLogoImpression = onRecentlyViewedLogoImpression,
        onUpliftBusinessClick = onUpliftBusinessClick,
        onUpliftBusinessImpression = onUpliftBusinessImpression,
        onProductClick = onProductClick,
        v1ComponentPageListener = v1ComponentPageListener,
        onCashbackClick = onCashbackClick,
        onFeedAction = onFeedAction,
        onLiveStreetBannerClick = onLiveStreetBannerClick,
        onCanvasGridClick = onCanvasGridClick,
        modifier = scaffoldModifier,
        pagesLandingV2ViewModel = pagesLandingV2ViewModel,
        topAppBarHeight = topAppBarHeight,
        topAppBar = topAppBar,
        backgroundColor = backgroundColor,
        lazyStaggeredGridState = lazyStaggeredGridState,
        onKolDeeplink = onKolDeeplink,
        onPreAnnouncementReRun = onPreAnnouncementReRun,
        onPreAnnouncementClick = onPreAnnouncementClickWrapped,
        onCanvasEvent = onCanvasEvent,
        onPreAnnouncementWatch = onPreAnnouncementWatch,
        onKolBannerEvent = onKolBannerEvent,
        onAddVideoPlayerListCallback = onAddVideoPlayerListCallback,
        onCounterSliderSelect = onCounterSliderSelect,
        onCounterSliderClick = onCounterSliderClick,
        onUnlimitedSkuClick = onUnlimitedSkuClick,
        onPauseReRunPlayer = onPauseReRunPlayer,
        contentPadding = contentPadding,
        onBrowsingHistoryClick = onBrowsingHistoryClick,
        onEarningBarClick = onEarningBarClick,
        onGoToPurchasedList = onGoToPurchasedList,
        onGoToRecentlyViewedList = onGoToRecentlyViewedList,
        onInviteFriendClick = onInviteFriendClick,
        onRedeemedReferralCodeClick = onRedeemedReferralCodeClick,
        eligibilityChecker = liveshowEligibilityChecker,
        liveClipManager = livePlayerViewModel!!,
        onFlashSaleViewList = onFlashSaleViewList,
        onFlashSalePromotionView = onFlashSalePromotionView,
        hotelLandingViewModel = hotelLandingViewModel,
        onHotelLandingClickDate = onHotelLandingClickDate,
        onHotelLandingClickDestination = onHotelLandingClickDestination,
        onHotelLandingClickPax = onHotelLandingClickPax,
        onHotelLandingClickSearch = onHotelLandingClickSearch,
    )
}
