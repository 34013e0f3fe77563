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
import rc.VideoPlaybackInfo

@Composable
fun LiveAndImageSlider(
    pageCode: String,
    livePlayer: VideoPlaybackInfo?,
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
    val scope = rememberCoroutineScope()

    val actualPageCount = slides.size + if (heroLive != null) 1 else 0
    // With more than one page the pager reports 1000 pages so it can keep swiping forward and
    // appear to loop; a lone page stays at 1 so it cannot be swiped at all.
    val pageCount = remember(actualPageCount) {
        { if (actualPageCount != 1) 1000 else 1 }
    }

    val pagerState = rememberPagerState(pageCount = pageCount)

    // This return comes after rememberPagerState so the remembered calls run in the same order
    // whether or not there is anything to show.
    if (actualPageCount <= 0) return

    // Maps the virtual page onto a real one, e.g. with a live show and 3 slides (4 pages), virtual
    // page 9 gives real page 1.
    val actualCurrentPage = pagerState.currentPage % actualPageCount
    // When a live show is present it takes real page 0, so slide indexes shift down by one and
    // page 0 yields -1, which getOrNull turns into no slide.
    val adjustedSlidePage = if (heroLive != null) actualCurrentPage - 1 else actualCurrentPage

    val videoHeroSlideProgressState = remember {
        mutableFloatStateOf(0f)
    }
    var videoHeroSlideProgress by videoHeroSlideProgressState
    var playerVolume by remember {
        mutableFloatStateOf(0f)
    }
    // Mute is derived from the volume so the icon and the click handler read one source of truth.
    val isVideoMute by remember {
        derivedStateOf { playerVolume == 0f }
    }
    val liveUriToPlayState = remember { mutableStateOf<Uri?>(null) }
    var liveUriToPlay by liveUriToPlayState
    var isLiveClip by remember { mutableStateOf(false) }

    // Reruns whenever the live show or either helper changes; each early return clears or sets the
    // URI so a stale stream is never kept.
    LaunchedEffect(heroLive, streamingEligibilityChecker, liveClipManager) {
        val liveShowStreamingUrl = heroLive?.streamingUrl?.let {
            HKTVLibHostConfig.getLiveShowStreamingUrl(it, LiveShowType(3))
        }
        if (liveShowStreamingUrl.isNullOrEmpty()) {
            liveUriToPlay = null
            isLiveClip = false
            return@LaunchedEffect
        }

        // KOC_VOD shows play their URL directly without the streaming eligibility check.
        if (heroLive?.getLiveShowAppType() == LiveShow.LiveShowAppType.KOC_VOD) {
            liveUriToPlay = Uri.parse(liveShowStreamingUrl)
            isLiveClip = false
            return@LaunchedEffect
        }
        streamingEligibilityChecker.check { eligible ->
            if (eligible) {
                liveUriToPlay = Uri.parse(liveShowStreamingUrl)
                isLiveClip = false
            } else {
                // When not eligible, a clip is played instead, and the clip manager writes its URI
                // into liveUriToPlayState through the closure.
                isLiveClip = true
                liveClipManager.prepareClip(
                    liveShowStreamingUrl,
                    LiveAndImageSliderLiveAndImageSliderClosure2x1x1(liveUriToPlayState)
                )
            }
        }
    }

    // The collector captures the current page values at launch, so it restarts only when the
    // pager, slides or live show change.
    LaunchedEffect(pagerState, slides, heroLive) {
        snapshotFlow(LiveAndImageSliderLiveAndImageSliderClosure3x1(pagerState))
            .collect(
                LiveAndImageSliderLiveAndImageSliderClosure3x2(
                    heroLive,
                    slides,
                    adjustedSlidePage,
                    onSliderView,
                    actualCurrentPage,
                    videoHeroSlideProgressState
                )
            )
    }

    var isScrollingSkuList by remember { mutableStateOf(false) }
    Box(modifier = modifier.then(Modifier.background(Color(0xFFF7F7F7)))) {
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
                isScrollingSkuList = it
            },
            { _, progress ->
                videoHeroSlideProgress = progress
            },
            pagerState,
            liveUriToPlay,
            isLiveClip,
            {
                scope.launch(block = LiveAndImageSliderLiveAndImageSliderClosure4x3x1(pagerState))
            },
            Modifier.fillMaxSize(),
        )

        // Dark top gradient keeps the status bar and the overlaid controls readable over bright
        // slides.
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
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(top = 88.dp)
        ) {
            val progressDurations = buildList<Long> {
                // With a single page no durations are built, so no progress segments are shown.
                if (actualPageCount > 1) {
                    if (heroLive != null) {
                        // A live clip advances after 10 seconds and a real live stream after 60;
                        // image slides advance after 8 seconds each.
                        add(if (isLiveClip) 10000L else 60000L)
                    }
                    repeat(slides.size) {
                        add(8000L)
                    }
                }
            }

            ProgressBar(
                progressDurations,
                actualCurrentPage,
                {
                    scope.launch(
                        block = LiveAndImageSliderLiveAndImageSliderClosure4x4x2x1(pagerState, actualPageCount)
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

            // The mute toggle is shown only while the current page has sound: the live show page
            // or a video slide.
            if ((heroLive != null && actualCurrentPage == 0) ||
                videoHeroSlideMap.containsKey(slides.getOrNull(adjustedSlidePage)?.postId)
            ) {
                // Keyed on Unit, the listener is added once while the button is on screen and
                // removed by the dispose closure when it leaves.
                DisposableEffect(Unit) {
                    // Event 301 turns the sound back on
                    val listener = HKTVmallEvent.Listener { eventType ->
                        if (eventType == 301) {
                            playerVolume = 1f
                        }
                    }
                    HKTVmallEvent.getInstance().addListener(listener, 301)
                    LiveAndImageSliderLiveAndImageSliderInvokeInlinedOnDisposeClosure4x4x3x1x1(listener)
                }

                IconButton(
                    onClick = {
                        if (isVideoMute) {
                            playerVolume = 1f
                            // Only unmuting is reported to the caller; muting just sets the
                            // volume.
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
