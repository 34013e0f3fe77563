/*
 * Draws a landing-page hero slider that mixes an optional live-show page with image and video
 * slides. The pager loops endlessly, and a progress bar, a mute toggle and product rows sit on top
 * of it. The first LiveAndImageSlider resolves which stream address to play and holds the shared
 * volume, clip and progress state. It passes that state to SliderContainer, which draws each page
 * through LiveView, VideoPlayerContent or AsyncImage, then LiveContent or SlideContent, then
 * LiveSkus or SliderSkus. A second LiveAndImageSlider overload drives a banner pager, a product
 * drawer and a streaming-player overlay from an ImageAndLiveSliderComponent, helped by
 * BroadcastSliderContent, the list-based SkusRow and LiveAndImageSliderMenuManager.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShowType
import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvmall.bg.koc.model.KocHeroSlideVod
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.HeroSliderItem
import com.talterio.android.hktvmall.main.HKTVmallEvent
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.ExoPlayer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.live.LiveTag
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.live.ReplayTag
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.live.ViewCountTag
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.style.TextDecoration
import coil.request.ImageRequest.Builder
import coil.transform.RoundedCornersTransformation
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto.ProductInformation
import java.text.DecimalFormat
import android.content.Context
import android.os.Build
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.unit.DpOffset
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.talterio.android.hktvmall.bg.utils.CacheVideoUtils
import com.talterio.android.hktvmall.ui.compose.VideoPlayerView
import com.talterio.android.hktvmall.ui.compose.boxShadow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.using
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Hero slider entry point. The live show, when present, always takes the first logical page and
 * the slides follow in list order. Every callback is passed through to SliderContainer or
 * ProgressBar, and onSliderView is only reached through the page-view collector started below.
 */
@Composable
fun LiveAndImageSlider(
    pageCode: String,
    livePlayer: ExoPlayer?,
    heroLive: HeroShowEpgDto?,
    heroLiveViewCount: Int?,
    onHeroLiveClick:  (Any?) -> Unit,
    onLiveProductMoreClick: (Any?) -> Unit,
    slides: List<HeroSliderItem>,
    videoHeroSlideMap: Map<String, KocHeroSlideVod>,
    pauseProgress: Boolean,
    streamingEligibilityChecker: StreamingEligibilityChecker,
    liveClipManager: LiveClipManager,
    onSliderView: (Int, Float) -> Unit,
    onSlideClick:  (Any?, Any?) -> Unit,
    onLiveProductClick:  (Any?, Any?) -> Unit,
    onSlideProductClick:  (Any?, Any?) -> Unit,
    onUnmuteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Coroutine scope for the pager scrolls launched when a progress segment finishes and when a
    // live clip finishes playing.
    val scope = rememberCoroutineScope()

    // Number of real pages, with one extra leading page for the live show. For example, 3 slides
    // plus a live show give 4; 3 slides and no live show give 3.
    val actualPageCount = slides.size + if (heroLive != null) 1 else 0
    // Page-count provider for the pager. A single real page gets exactly 1 page, so there is
    // nothing to swipe. Any other count gets 1000 virtual pages, so the pager can keep moving
    // forward while the modulo below wraps them onto the real content.
    val pageCount = remember(actualPageCount) {
        { if (actualPageCount != 1) 1000 else 1 }
    }

    // With the default initial page of 0, the pager opens on the live page when a live show exists
    // and on the first slide otherwise.
    val pagerState = rememberPagerState(pageCount = pageCount)

    // Must stay above the modulo below, which would divide by zero when there are neither slides
    // nor a live show.
    if (actualPageCount <= 0) return

    // Maps a virtual page onto real content. With a live show and 3 slides (4 real pages), virtual
    // page 5 gives actualCurrentPage 1 and adjustedSlidePage 0, which is slides[0]. Virtual page 4
    // gives 0, the live page, and adjustedSlidePage -1, for which slides.getOrNull yields null.
    val actualCurrentPage = pagerState.currentPage % actualPageCount
    val adjustedSlidePage = if (heroLive != null) actualCurrentPage - 1 else actualCurrentPage

    // Kept as a state holder, not only a delegated var, so the same holder can be handed to the
    // page-view collector below.
    val videoHeroSlideProgressState = remember {
        mutableFloatStateOf(0f)
    }
    var videoHeroSlideProgress by videoHeroSlideProgressState
    // Shared volume for the live player and the video slides. It starts at 0, so playback begins
    // muted. Only 0 and 1 are ever assigned in this function.
    var playerVolume by remember {
        mutableFloatStateOf(0f)
    }
    // Derived so the icon and the toggle recompose only when the muted/unmuted answer changes, not
    // on every volume write.
    val isVideoMute by remember {
        derivedStateOf { playerVolume == 0f }
    }
    // Address the live page should play. Null means nothing is playable, and LiveView then shows
    // only the cover photo.
    val liveUriToPlayState = remember { mutableStateOf<Uri?>(null) }
    var liveUriToPlay by liveUriToPlayState
    // True when the live page plays a prepared clip instead of the full stream. This shortens the
    // live progress segment and makes the progress bar follow video progress on the live page.
    var isLiveClip by remember { mutableStateOf(false) }

    // Works out what the live page plays whenever the show, the eligibility checker or the clip
    // manager changes. Three outcomes are possible: no address, a direct address, or the result of
    // the eligibility check.
    LaunchedEffect(heroLive, streamingEligibilityChecker, liveClipManager) {
        val liveShowStreamingUrl = heroLive?.streamingUrl?.let {
            HKTVLibHostConfig.getLiveShowStreamingUrl(it, LiveShowType(3))
        }
        // A show without a usable streaming address clears both flags, so a previous show's
        // address is not left playing.
        if (liveShowStreamingUrl.isNullOrEmpty()) {
            liveUriToPlay = null
            isLiveClip = false
            return@LaunchedEffect
        }

        // A KOC_VOD show plays its address directly and never goes through the eligibility check
        // or the clip path.
        if (heroLive?.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
            liveUriToPlay = Uri.parse(liveShowStreamingUrl)
            isLiveClip = false
            return@LaunchedEffect
        }
        // Eligible users get the full stream. Otherwise the slider switches to clip mode and asks
        // the clip manager to prepare a clip from the same address.
        streamingEligibilityChecker.check { eligible ->
            if (eligible) {
                liveUriToPlay = Uri.parse(liveShowStreamingUrl)
                isLiveClip = false
            } else {
                // The clip flag is set before the clip request, and liveUriToPlay is not written
                // in this branch. The closure receives the MutableState holder itself, not its
                // current value.
                isLiveClip = true
                liveClipManager.prepareClip(
                    liveShowStreamingUrl,
                    LiveAndImageSliderLiveAndImageSliderClosure2x1x1(liveUriToPlayState)
                )
            }
        }
    }

    // Watches the pager's current page through snapshotFlow and reports each change to the
    // collector. The collector gets the slide data, onSliderView and the progress state holder.
    // The effect restarts when the pager, the slide list or the live show changes.
    LaunchedEffect(pagerState, slides, heroLive) {
        snapshotFlow(LiveAndImageSliderCurrentPageReader(pagerState))
            .collect(
                LiveAndImageSliderPageViewCollector(
                    heroLive,
                    slides,
                    adjustedSlidePage,
                    onSliderView,
                    actualCurrentPage,
                    videoHeroSlideProgressState
                )
            )
    }

    // True while a product row under a slide is being scrolled. It is ORed with pauseProgress, so
    // either one pauses the progress bar and the video slides.
    var isScrollingSkuList by remember { mutableStateOf(false) }
    // The light grey background shows behind the slides' rounded bottom corners and their blurred
    // lower edge.
    Box(modifier = modifier.then(Modifier.background(Color(0xFFF7F7F7)))) {
        // Arguments are positional and must follow SliderContainer's parameter order: the combined
        // pause flag, the shared volume, the pager state, the live address and the clip flag all
        // flow from this function's state.
        SliderContainer(
            pageCode,
            livePlayer,
            heroLive,
            heroLiveViewCount,
            slides,
            isScrollingSkuList || pauseProgress,
            playerVolume,
            videoHeroSlideMap,
            onHeroLiveClick,
            onLiveProductMoreClick,
            onLiveProductClick,
            onSlideClick,
            onSlideProductClick,
            {
                // The product row's scroll callback feeds the pause flag above.
                isScrollingSkuList = it
            },
            { _, progress ->
                videoHeroSlideProgress = progress
            },
            pagerState,
            liveUriToPlay,
            isLiveClip,
            {
                // When a live clip finishes, the pager moves to the next virtual page. That page
                // maps onto the first slide, or back onto the live page when there are no slides.
                scope.launch(block = LiveAndImageSliderScrollToNextPage(pagerState))
            },
            Modifier.fillMaxSize(),
        )

        // Darkens the top of the slider, fading from 0xB3 alpha at the top edge to fully
        // transparent at 40% of the height, under the progress bar and mute button.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.0f to Color(0xB31C1C25),
                        0.4f to Color(0x001C1C25)
                    )
                )
        )
        // Overlay controls start below the status bar plus 88dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = 88.dp)
        ) {
            // One duration per real page, in page order. With a live show, 2 slides and no clip,
            // the list is [60000, 8000, 8000]; in clip mode the first entry becomes 10000. With a
            // single real page the list stays empty.
            val progressDurations = buildList<Long> {
                if (actualPageCount > 1) {
                    if (heroLive != null) {
                        add(if (isLiveClip) 10000L else 60000L)
                    }
                    repeat(slides.size) {
                        add(8000L)
                    }
                }
            }

            // ProgressBar gets the durations, the real page index, a callback for when a segment
            // finishes, a flag saying whether progress follows video, the reported video progress
            // and the pause flag.
            ProgressBar(
                progressDurations,
                actualCurrentPage,
                {
                    // Unlike the live-clip callback above, this scroll is given actualPageCount,
                    // so moving past the last real page can wrap back to the first.
                    scope.launch(
                        block = LiveAndImageSliderScrollToNextPageWrapping(pagerState, actualPageCount)
                    )
                },
                (isLiveClip && actualCurrentPage == 0) || videoHeroSlideMap.containsKey(
                    slides.getOrNull(adjustedSlidePage)?.postId
                ),
                videoHeroSlideProgress,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                isScrollingSkuList || pauseProgress
            )

            // The mute button exists only while the current page can make sound: the live page, or
            // a slide with a video entry.
            if ((heroLive != null && actualCurrentPage == 0) ||
                videoHeroSlideMap.containsKey(slides.getOrNull(adjustedSlidePage)?.postId)
            ) {
                // The listener is registered only while the mute button is in composition. The
                // returned removal object is the effect's dispose result, so the listener is
                // removed when the button leaves.
                DisposableEffect(Unit) {
                    // Event 301 turns the sound back on
                    val listener = HKTVmallEvent.Listener { eventType ->
                        if (eventType == 301) {
                            playerVolume = 1f
                        }
                    }
                    HKTVmallEvent.getInstance().addListener(listener, 301)
                    LiveAndImageSliderEventListenerRemoval(listener)
                }

                // Toggles between 0 and 1. Only unmuting calls onUnmuteClick, so muting again is
                // not reported.
                IconButton(
                    onClick = {
                        if (isVideoMute) {
                            playerVolume = 1f
                            onUnmuteClick.invoke()
                        } else {
                            playerVolume = 0f
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 16.dp)
                        .size(36.dp),
                ) {
                    // The drawable follows the derived mute state. The tint is left unspecified so
                    // the drawable keeps its own colours.
                    Icon(
                        painter = painterResource(if (isVideoMute) 2131233764 else 2131233765),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color.Unspecified,
                    )
                }
            }
        }
    }
}

