/*
 * Draws the KOL banner as one staggered-grid item through KolMainLayout, feeding it UI state
 * fields, the constructor callbacks and two values computed here. A remembered holder keeps the
 * VodCarousel handed back through KolBannerCarouselRecorder. That carousel and the grid's
 * scrolling flag key a LaunchedEffect. A derived visibility flag is built from the grid state, the
 * first-section check and kolBannerKey.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.KolMainLayout
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.VodCarousel

/**
 * KOL Banner content lambda.
 * Keeps the banner's VodCarousel in composition state, reacts to grid scrolling,
 * and tracks whether the banner is effectively visible.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x26(
        private val lazyStaggeredGridState: LazyStaggeredGridState,
        private val staggerGridHorizontalPadding: Dp,
        private val viewModel: PagesLandingV2ViewModel,
        private val onKolBannerGoToMainPage: (String, String) -> Unit,
        private val onVodPostClick: (String, String) -> Unit,
        private val onPreAnnouncementClick: (String, String) -> Unit,
        private val pageCode: String,
        private val zoneId: String,
        private val onPreAnnouncementEventTriggered: (String, String) -> Unit,
        private val onKolBannerTraction: (String) -> Unit,
        private val onAddVideoPlayerListCallback: (NativeVideoPlayer?) -> Unit,
        private val onPauseReRunPlayer: () -> Unit,
        private val landingSectionsDelegate: MutableState<List<PagesLandingV2Section>>,
        private val kolBannerKey: String,
        private val uiStateDelegate: State<PagesLandingV2UiState>,
        private val lastInteractionTimeDelegate: MutableLongState
) : @Composable (LazyStaggeredGridItemScope) -> Unit {

    /**
     * Thin accessors over state holders; reading .value inside a composable call is what registers
     * the read with Compose.
     */
    companion object {
        internal fun carouselOf(carouselState: MutableState<VodCarousel?>): VodCarousel? =
                carouselState.value
        /**
         * Writing a new carousel makes compositions that read it through carouselOf recompose,
         * which changes the LaunchedEffect key.
         */
        internal fun setCarousel(carouselState: MutableState<VodCarousel?>, v: VodCarousel) {
            carouselState.value = v
        }

        /**
         * Reading the derived state subscribes this composable only to changes of the Boolean
         * result, not to every scroll change behind it.
         */
        private fun isBannerVisible(bannerVisible: State<Boolean>): Boolean = bannerVisible.value
    }

    @Composable
    override fun invoke(itemScope: LazyStaggeredGridItemScope) {
        // Starts as null and survives recomposition, but is rebuilt as null if this grid item
        // leaves composition.
        val carouselState = remember { mutableStateOf<VodCarousel?>(null) }

        // Read during composition, so this item recomposes each time scrolling starts or stops.
        val scrollInProgress = lazyStaggeredGridState.isScrollInProgress
        val carouselValue = carouselOf(carouselState)
        // Keyed on the scrolling flag, so a new effect object is made on each start or stop of
        // scrolling, reusing the same carouselState holder.
        val scrollEffect =
                remember(scrollInProgress) {
                    KolBannerResumePlayersEffect(
                            scrollInProgress,
                            carouselState
                    )
                }
        // Restarts whenever the carousel or the grid's scrolling state changes
        LaunchedEffect(carouselValue, scrollInProgress, scrollEffect)

        // Whether the KOL banner is the first landing section, fixed at first composition
        val kolScrollRect = remember {
            // True only when the list is non-empty and its first entry is a KolBanner; an empty
            // list gives null from firstOrNull, so false.
            PagesLandingV2LayoutHelpers.landingSectionsOf(landingSectionsDelegate).firstOrNull() is
                    PagesLandingV2Section.KolBanner
        }

        // Remembered without keys, so the check keeps the grid state, flag and kolBannerKey from
        // the first composition; derivedStateOf reruns it when the states it reads change.
        val bannerVisible: State<Boolean> = remember {
            derivedStateOf(
                    KolBannerVisibilityCheck(
                            lazyStaggeredGridState,
                            kolScrollRect,
                            kolBannerKey
                    )
            )
        }

        // Each uiStateOf read is made during composition, so UI state changes recompose this call;
        // heroLive is reduced to whether it exists, and the remembered recorder passes one
        // instance on every recomposition.
        KolMainLayout(
                PagesLandingV2LayoutHelpers.uiStateOf(uiStateDelegate).kolBanner,
                Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
                        .wrapContentHeight()
                        .background(Color.White),
                KolBannerActionForwarder(viewModel),
                onKolBannerGoToMainPage,
                onVodPostClick,
                onPreAnnouncementClick,
                pageCode,
                zoneId,
                PagesLandingV2LayoutHelpers.uiStateOf(uiStateDelegate).heroLive != null,
                remember { KolBannerCarouselRecorder(carouselState) },
                onPreAnnouncementEventTriggered,
                onKolBannerTraction,
                onAddVideoPlayerListCallback,
                PagesLandingV2LayoutHelpers.uiStateOf(uiStateDelegate).isReRunPlayerPaused,
                onPauseReRunPlayer,
                PagesLandingV2LayoutHelpers.lastInteractionTimeOf(lastInteractionTimeDelegate),
                isBannerVisible(bannerVisible)
        )
    }
}
