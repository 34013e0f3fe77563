package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.os.Build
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
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import kotlinx.coroutines.launch

private const val SKUS_ROW_MAX_ITEMS = 30

@ExperimentalFoundationApi
@Composable
fun LiveAndImageSlider(
    data: ImageAndLiveSliderComponent,
    onBannerClick: (Banner) -> Unit,
    modifier: Modifier = Modifier,
    shouldShowStreamingPlayer: Boolean = true,
    isPrefetch: Boolean = false,
    onHide: () -> Unit = {},
) {
    // The pager page count comes from the banners, and every page lookup below indexes them, so an
    // empty list fails here instead.
    require(data.banners.isNotEmpty()) {
        "ImageAndLiveSliderComponent:${data.id} has no banner"
    }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The page count is read lazily, so a change in the banner count is picked up without
    // recreating the state.
    val pagerState = rememberPagerState(pageCount = { data.banners.size })
    // The SKU drawer state survives configuration changes, but the player flags below do not and
    // restart from the data.
    var showSkuDraw by rememberSaveable { mutableStateOf(false) }
    var showPlayer by remember {
        // The player starts on only when the block is a video, has a media object, and the caller
        // allows the streaming player.
        mutableStateOf(data.isVideo && data.video != null && shouldShowStreamingPlayer)
    }
    val orientation = data.video?.orientation ?: LandingVideoO.PORTRAIT.value
    val showVideoMenu = remember { LiveAndImageSliderMenuManager() }

    val drawSkus = if (data.slides.isNotEmpty()) {
        // This indexes slides with the pager page, so the slides list is expected to be at least
        // as long as the banner list. Otherwise this throws once the pager passes the last slide.
        data.slides[pagerState.currentPage].slideSkus.ifEmpty { emptyList() }
    } else { data.skus.ifEmpty { emptyList() } }
    var isFirstVideo by remember { mutableStateOf(false) }
    var justChangePage by remember { mutableStateOf(false) }
    // isFirstVideo is set only if the player becomes allowed while a page change is still marked
    // as pending.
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
        // settledPage can lie outside the banner indices, for example if the banner list shrinks,
        // so nothing is indexed unless it falls inside.
        if (pagerState.settledPage in data.banners.indices) {
            // The banner is read at currentPage, not settledPage. Both are normally equal once the
            // page has settled.
            val isVideo = data.banners[pagerState.currentPage].isLiveStream
            // A player already showing stays on only when the new page is also a live stream; a
            // hidden player turns on exactly when the new page is a live stream.
            showPlayer = if (showPlayer && isVideo) true else if (showPlayer) false else isVideo
            if (data.slides.isNotEmpty()) { showSkuDraw = data.slides[pagerState.currentPage].slideSkus.isNotEmpty() }

            // This toggles on each settled page change. It is true only when it was false before,
            // the streaming player is allowed and the page is a live stream, so two live pages in
            // a row give true, then false.
            justChangePage = !justChangePage && shouldShowStreamingPlayer && isVideo
            /*turn the flag to false, track first item if the StreamingPlayer leaving screen*/
            if (!justChangePage && pagerState.settledPage == 0 && shouldShowStreamingPlayer) {
                isFirstVideo = false
            }
            logd("ON_PAGE_IS_VIDEO_OR_NOT $justChangePage $isVideo $isFirstVideo ")
            showVideoMenu.onHide()
        }
    }

    // The row divider turns black once the SKUs exceed the row limit, which is also when SkusRow
    // adds its see-more button.
    val dividerColor = if (drawSkus.size > SKUS_ROW_MAX_ITEMS) Color.Black else Color.White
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
            // When the ad block is hidden, a 3 dp line in the background colour keeps the spacing
            // in place.
            HorizontalDivider(color = bgColor, thickness = 3.dp)
        }

        Spacer(modifier = Modifier.height(LiveAndImageSliderOptions.BLOCK_SPACING))

        AnimatedContent(
            targetState = showSkuDraw,
            transitionSpec = {
                slideInVertically { 0 } + fadeIn() togetherWith
                        slideOutVertically { it } + fadeOut() using
                        SizeTransform { _, _ ->
                            keyframes { // Expand from the top.
                                // Every size change goes through this one keyframe, so the content
                                // jumps to a 200 px height during the transition.
                                IntSize(0, 200)
                            }
                        }
            },
            label = ""
        ) { flag ->
            if (!flag && drawSkus.isNotEmpty()) {
                // When the drawer is closed but SKUs exist, this empty strip holds the slide
                // height. Tapping it returns the pager to the first page.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LiveAndImageSliderOptions.SLIDE_ITEM_HEIGHT)
                        .clickable { scope.launch { pagerState.animateScrollToPage(0) } }
                )
            } else {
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

            showSkuDraw && drawSkus.isNotEmpty() -> {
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

                HorizontalDivider(
                    color = dividerColor,
                    thickness = 0.5.dp,
                    modifier = Modifier.padding(start = 16.dp)
                )

                VideoMenuDraw(
                    data = data,
                    id = data.id ?: context.getString(R.string.click_and_collect_video),
                    showVideoMenu = showVideoMenu,
                )
            }

            else -> {
                // This remembers per composition of this branch whether the impression was already
                // sent, so it fires at most once while the slide content stays shown.
                var isTracked by remember { mutableStateOf(false) }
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

@Composable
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
    BroadcastSlider(
        pagerState = pagerState,
        banners = banners,
        isMediaDisplayed = shouldShowStreamingPlayer && !pagerState.isScrollInProgress &&
                (media?.type == MediaType.VIDEO || media?.type == MediaType.LIVESTREAM),
        modifier = modifier,
        content = { page ->
            Box {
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
                        // For orientations that are neither landscape nor portrait, the banner
                        // slot shows the player itself, and only when the caller allows it.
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
                val showPlayer = isFirstMedia && (media?.type == MediaType.VIDEO ||
                        media?.type == MediaType.LIVESTREAM)
                // A video banner gets a transparent box of banner size over it, while the actual
                // video is shown elsewhere.
                if (banners[page].isVideo) {

                    Box(
                        modifier = Modifier.size(
                            width = LiveAndImageSliderOptions.BANNER_WIDTH.dp,
                            height = LiveAndImageSliderOptions.BANNER_HEIGHT.dp,
                        )
                    )

                } else if (banners[page].isLiveStream) {

                    // For a live-stream banner the cover is hidden while the first media plays, so
                    // the player underneath stays visible.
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

@Composable
private fun <T> SkusRow(
    skus: List<T>,
    onMoreClick: () -> Unit,
    onScrollStateChanged: (isScrollInProgress: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    val listState = rememberLazyListState()
    val isScrollInProgress = listState.isScrollInProgress

    // This is keyed on the scroll flag, so the callback runs once per start and once per stop, not
    // on every frame.
    LaunchedEffect(isScrollInProgress) {
        onScrollStateChanged(listState.isScrollInProgress)
    }

    // Only the first items are listed; a more button follows when there are more skus
    val displaySkus = remember(skus) { skus.take(SKUS_ROW_MAX_ITEMS) }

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

        // The comparison uses the full list size, so the button appears only when SKUs were
        // actually dropped.
        if (skus.size > SKUS_ROW_MAX_ITEMS) {
            item {
                SeeMoreButton(onClick = onMoreClick)
            }
        }
    }
}

@Composable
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
 * This holds the video menu's popup state as Compose state, so reading it makes its readers
 * recompose when it changes.
 */
private class LiveAndImageSliderMenuManager {
    val show = mutableStateOf(false)
    val offset = mutableStateOf(Offset.Zero)
    val size = mutableStateOf(IntSize.Zero)
    val layoutDirection = mutableStateOf(LayoutDirection.Ltr)

    fun onHide() {
        show.value = false
        offset.value = Offset.Zero
    }

    fun onShow(
        layoutCoordinates: LayoutCoordinates,
        anchorSize: IntSize,
        anchorLayoutDirection: LayoutDirection,
    ) {
        // A second call while the menu is open closes it; a non-zero offset is what marks the menu
        // as open, so onHide must reset the offset as well as show.
        if (offset.value != Offset.Zero) onHide() else {
            val gap = with(layoutCoordinates) {
                this@LiveAndImageSliderMenuManager.size.value = size
                layoutDirection.value = anchorLayoutDirection
                // The anchor point is one tenth of the anchor width in from its left edge and at
                // its bottom edge, taken in window coordinates; for a 300x40 anchor that is local
                // (30, 40).
                localToWindow(Offset(anchorSize.width.toFloat().div(10), anchorSize.height.toFloat()))
            }
            // The menu is lifted by VIDEO_MENU_TOP_GAP above the anchor's bottom edge.
            offset.value = Offset(gap.x, gap.y - LiveAndImageSliderOptions.VIDEO_MENU_TOP_GAP)
            show.value = true
        }
    }

    fun getContentOffset(
        popupContentSize: IntSize,
        windowSize: IntSize,
        anchorBound: IntRect,
    ): IntOffset {
        logd("CompositionStarted", "getContentOffset $offset $anchorBound")
        // In left-to-right layout the popup is pulled left by 90% of the stored anchor width, so a
        // 300 px anchor at x=500 gives x=230; in right-to-left the stored x is used as is. The
        // vertical position always follows the anchor bound's bottom, not the stored offset.
        return IntOffset(
            x = if (layoutDirection.value == LayoutDirection.Ltr) {
                (offset.value.x - size.value.width.times(other = 0.9)).toInt()
            } else offset.value.x.toInt(),
            y = anchorBound.bottom,
        )
    }
}