/**
 * Used only by the preview below to size the carousel.
 */
private val MAX_SCROLL_DOWN: Dp = 110.dp

private val MAX_SCROLL_UP = 0.dp


/**
 * Text block at the bottom of the live page. It shows a Replay or Live tag with the view count,
 * the show name on one ellipsized line, and a host row with icon, name, an optional verified badge
 * and an optional location.
 */
private fun LiveContent(
    hostName: String?,
    hostIcon: String?,
    showName: String?,
    isVerified: Boolean,
    viewCount: Int,
    location: String?,
    isReplay: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The replay flag switches both the tag and the view-count styling. SliderContainer
            // passes whether the show has a postUuid as this flag.
            if (isReplay) {
                ReplayTag(
                    modifier = Modifier.height(24.dp),
                )
            } else {
                LiveTag(
                    modifier = Modifier.height(25.dp).width(62.dp),
                    PaddingValues(horizontal = 0.dp),
                )
            }
            // viewCount arrives non-null; SliderContainer passes 0 when no count is known.
            ViewCountTag(
                viewCount = viewCount,
                isReplay = isReplay,
                modifier = Modifier
                    .height(25.dp),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        showName?.replace("", "\n")?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth(),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 33.6.sp,
                ),
            )
        }
        Spacer(modifier = Modifier.height(8.dp))

        // Host row, laid out in this order: 18dp circular avatar, name, verified icon, then the
        // location divider and text.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AsyncImage(
                model = hostIcon,
                contentDescription = null,
                modifier = Modifier.size(18.dp).clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = hostName ?: "",
                color = Color.White,
                maxLines = 1,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                ),
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The badge is drawn only for verified hosts; the 6dp spacer before it is always
            // present.
            if (isVerified) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_account_verify),
                    contentDescription = null,
                    modifier = Modifier
                        .size(14.dp),
                    tint = Color.Unspecified,
                )
            }
            // The divider and location text appear only when location is non-empty, so a host
            // without a location ends the row at the name or badge.
            if (!location.isNullOrEmpty()) {
                Spacer(modifier = Modifier.width(8.dp))
                Divider(
                    modifier = Modifier
                        .alpha(0.5f)
                        .padding(1.dp)
                        .height(14.dp),
                    thickness = 1.dp,
                    color = Color(0xCCFFFFFF),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(R.string.page_v2_live_location, *arrayOf<Any>()),
                    color = Color.White,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    ),
                )
            }
        }
    }
}


/**
 * Sample composition for a single live banner in half-width section mode.
 */
fun LiveCarouselPreview() {
    val test = listOf(
        LiveData(
            type = LiveType.LIVE,
            bannerUrl = "https://images.example/banner.png",
            icon = "https://images.example/icon.png",
            title = "Sample live show title...",
            hostName = "samplehost",
            location = "Hong Kong",
            viewerCount = 100,
            isVerified = true,
        ),
    )
    LiveCarousel(
        type = SectionMode.HALF,
        bannerList = test,
        onClick = {},
        modifier = Modifier
            .height(MAX_SCROLL_UP - MAX_SCROLL_DOWN),
        pageInfo = AnalyticsInfo(pageName = ""),
        scrollOffset = 60.dp,
    )
}


/**
 * Renders the same content as LiveCarouselPreview.
 */
fun LiveCarouselPreviewDark() {
    LiveCarouselPreview()
}

/**
 * Product row for the live page. A null or empty list draws nothing. Each product becomes either
 * an image-only tile or a priced card, and the row ends with a see-all button.
 */
