/*
 * Renders the hero slider's grid item by acting as a composable function that the lazy staggered
 * grid calls with its item scope. Each call first sets up a disposable effect built from the live
 * player state, then hands the section's hero live show, its slides, several values from the UI
 * state and the callbacks to LiveAndImageSlider. Because uiState and pageConfig are read through
 * .value during composition, changes to them recompose this item. The section must be a
 * PagesLandingV2Section.HeroSlider, or the casts throw ClassCastException.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.LiveAndImageSlider
import com.google.android.exoplayer2.ExoPlayer

/**
 * Item content of the hero slider section: the live show player together with the image slides.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x3(
    private val livePlayer: State<ExoPlayer?>,
    private val section: PagesLandingV2Section,
    private val staggerGridHorizontalPadding: Dp,
    private val pageCode: String,
    private val streamingEligibilityChecker: StreamingEligibilityChecker,
    private val liveClipManager: LiveClipManager,
    private val onHeroSlideImpression: (EPGCards, Int) -> Unit,
    private val onHeroSlideClick: (TrackHeroSlideClickPayload, String) -> Unit,
    private val onHeroSlideSkuClick: (String, String) -> Unit,
    private val uiState: State<PageLandingV2UiState>,
    private val pageConfig: MutableState<PageLandingV2Config>,
    private val onLiveFullScreenRequest: (VideoPlaybackState, PlayerProgressKey, String) -> Unit,
    private val onLiveProductMoreClick: (HeroShowEpgDto, Boolean, String?) -> Unit,
    private val onLiveSkuClick: (String, String, HeroShowEpgDto) -> Unit,
    private val onUnmuteClick: (HeroShowEpgDto) -> Unit
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * The item scope is accepted but not used, and every input comes from the constructor.
     */
    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        // With Unit as its only key, the effect starts once when the item enters composition and
        // is disposed when it leaves. A new livePlayer value does not restart it; only the State
        // holder is passed in.
        DisposableEffect(Unit, PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x3x1x1(livePlayer))
        // The live SKU and unmute lambdas forward only when heroLive is non-null, so with no live
        // show those events are dropped. Of a 25-slide list, only the first 20 reach the slider.
        // The height is read from pageConfig on each composition.
        LiveAndImageSlider(
            pageCode,
            livePlayer.value,
            (section as PagesLandingV2Section.HeroSlider).heroLive,
            uiState.value.heroLiveViewCount,
            PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x3x2(section, onLiveFullScreenRequest, uiState),
            PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x3x3(section, onLiveProductMoreClick, uiState),
            // At most 20 slides are shown
            (section as PagesLandingV2Section.HeroSlider).slides.take(20),
            uiState.value.videoHeroSliderKocVodDataModels,
            uiState.value.isHeroSliderPaused,
            streamingEligibilityChecker,
            liveClipManager,
            onHeroSlideImpression,
            onHeroSlideClick,
            { deeplink: String, skuId: String ->
                (section as PagesLandingV2Section.HeroSlider).heroLive?.let { heroLive ->
                    onLiveSkuClick(deeplink, skuId, heroLive)
                }
            },
            onHeroSlideSkuClick,
            {
                (section as PagesLandingV2Section.HeroSlider).heroLive?.let { heroLive ->
                    onUnmuteClick(heroLive)
                }
            },
            Modifier
                .fillWidthOfParent(staggerGridHorizontalPadding)
                .height(pageConfig.value.heroSliderHeight)
        )
    }
}