private fun LiveSkus(
    skus: List<ProductInformation>?,
    isReplay: Boolean,
    onMoreClick: () -> Unit,
    onProductClick: (ProductInformation, String?) -> Unit,
    onScrollStateChanged: (PagerState) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty product list leaves the bottom of the live page to LiveContent alone.
    if (skus.isNullOrEmpty()) {
        return
    }

    SkusRow(
        skus = skus,
        onMoreClick = onMoreClick,
        onScrollStateChanged = onScrollStateChanged,
        modifier = modifier,
    ) { sku ->
        when {
            // Image only for product without price
            !(sku.productPrice > 0.0) && !(sku.originalPrice > 0.0) -> {
                // Chosen when neither price is above zero. Prices of 0.0 and 0.0 give an
                // image-only tile, while 0.0 and 120.0 give a priced card. Written as negated
                // comparisons, the test also picks image-only for NaN prices.
                ImageOnlySku(
                    imageUrl = sku.productImageUrl.orEmpty(),
                    onClick = LiveAndImageSliderImageOnlySkuClick(sku, onProductClick),
                )
            }

            // Image, Label and Prices for products with price
            else -> {
                // Fixed 192×82dp white card with 20dp corners. The whole card is clickable and
                // reports the product through onProductClick.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .width(192.dp)
                        .height(82.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(color = Color.White)
                        .clickable(onClick = LiveAndImageSliderPricedSkuClick(sku, onProductClick))
                        .padding(start = 4.dp, top = 4.dp, end = 16.dp, bottom = 4.dp)
                ) {
                    AsyncImage(
                        model = sku.productImageUrl?.let { OCCUtils.getImageLink(it) },
                        contentDescription = null,
                        modifier = Modifier
                            .size(74.dp)
                            .clip(RoundedCornerShape(16.dp)),
                        contentScale = ContentScale.Crop,
                    )

                    Column(
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The red label reads the replay wording for replays and the live wording
                        // otherwise.
                        Text(
                            text = if (isReplay) {
                                stringResource(R.string.page_v2_replay_price_tag)
                            } else {
                                stringResource(R.string.page_v2_live_price_tag)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                            ),
                            color = Color(0xFFCF062A),
                            maxLines = 1,
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        // The struck-through original price appears only when it is non-zero and
                        // higher than the current price. For example, 120.0 against 99.0 shows
                        // "$120.00" struck through above "$99.00". An original price equal to or
                        // below the current price is hidden.
                        if (sku.originalPrice != 0.0 && sku.originalPrice > sku.productPrice) {
                            Text(
                                text = "$${sku.originalPrice.toDecimalFormatString()}",
                                textDecoration = TextDecoration.LineThrough,
                                color = Color(0xFF8B8B8B),
                                maxLines = 1,
                                style = TextStyle(
                                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 12.sp,
                                    lineHeight = 14.sp,
                                ),
                            )

                            Spacer(modifier = Modifier.height(2.dp))
                        }

                        // The current price is always shown on a priced card, even when it is 0.0,
                        // which happens when only the original price is positive.
                        Text(
                            text = "$${sku.productPrice.toDecimalFormatString()}",
                            color = Color(0xFFCF062A),
                            maxLines = 1,
                            style = TextStyle(
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 16.sp,
                                lineHeight = 20.sp,
                            ),
                        )
                    }
                }
            }
        }
    }
}


/**
 * Horizontal product list used by LiveSkus. The content lambda draws each item, and the last item
 * slot also holds the see-all button.
 */
private fun <T> SkusRow(
    skus: List<T>?,
    onMoreClick: () -> Unit,
    onScrollStateChanged: (PagerState) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    // A null or empty list composes nothing, so none of the state below is created.
    if (skus != null && skus.isNotEmpty()) {
        val listState = rememberLazyListState()
        val pagerState = rememberPagerState(initialPage = 0)
        val coroutineScope = rememberCoroutineScope()

        CompositionLocalProvider(
            LocalNavigationEnum provides NavigationEnum.HOME_TAB_CONTAINER,
        ) {
            LazyRow(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                contentPadding = PaddingValues(8.dp),
                state = listState,
            ) {
                // An 8dp gap follows every item except the last, so the row has no trailing gap
                // before the button.
                itemsIndexed(skus) { index, sku ->
                    content(sku)
                    if (index != skus.lastIndex) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // The see-all button shares the last item's slot and appears only when the
                    // list has at least one item. Its background colour is read from app resources
                    // at composition.
                    if (index == skus.lastIndex) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Button(
                            onClick = onMoreClick,
                            modifier = Modifier
                                .height(42.dp)
                                .width(148.dp)
                                .background(
                                    color = Color(
                                        App.componentContext.resources.getColor(
                                            R.color.color_live_and_image_slider_view_all_button
                                        )
                                    ),
                                    shape = RoundedCornerShape(12.dp)
                                ),
                            shape = RoundedCornerShape(12.dp),
                        ) {
                            Text(
                                text = stringResource(R.string.page_see_all),
                                color = Color.White,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}


/**
 * Square 82dp product tile with a 1dp border, used for products that have no positive price. A tap
 * calls onClick.
 */
internal fun ImageOnlySku(
    imageUrl: String,
    onClick: () -> Unit,
) {
    Surface(
        shape = MaterialTheme.shapes.extraSmall,
        border = BorderStroke(
            width = 1.dp,
            color = Color(App.componentContext.resources.getColor(R.color.color_live_and_image_slider_live_sku)),
        ),
        modifier = Modifier
            .height(82.dp)
            .width(82.dp)
            .clickable(onClick = onClick),
    ) {
        Box {
            // Coil request that shows the skeleton colour while loading and a square error image
            // on failure. The transformation has a zero radius, so corner shaping comes from the
            // Surface shape.
            AsyncImage(
                model = Builder(App.componentContext.appContext)
                    .data(imageUrl)
                    .transformations(RoundedCornersTransformation(0f))
                    .placeholder(R.color.color_skeleton)
                    .error(R.drawable.img_error_placeholder_square)
                    .build(),
                contentDescription = "product detail component",
                contentScale = ContentScale.Crop,
            )
        }
    }
}


// region - toDecimalFormatString
private fun Double.toDecimalFormatString(): String {
    // Thousands separators and two forced decimals: 1234.5 formats as "1,234.50". The integer part
    // uses #, so 0.5 formats as ".50".
    val decimalFormat = DecimalFormat("#,###.00")
    return decimalFormat.format(this)
}
// endregion - toDecimalFormatString

private fun LiveView(
    context: Context,
    livePlayer: ExoPlayer?,
    uriToPlay: Uri?,
    isClip: Boolean,
    placeholderImage: String,
    modifier: Modifier = Modifier,
    initialPosition: Long = 0L,
    playWhenReady: Boolean,
    onVideoProgressChanged: (ExoPlayer?) -> Unit = LiveAndImageSliderLiveViewNoOpProgress,
    onPlaybackCompleted: () -> Unit = LiveAndImageSliderLiveViewNoOpPlaybackCompleted,
    repeat: Boolean = false
) {
    // Player surface for the live page. Three effects work together: one loads a source into the
    // shared player, one applies the play/pause request, and one polls progress. The listener from
    // the previous source load is kept here so it can be handed back to the player before a new
    // source replaces it.
    var playerListener by remember { mutableStateOf<Player.Listener?>(null) }
    // Rebuilds the source whenever the player, the address or the clip flag changes. A missing
    // player or address stops the player instead.
    LaunchedEffect(key1 = livePlayer, uriToPlay, isClip) {
        if (livePlayer != null && uriToPlay != null) {
            playerListener?.let { listener ->
                livePlayer.m(listener)
            }
            // Clip path: an HLS source is built on a network factory wrapped in the shared video
            // cache, and a listener reports the end of playback through onPlaybackCompleted.
            if (isClip) {
                val dataSourceFactory = oe.l0_2.i0(
                    context,
                    "ExampleShopApp"
                ).let { me.u_2(it) }.let { com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context, it) }

                // flag 2: ignore the cache on error
                val cacheDataSourceFactory = ne.d_2(
                    CacheVideoUtils.getInstance().cache,
                    dataSourceFactory,
                    2
                )

                val mediaSource = HlsMediaSource.Factory(cacheDataSourceFactory)
                    .b(MediaItem.b(uriToPlay))
                playerListener = LiveAndImageSliderLiveViewPlaybackEndedListener(onPlaybackCompleted)
                playerListener?.let { listener ->
                    livePlayer.k(listener)
                }
                livePlayer.X(mediaSource)
                // repeat mode off
                livePlayer.V(0)
                livePlayer.a()
            } else {
                // Live path: an HLS source without the cache. It passes initialPosition and the
                // repeat choice, and registers no completion listener.
                val mediaSource = HlsMediaSource.Factory(me.u_2())
                    .b(MediaItem.b(uriToPlay))
                livePlayer.X(mediaSource)
                livePlayer.p(true)
                livePlayer.O(initialPosition)
                // repeat mode: 2 = repeat all, 0 = off
                livePlayer.V(if (repeat) 2 else 0)
                livePlayer.a()
            }
        } else {
            // With no address, the player is stopped, so an earlier show does not keep playing
            // behind the cover image.
            livePlayer?.stop()
            livePlayer?.h()
        }
    }

    // Kept separate from the source effect, so pausing or resuming on a page change does not
    // rebuild the media source.
    LaunchedEffect(key1 = livePlayer, playWhenReady) {
        livePlayer ?: return@LaunchedEffect
        // playback state 4: ended
        if (playWhenReady && livePlayer.T() == 4) {
            livePlayer.O(0L)
        }
        livePlayer.p(playWhenReady)
    }

    // Polling runs in its own main-thread scope, not the composition's. The returned cancellation
    // object is the only thing that stops it when the player changes or the view leaves
    // composition.
    DisposableEffect(
        key1 = livePlayer
    ) {
        val progressJob =
            CoroutineScope(Dispatchers.Main).launch(
                block = LiveAndImageSliderLiveViewProgressPolling(livePlayer, onVideoProgressChanged)
            )
        LiveAndImageSliderLiveViewProgressJobCancellation(progressJob)
    }

    // The video surface replaces the placeholder only while the player reports playing. Paused,
    // buffering or missing playback shows the cover image stretched to fill the bounds.
    if (uriToPlay != null && livePlayer != null) {
        if (livePlayer.isPlaying) {
            VideoPlayerView(
                livePlayer,
                modifier
            )
        } else {
            AsyncImage(
                model = placeholderImage,
                contentDescription = null,
                placeholder = ColorPainter(
                    Color(0xFFF7F7F7)
                ),
                modifier = modifier,
                contentScale = ContentScale.FillBounds
            )
        }
    } else {
        AsyncImage(
            model = placeholderImage,
            placeholder = ColorPainter(Color(0xFFF7F7F7)),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillBounds
        )
    }
}


/**
 * Soft coloured glow placed behind slide content. The caller sets its size and position through
 * modifier, and the glow takes a circular shape.
 */
private fun OvalOverlayBox(
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.then(
            // blur is only available from API 31, older versions fall back to a shadow
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Modifier
                    .blur(100.dp, BlurredEdgeTreatment.Unbounded)
                    .background(color, CircleShape)
            } else {
                Modifier.boxShadow(
                    color,
                    100.dp,
                    50.dp,
                    DpOffset(0.dp, 50.dp),
                    CircleShape
                )
            }
        )
    )
}

/**
 * Caps how many products the list-based SkusRow shows before it adds a see-more button. It also
 * switches the divider colour in the component slider.
 */
private const val SKUS_ROW_MAX_ITEMS = 30


/**
 * Component-driven slider: banners in a pager, then either a product drawer or slide text, with a
 * streaming player that can animate over the banner area. Page changes reset the player and drawer
 * flags for the newly settled banner.
 */
fun LiveAndImageSlider(
    data: ImageAndLiveSliderComponent,
    onBannerClick: (Banner) -> Unit,
    modifier: Modifier = Modifier,
    shouldShowStreamingPlayer: Boolean = true,
    isPrefetch: Boolean = false,
    onHide: () -> Unit = {},
) {
    // A component without banners throws IllegalArgumentException here, before any state is
    // created.
    require(data.banners.isNotEmpty()) {
        "ImageAndLiveSliderComponent:${data.id} has no banner"
    }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The page count reads data.banners on each call, so it follows the current banner list.
    val pagerState = rememberPagerState(pageCount = { data.banners.size })
    // Saveable, so an open product drawer survives configuration changes.
    var showSkuDraw by rememberSaveable { mutableStateOf(false) }
    // Starts true only for a video component that has media and is allowed to stream.
    var showPlayer by remember {
        mutableStateOf(data.isVideo && data.video != null && shouldShowStreamingPlayer)
    }
    // Components without media fall back to portrait layout.
    val orientation = data.video?.orientation ?: LandingVideoO.PORTRAIT.value
    // One menu manager per composition, shared by the settled-page effect, the product row scroll
    // callback, the menu button and the menu drawer.
    val showVideoMenu = remember { LiveAndImageSliderMenuManager() }

    // When slides exist, each banner page needs a matching slide, because the pager's current page
    // indexes data.slides directly.
    val drawSkus = if (data.slides.isNotEmpty()) {
        data.slides[pagerState.currentPage].slideSkus.ifEmpty { emptyList() }
    } else { data.skus.ifEmpty { emptyList() } }
    // isFirstVideo marks the first media as shown in place at landing. justChangePage toggles on
    // settled page changes to track whether a page change just happened.
    var isFirstVideo by remember { mutableStateOf(false) }
    var justChangePage by remember { mutableStateOf(false) }
    // Becoming allowed to stream right after a page change marks the media as the first video.
    LaunchedEffect(key1 = shouldShowStreamingPlayer) {
        if (shouldShowStreamingPlayer && justChangePage) {
            isFirstVideo = true
            justChangePage = true
        }
    }

    /*Reset show player flag*/
    LaunchedEffect(key1 = pagerState.settledPage) {
        logd("ON_PAGE_CHANGE: CURRENT_PAGE=${pagerState.currentPage}, " +
            "SETTLED_PAGE=${pagerState.settledPage}, showSkuDraw=$showSkuDraw, showPlayer=$showPlayer")
        // Runs whenever the pager settles on a page, and only for indices inside the banner list.
        if (pagerState.settledPage in data.banners.indices) {
            val isVideo = data.banners[pagerState.currentPage].isLiveStream
            // Every branch ends with the current banner's live-stream flag: true with true gives
            // true, true with false gives false, and false gives the flag itself.
            showPlayer = if (showPlayer && isVideo) true else if (showPlayer) false else isVideo
            // With slides, the drawer opens exactly when the new slide has products.
            if (data.slides.isNotEmpty()) { showSkuDraw = data.slides[pagerState.currentPage].slideSkus.isNotEmpty() }

            // Becomes true only when it was false, streaming is allowed and the page is a live
            // stream. Two settles on live-stream pages in a row therefore go false, true, false.
            justChangePage = !justChangePage && shouldShowStreamingPlayer && isVideo
            /*turn the flag to false, track first item if the StreamingPlayer leaving screen*/
            if (!justChangePage && pagerState.settledPage == 0 && shouldShowStreamingPlayer) {
                isFirstVideo = false
            }
            logd("ON_PAGE_IS_VIDEO_OR_NOT $justChangePage $isVideo $isFirstVideo ")
            // Any settled page change closes the video menu.
            showVideoMenu.onHide()
        }
    }

    // More than SKUS_ROW_MAX_ITEMS products means the see-more button will appear, and the divider
    // turns black; otherwise it stays white.
    val dividerColor = if (drawSkus.size > SKUS_ROW_MAX_ITEMS) Color.Black else Color.White
    // A missing or empty colour code gives a white block background.
    val bgColor = if (data.bgColorCode.isNullOrEmpty()) Color.White else {
        getColorFromApiColorCode(data.bgColorCode)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(bgColor),
    ) {
        // Hide the view and show a divider line if showAdvBlock is false
        if (data.showAdvBlock) {
            // The banner area draws above its siblings. It grows by the round-corner offset only
            // while products exist and the device runs below API 34.
            BroadcastSliderContent(
                banners = data.banners,
                pagerState = pagerState,
                orientation = orientation,
                shouldShowStreamingPlayer = shouldShowStreamingPlayer,
                streamUrlPair = data.streamUrlPair,
                media = data.video,
                isPrefetch = isPrefetch,
                onBannerClick = onBannerClick,
                onHide = onHide,
                isFirstMedia = isFirstVideo,
                modifier = Modifier.zIndex(4f).height((LiveAndImageSliderOptions.BANNER_HEIGHT +
                    if (drawSkus.isNotEmpty() && Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        LiveAndImageSliderOptions.BANNER_ROUND_CORNER_OFFSET
                    } else 0).dp)
            )
        } else {
            // With the advertising block hidden, a 3dp line in the block colour stands in for it.
            HorizontalDivider(color = bgColor, thickness = 3.dp)
        }

        Spacer(modifier = Modifier.height(LiveAndImageSliderOptions.BLOCK_SPACING))

        // Switches between the collapsed and drawer layouts on showSkuDraw. Entering fades in
        // without sliding, and leaving slides down by its full height while fading out.
        AnimatedContent(
            targetState = showSkuDraw,
            transitionSpec = {
                slideInVertically { 0 } + fadeIn() togetherWith
                        slideOutVertically { it } + fadeOut() using
                        SizeTransform { _, _ ->
                            keyframes { // Expand from the top.
                                IntSize(0, 200)
                            }
                        }
            },
            label = ""
        ) { flag ->
            if (!flag && drawSkus.isNotEmpty()) {
                // Collapsed with products: a tap area of slide height that scrolls the banner
                // pager back to the first page.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LiveAndImageSliderOptions.SLIDE_ITEM_HEIGHT)
                        .clickable { scope.launch { pagerState.animateScrollToPage(0) } }
                )
            } else {
                // Full pager. Page changes clear the buffer queue and drop the first-video mark
                // when streaming is allowed. Load-more queues the slide after the settled one.
                // resetPlayer closes the drawer and syncs the player with the current banner.
                ImagePager(
                    numOfLevelMatch = data.useLevelMatchingProductCard,
                    dataBlockColorCode = data.bgColorCode,
                    slides = data.slides,
                    videoBlockSlides = data.videoBlockSlides,
                    shouldShowStreamingPlayer = shouldShowStreamingPlayer,
                    currentMedia = if (data.isVideo) { data.video } else null,
                    onHide = onHide,
                    slideRefreshPlayer = data.slideRefreshPlayer,
                    showSkuDraw = flag,
                    drawSkusFlow = getProductsFlowByKey(key = data.id.orEmpty())
                        .collectAsStateWithLifecycle().value,
                    autoPlayInterval = data.autoPlayInterval,
                    pagerState = pagerState,
                    scope = scope,
                    isLiveStream = data.isLiveStream,
                    isVideo = data.isVideo,
                    isFirstMedia = isFirstVideo,
                    onChangePage = {
                        cleanBufferQueue()
                        isFirstVideo = if (shouldShowStreamingPlayer) false else isFirstVideo
                    },
                    onLoadMore = {
                        getProductsFlowManager().addPageLoader(
                            key = data.id.orEmpty(),
                            pageLoader = DrawSkusPageLoader(
                                id = data.id.orEmpty(),
                                loadKey = pagerState.settledPage + 1,
                                condition = { key -> key in data.slides.indices },
                                onSuccess = { _, lastKey, _ ->
                                    pagerState.animateScrollToPage(page = lastKey)
                                },
                                onGetLastKey = { slides ->
                                    val lastKey = pagerState.settledPage
                                    slides.firstOrNull { it > lastKey } ?: lastKey
                                },
                                dataBlock = data,
                            )
                        )
                    },
                    resetPlayer = {
                        logd("ON_RESET_PLAYER: CURRENT_PAGE=${pagerState.currentPage}, " +
                            "SETTLED_PAGE=${pagerState.settledPage}, showSkuDraw=$showSkuDraw, " +
                            "showPlayer=$showPlayer")
                        showSkuDraw = false
                        showPlayer = false
                        showPlayer = data.banners[pagerState.currentPage].isLiveStream
                        isFirstVideo = shouldShowStreamingPlayer
                    },
                    playerVolume = data.isMuted,
                )
            }

            // The player overlays the pager only when streaming is allowed, the player is on, the
            // drawer flag is set and the media is a video or live stream. zIndex 20 keeps it above
            // the pager content.
            AnimatedVisibility(
                visible = shouldShowStreamingPlayer && showPlayer && flag && (data.video?.type ==
                        MediaType.LIVESTREAM || data.video?.type == MediaType.VIDEO),
                enter = (slideInVertically { it/2 } + fadeIn()),
                exit = (slideOutVertically { -it/2 } + fadeOut()),
                modifier = Modifier.zIndex(20f),
            ) {
                /*In PWA , use shouldShowStreamingPlayer instead of the showStreamingPlayer.
                * shouldShowStreamingPlayer ->
                *   Define caller of the function allow loading Website anywhere.
                * showStreamingPlayer ->
                *   Define showStreamingPlayer on Landing
                *   when it is set to false, the one on landing is removed from the parent's composition.
                * showPlayer ->
                * 	showPlayer for switching the player position and Videoblock.
                *   auto player size = 0, showPlayer = false,
                * 	video is auto but not on the page, showPlayerOnLanding = true, showVideo = false
                * showVideo ->
                * 	showVideo = !dataBlock.isAutoVideo ||(dataBlock.isAutoVideo && !dataBlock.isOnPage)
                * sequence of boolean :: (showStreamingPlayer , showPlayer, showVideo)
                * module in HTML => (false, false, false)
                * other module => (false, false, true)
                * first video (Streaming player animating at landing) => (true, true, false)
                * other video => (true, false, true)
                * live.lihk => (true, false, true)
                * */
                PlayerComponent(
                    orientation = orientation,
                    isFullScreen = showSkuDraw,
                    media = data.video,
                    streamUrlPair = data.streamUrlPair,
                    isPrefetch = isPrefetch,
                    managerOnHide = onHide,
                    isStopLocal = pagerState.settledPage !in data.banners.indices,
                    videoVolume = data.isMuted,
                )
            }
        }

        Spacer(modifier = Modifier.height(LiveAndImageSliderOptions.BLOCK_SPACING))

        when {

            // The drawer needs both the flag and at least one product. Otherwise the slide text is
            // shown.
            showSkuDraw && drawSkus.isNotEmpty() -> {
                // Resolves to the list-based SkusRow, because this scroll lambda takes a Boolean.
                SkusRow(
                    skus = drawSkus,
                    onMoreClick = { showSkuDraw = false },
                    onScrollStateChanged = { isScrollInProgress ->
                        if (isScrollInProgress) {
                            hideKeyboard(context)
                            showVideoMenu.onHide()
                        }
                    },
                    content = { product ->
                        HomeProductItem(
                            productModel = product.product?.toHkTvProductModel(),
                            showGlobalProductTag = product.product?.isGlobalProduct.orFalse(),
                            showSameAndNextDayDeliveryTag = product.product?.expressDelivery.orFalse(),
                        )
                        if (!product.levelName.isNullOrEmpty() && drawSkus.indexOf(product) == 1) {
                            // The menu button follows the second product, and only when that
                            // product has a level name. indexOf returns the first equal product,
                            // so a duplicate of the second item does not add another button.
                            VideoMenuButton(data = data, showVideoMenu = showVideoMenu)
                        }
                        LevelMatchTips(
                            index = drawSkus.lastIndex,
                            levelName = product.levelName,
                            dataBlockColorCode = data.bgColorCode,
                            numOfLevelMatch = data.useLevelMatchingProductCard,
                            showTips = showSkuDraw,
                            onChange = { show ->
                                getProductsFlowManager().update(
                                    key = data.id.orEmpty(),
                                    show = show && pagerState.settledPage == pagerState.currentPage,
                                    items = drawSkus,
                                    index = pagerState.currentPage,
                                )
                            }
                        )
                    },
                    modifier = Modifier.height(LiveAndImageSliderOptions.DRAW_ROW_HEIGHT),
                )

                // The divider is indented 16dp from the start and coloured by the product count
                // rule above.
                HorizontalDivider(
                    color = dividerColor,
                    thickness = 0.5.dp,
                    modifier = Modifier.padding(start = 16.dp)
                )

                // A component without an id uses a string resource as the menu identifier.
                VideoMenuDraw(
                    data = data,
                    id = data.id ?: context.getString(R.string.click_and_collect_video),
                    showVideoMenu = showVideoMenu,
                )
            }

            else -> {
                // Remembered per composition, so the impression below is sent at most once while
                // this branch stays composed.
                var isTracked by remember { mutableStateOf(false) }
                // With slides, all four fields come from the current slide. Otherwise they come
                // from the component, and the title is empty unless useTitle is true.
                SlideContent(
                    title = if (data.slides.isNotEmpty()) {
                        data.slides[pagerState.currentPage].title
                    } else { if (data.useTitle == true) data.title else "" },
                    titleColorCode = if (data.slides.isNotEmpty()) {
                        data.slides[pagerState.currentPage].titleColor
                    } else { data.titleColorCode },
                    description = if (data.slides.isNotEmpty()) {
                        data.slides[pagerState.currentPage].description
                    } else { data.description },
                    descriptionColorCode = if (data.slides.isNotEmpty()) {
                        data.slides[pagerState.currentPage].fontColor
                    } else { data.fontColorCode },
                    modifier = Modifier.height(LiveAndImageSliderOptions.SLIDE_ITEM_HEIGHT),
                )

                // The helper returns the updated tracked flag. Impressions are sent only on API 29
                // or 30, only for the landing streaming block, and never in preview or inspection
                // mode.
                isTracked = isTracked.trackEventIfInViewPort(
                    block = {
                        if (LocalInspectionMode.current) {
                            return@trackEventIfInViewPort
                        }

                        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ||
                                Build.VERSION.SDK_INT == Build.VERSION_CODES.R) &&
                            data.id == LANDING_STREAMING_BLOCK
                        ) {
                            lihkLatestUpdateEvent(
                                block = data,
                                trackImpression = get(),
                            )
                        }
                    },
                )
            }

        }

        Spacer(modifier = Modifier.height(LiveAndImageSliderOptions.BLOCK_SPACING))
    }
}


/**
 * Banner pager content. Each page draws by orientation, landscape or portrait banner, and any
 * other orientation falls back to the player. The settled page then adds an overlay for video or
 * live-stream banners.
 */
private fun BroadcastSliderContent(
    banners: List<Banner>,
    pagerState: PagerState,
    orientation: String,
    shouldShowStreamingPlayer: Boolean,
    streamUrlPair: Map<String, String>,
    media: Media?,
    isPrefetch: Boolean,
    onBannerClick: (Banner) -> Unit,
    onHide: () -> Unit,
    isFirstMedia: Boolean,
    modifier: Modifier = Modifier,
) {
    // Media counts as displayed only while streaming is allowed, the pager is not mid-scroll and
    // the media is a video or live stream.
    BroadcastSlider(
        pagerState = pagerState,
        banners = banners,
        isMediaDisplayed = shouldShowStreamingPlayer && !pagerState.isScrollInProgress &&
                (media?.type == MediaType.VIDEO || media?.type == MediaType.LIVESTREAM),
        modifier = modifier,
        content = { page ->
            Box {
                // The orientation string picks the layout. Values other than the landscape and
                // portrait ones render the player, if streaming is allowed.
                when (orientation) {

                    LandingVideoO.LANDSCAPE.value -> {
                        LandscapeBanner(
                            banner = banners[page],
                            streamUrlPair = streamUrlPair,
                            bannerWidth = LiveAndImageSliderOptions.BANNER_WIDTH.dp,
                            bannerHeight = LiveAndImageSliderOptions.BANNER_HEIGHT.dp,
                            onBannerClick = onBannerClick,
                        )
                    }

                    LandingVideoO.PORTRAIT.value -> {
                        PortraitBanner(
                            banner = banners[page],
                            bannerWidth = LiveAndImageSliderOptions.BANNER_WIDTH.dp,
                            bannerHeight = LiveAndImageSliderOptions.BANNER_HEIGHT.dp,
                            streamUrlPair = streamUrlPair,
                            onBannerClick = onBannerClick,
                        )
                    }

                    else -> {
                        // Without streaming permission, unknown orientations leave the page empty
                        // apart from the box.
                        if (shouldShowStreamingPlayer) {
                            PlayerComponent(
                                orientation = orientation,
                                isFullScreen = false,
                                media = media,
                                streamUrlPair = streamUrlPair,
                                isPrefetch = isPrefetch,
                                managerOnHide = onHide,
                                isStopLocal = pagerState.settledPage !in banners.indices,
                                videoVolume = false, // banner slider always set video to mute
                            )
                        }
                    }

                }
            }

            if (pagerState.settledPage == page) {
                // Overlays apply only to the settled page. showPlayer is true when this is the
                // first media and it is a video or live stream.
                val showPlayer = isFirstMedia && (media?.type == MediaType.VIDEO ||
                        media?.type == MediaType.LIVESTREAM)
                // A video banner gets an empty box of banner size in place of an overlay.
                if (banners[page].isVideo) {

                    Box(
                        modifier = Modifier.size(
                            width = LiveAndImageSliderOptions.BANNER_WIDTH.dp,
                            height = LiveAndImageSliderOptions.BANNER_HEIGHT.dp,
                        )
                    )

                } else if (banners[page].isLiveStream) {

                    // A live-stream banner redraws its banner or player only while the first-media
                    // player is not shown, sliding out upward when that player takes over.
                    AnimatedVisibility(
                        visible = !showPlayer,
                        enter = (slideInVertically { it / 2 } + fadeIn()),
                        exit = (slideOutVertically { -it / 2 } + fadeOut()),
                        modifier = Modifier.zIndex(20f),
                    ) {
                        when (orientation) {

                            LandingVideoO.LANDSCAPE.value -> {
                                LandscapeBanner(
                                    banner = banners[page],
                                    streamUrlPair = streamUrlPair,
                                    bannerWidth = LiveAndImageSliderOptions.BANNER_WIDTH.dp,
                                    bannerHeight = LiveAndImageSliderOptions.BANNER_HEIGHT.dp,
                                    onBannerClick = onBannerClick,
                                )
                            }

                            LandingVideoO.PORTRAIT.value -> {
                                PortraitBanner(
                                    banner = banners[page],
                                    bannerWidth = LiveAndImageSliderOptions.BANNER_WIDTH.dp,
                                    bannerHeight = LiveAndImageSliderOptions.BANNER_HEIGHT.dp,
                                    streamUrlPair = streamUrlPair,
                                    onBannerClick = onBannerClick,
                                )
                            }

                            else -> {
                                if (shouldShowStreamingPlayer) {
                                    PlayerComponent(
                                        orientation = orientation,
                                        isFullScreen = false,
                                        media = media,
                                        streamUrlPair = streamUrlPair,
                                        isPrefetch = isPrefetch,
                                        managerOnHide = onHide,
                                        isStopLocal = pagerState.settledPage !in
                                                banners.indices,
                                        videoVolume = false, // banner slider always set video to mute
                                    )
                                }
                            }
                        }
                    }

                }
            }

        },
    )
}


/**
 * Product row for the component drawer. It reports scroll start and stop, shows at most
 * SKUS_ROW_MAX_ITEMS items, and appends a see-more button past that limit. An empty list gives an
 * empty row.
 */
private fun <T> SkusRow(
    skus: List<T>,
    onMoreClick: () -> Unit,
    onScrollStateChanged: (isScrollInProgress: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    val listState = rememberLazyListState()
    val isScrollInProgress = listState.isScrollInProgress

    // Keyed on the scroll flag, so the callback fires once per start and once per stop, not on
    // every scroll frame.
    LaunchedEffect(isScrollInProgress) {
        onScrollStateChanged(listState.isScrollInProgress)
    }

    // Only the first items are listed; a more button follows when there are more skus
    val displaySkus = remember(skus) { skus.take(SKUS_ROW_MAX_ITEMS) }

    // 24dp leading and 16dp trailing padding with 8dp gaps between items.
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(
            start = 24.dp,
            end = 16.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        items(displaySkus) { sku ->
            content(sku)
        }

        // For example, 45 products show 30 items plus the button, while exactly 30 show no button.
        if (skus.size > SKUS_ROW_MAX_ITEMS) {
            item {
                SeeMoreButton(onClick = onMoreClick)
            }
        }
    }
}


/**
 * Two-line title and one-line description. Missing text becomes empty strings, and missing or
 * invalid colour codes fall back to white.
 */
private fun SlideContent(
    title: String? = null,
    titleColorCode: String? = null,
    description: String? = null,
    descriptionColorCode: String? = null,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
    ) {
        // "<br>" markers in the title become line breaks, and the title then ellipsizes after two
        // lines.
        Text(
            text = (title?:"").replace("<br>", "\n"),
            modifier = Modifier.padding(horizontal = 24.dp),
            color = getColorFromApiColorCode(titleColorCode, Color.White),
            style = TextStyle(
                fontSize = 24.sp,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                fontWeight = FontWeight(600),
                lineHeight = 33.6.sp,
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = description?:"",
            modifier = Modifier.padding(horizontal = 24.dp),
            color = getColorFromApiColorCode(descriptionColorCode, Color.White),
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}


/**
 * Holds the video menu's popup state as Compose state, so readers recompose when it opens, closes
 * or moves. An offset of Offset.Zero means the menu is closed.
 */
private class LiveAndImageSliderMenuManager {
    val show = mutableStateOf(false)
    val offset = mutableStateOf(Offset.Zero)
    val size = mutableStateOf(IntSize.Zero)
    val layoutDirection = mutableStateOf(LayoutDirection.Ltr)

    /**
     * Size and layout direction are left as they were; only visibility and the offset sentinel are
     * reset.
     */
    fun onHide() {
        show.value = false
        offset.value = Offset.Zero
    }

    /**
     * Toggles the menu. A call while the offset is set closes it; otherwise the anchor is measured
     * and the menu opens.
     */
    fun onShow(
        layoutCoordinates: LayoutCoordinates,
        anchorSize: IntSize,
        anchorLayoutDirection: LayoutDirection,
    ) {
        if (offset.value != Offset.Zero) onHide() else {
            val gap = with(layoutCoordinates) {
                // Inside with(layoutCoordinates) the bare size is the coordinates' size, so the
                // stored width comes from the layout, not from anchorSize.
                this@LiveAndImageSliderMenuManager.size.value = size
                layoutDirection.value = anchorLayoutDirection
                // Anchor point at 10% of its width along its bottom edge, converted to window
                // coordinates. A 200×60 anchor gives the local point (20, 60).
                localToWindow(Offset(anchorSize.width.toFloat().div(10), anchorSize.height.toFloat()))
            }
            // Raised by VIDEO_MENU_TOP_GAP. If the result were exactly Offset.Zero, the next call
            // would open the menu again instead of closing it.
            offset.value = Offset(gap.x, gap.y - LiveAndImageSliderOptions.VIDEO_MENU_TOP_GAP)
            show.value = true
        }
    }

    /**
     * Popup positioner. The horizontal offset depends on the stored layout direction; the vertical
     * offset is always the anchor's bottom.
     */
    fun getContentOffset(
        popupContentSize: IntSize,
        windowSize: IntSize,
        anchorBound: IntRect,
    ): IntOffset {
        logd("CompositionStarted", "getContentOffset $offset $anchorBound")
        // In left-to-right layouts, x shifts left by 90% of the stored width: an offset of 500
        // with width 200 gives 320. Right-to-left layouts use the offset as is.
        return IntOffset(
            x = if (layoutDirection.value == LayoutDirection.Ltr) {
                (offset.value.x - size.value.width.times(other = 0.9)).toInt()
            } else offset.value.x.toInt(),
            y = anchorBound.bottom,
        )
    }
}

/**
 * Draws every pager page of the hero slider. Each virtual index is reduced to a real page, and the
 * page shows either the live view with its host text and products or a slide's image or video with
 * its text and products. Playback and volume go only to the page whose index equals the pager's
 * current page.
 */
private fun SliderContainer(
    pageCode: String,
    livePlayer: ExoPlayer?,
    heroLive: HeroShowEpgDto?,
    heroLiveViewCount: Int?,
    slides: List<HeroSliderItem>,
    isPauseProgress: Boolean,
    playerVolume: Float,
    videoHeroSlideMap: Map<String, KocHeroSlideVod>,
    onHeroLiveClick: (ExoPlayer?) -> Unit,
    onLiveSkuMoreClick: (ExoPlayer?) -> Unit,
    onLiveProductClick: (HeroShowEpgDto.ProductInformation, Int) -> Unit,
    onSlideClick: (ImageData?, Int) -> Unit,
    onSlideProductClick: (HeroSliderItem, Int) -> Unit,
    onSkuListScrollStateChanged: (Int) -> Unit,
    onVideoSliderProgressChanged: (Long, Int) -> Unit,
    pagerState: PagerState,
    liveUriToPlay: Uri?,
    isLiveClip: Boolean,
    onLivePlaybackCompleted: () -> Unit = LiveAndImageSliderSliderContainerClosure,
    modifier: Modifier = Modifier,
) {
    // One extra page is composed on each side, so neighbouring slides are ready while swiping.
    HorizontalPager(
        modifier = modifier,
        state = pagerState,
        beyondBoundsPageCount = 1,
    ) { index ->
        val count = slides.size + if (heroLive != null) 1 else 0
        // currentPage is reduced for click reporting, while playback checks below compare raw
        // indices. Of the virtual pages that share a slide, only the one on screen plays.
        val currentPage = pagerState.currentPage % count
        val page = index % count
        // With a live show and 3 slides, index 6 reduces to page 2, which is not live and maps to
        // slides[1]. Index 4 reduces to 0, the live page.
        val (isLiveSlide, actualPage) =
            if (heroLive != null) {
                (page == 0) to (page - 1)
            } else {
                false to page
            }
        val context = LocalContext.current
        // The colour comes from the show's primary theme colour or the slide's main gradient
        // colour, falling back to the default for pageCode.
        val slideColor = remember(pageCode) {
            if (isLiveSlide) {
                heroLive?.theme?.primaryThemeColor.getColorFromApiColorCode(
                    getDefaultHeroSliderThemeColor(pageCode)
                )
            } else {
                slides[actualPage].gradientColor?.main.getColorFromApiColorCode(
                    getDefaultHeroSliderThemeColor(pageCode),
                )
            }
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // A blurred fade, 84dp tall, from translucent to solid grey blends the bottom of the
            // page into the background.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .blur(15.dp)
                    .fillMaxWidth()
                    .height(84.dp)
                    .background(
                        Brush.verticalGradient(
                            0.00f to Color(0x33F7F7F7),
                            1.00f to Color(0xFFF7F7F7),
                        ),
                    ),
            )
            // Page body, 558dp tall, with a shadow in the slide colour at half opacity.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(558.dp)
                    .boxShadow(
                        slideColor.copy(alpha = 0.5f),
                        15.dp,
                        0.dp,
                    ),
            ) {
                // Clipping to 36dp bottom corners happens after the padding, so the media and glow
                // inside stay within the rounded shape.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .fillMaxSize()
                        .padding(bottom = 8.dp)
                        .background(Color.Transparent)
                        .clip(RoundedCornerShape(bottomEnd = 36.dp, bottomStart = 36.dp)),
                ) {
                    if (isLiveSlide) {
                        // Only the live page on screen is audible
                        if (pagerState.currentPage == index) {
                            livePlayer?.g1(playerVolume)
                        } else {
                            livePlayer?.g1(0f)
                        }
                        // LiveView receives the cover photo as placeholder and the show's seek
                        // time as starting position. It plays only on the current index and
                        // repeats only for KOC_VOD shows.
                        LiveView(
                            context,
                            livePlayer,
                            liveUriToPlay,
                            isLiveClip,
                            heroLive?.coverPhoto?.url?.let { OCCUtils.getImageLink(it) },
                            Modifier
                                .fillMaxSize()
                                .clickableNoRipple(
                                    onClick = LiveAndImageSliderSliderContainerClosure2x1x1x1x2(
                                        onHeroLiveClick,
                                        livePlayer,
                                    ),
                                ),
                            heroLive?.seekTime ?: 0L,
                            pagerState.currentPage == index,
                            remember(onVideoSliderProgressChanged, index) {
                                // Remembered per callback and index, so LiveView's progress
                                // polling keeps one reporter for this page.
                                LiveAndImageSliderSliderContainerClosure2x1x1x1x3x1(
                                    onVideoSliderProgressChanged,
                                    index,
                                )
                            },
                            onLivePlaybackCompleted,
                            heroLive?.liveShowAppType == LiveShow.LiveShowAppType.KOC_VOD,
                        )
                    } else {
                        // Slides with a video entry keyed by postId play that video; every other
                        // slide shows its image.
                        val item = slides[actualPage]
                        if (videoHeroSlideMap.containsKey(item.postId)) {
                            val lifecycleOwner = LocalLifecycleOwner.current
                            val isHeroPageVisible = remember { mutableStateOf(true) }
                            // A lifecycle-based effect gets the visibility holder, and the video
                            // plays only while this page is current and the holder says visible.
                            DisposableEffect(
                                lifecycleOwner,
                                LiveAndImageSliderSliderContainerClosure2x1x1x1x4(
                                    lifecycleOwner,
                                    isHeroPageVisible,
                                ),
                            )
                            // VideoPlayerContent receives whether the page is current, the stream
                            // and cover addresses, the play condition, the pause flag, the shared
                            // volume, a click handler and a progress reporter for this index.
                            videoHeroSlideMap[item.postId]?.let { kocHeroSlideVod ->
                                VideoPlayerContent(
                                    pagerState.currentPage == index,
                                    kocHeroSlideVod.streamingUrl,
                                    kocHeroSlideVod.coverPhoto.url,
                                    pagerState.currentPage == index && isHeroPageVisible.value,
                                    isPauseProgress,
                                    playerVolume,
                                    Modifier.clickableNoRipple(
                                        onClick = LiveAndImageSliderSliderContainerClosure2x1x1x1x5x1(
                                            item,
                                            context,
                                        ),
                                    ),
                                    remember(onVideoSliderProgressChanged, index) {
                                        LiveAndImageSliderSliderContainerClosure2x1x1x1x5x2x1(
                                            onVideoSliderProgressChanged,
                                            index,
                                        )
                                    },
                                )
                            }
                        } else {
                            val image = item.image
                            // The dark background shows while the image loads or where it does not
                            // cover. The click reports the image, the reduced page index and the
                            // slide.
                            AsyncImage(
                                model = image?.url,
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color(0xB31C1C25))
                                    .clickableNoRipple(
                                        onClick = LiveAndImageSliderSliderContainerClosure2x1x1x1x6(
                                            image,
                                            onSlideClick,
                                            currentPage,
                                            item,
                                        ),
                                    ),
                                placeholder = ColorPainter(Color(0xFFF7F7F7)),
                                contentScale = ContentScale.Crop,
                            )
                        }
                    }
                    // The glow is weaker on the live page (0.3) than on slides (0.65). It is 400dp
                    // square, shifted 59dp left and 374dp down from the top centre.
                    OvalOverlayBox(
                        slideColor.copy(alpha = if (isLiveSlide) 0.3f else 0.65f),
                        Modifier
                            .align(Alignment.TopCenter)
                            .offset((-59).dp, 374.dp)
                            .width(400.dp)
                            .height(400.dp),
                    )
                }
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
            ) {
                if (isLiveSlide) {
                    // A show with a postUuid is treated as a replay, both for the tag and for the
                    // product label.
                    val hasPostUuid = heroLive?.postUuid != null
                    LiveContent(
                        heroLive?.hostName,
                        heroLive?.hostIcon?.url?.let { OCCUtils.getImageLink(it) },
                        heroLive?.showName,
                        heroLive?.verified ?: false,
                        heroLiveViewCount ?: 0,
                        heroLive?.geoLocation,
                        hasPostUuid,
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                    )
                    // Without products, a 48dp spacer keeps the text at the same height as on
                    // pages that have products.
                    if (heroLive != null && !heroLive.productInformationList.isNullOrEmpty()) {
                        LiveSkus(
                            heroLive.productInformationList,
                            hasPostUuid,
                            LiveAndImageSliderSliderContainerClosure2x1x2x2(onLiveSkuMoreClick, livePlayer),
                            onLiveProductClick,
                            onSkuListScrollStateChanged,
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                        )
                    } else {
                        Spacer(modifier = Modifier.height(48.dp))
                    }
                } else {
                    val item = slides[actualPage]
                    // Slide text uses the main font colours of the title and description.
                    SlideContent(
                        item.title?.text,
                        item.title?.fontColor?.main,
                        item.description?.text,
                        item.description?.fontColor?.main,
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                    )
                    // Without boxes, the same 48dp spacer stands in for the product row.
                    if (!item.boxes.isNullOrEmpty()) {
                        SliderSkus(
                            item.boxes ?: emptyList(),
                            LiveAndImageSliderSliderContainerClosure2x1x2x3(onSlideProductClick, item),
                            onSkuListScrollStateChanged,
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                        )
                    } else {
                        Spacer(modifier = Modifier.height(48.dp))
                    }
                }
            }
        }
    }
}
