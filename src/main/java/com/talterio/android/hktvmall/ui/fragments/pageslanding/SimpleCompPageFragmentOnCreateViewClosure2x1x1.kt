package com.talterio.android.hktvmall.ui.fragments.pageslanding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.ComposeView
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PageLandingV2Config
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PageLandingV2Screen
import kotlin.jvm.internal.Lambda

internal class SimpleCompPageFragmentOnCreateViewClosure2x1x1(
    private val fragment: SimpleCompPageFragment,
    private val view: ComposeView
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    @Composable
    operator override fun invoke(composer: Composer, changed: Int) {
        // Skip only when the caller flags this group as unchanged (masked bits equal 2) and the
        // composer allows skipping; otherwise everything below recomposes.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnding()
        } else {
            // Trace start and end are both gated on the same check, so a recording that starts
            // mid-body can leave them unpaired; keep them together if steps are added.
            if (isTraceInProgress()) {
                traceEventStart(
                    546189154,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.pageslanding.SimpleCompPageFragment.onCreateView.<anonymous>.<anonymous>.<anonymous> (SimpleCompPageFragment.kt:184)"
                )
            }
            // A new PageLandingV2Config and new callback wrappers are built on every
            // recomposition; each wrapper only keeps the fragment and forwards to it.
            PageLandingV2Screen(
                pageConfig = PageLandingV2Config(),
                pageCode = fragment.pageCode,
                overriddenScreenName = fragment.gAScreenName,
                v1ComponentPageListener = fragment.v1ComponentPageListener,
                livePlayer = fragment.livePlayer,
                zoneId = fragment.getZoneId(),
                heroLiveData = fragment.displayHeroLive,
                allowTopOverlap = fragment.allowTopBarOverlap,
                pageBackgroundType = fragment.pageBackgroundType,
                openHeroLive = OpenHeroLive(fragment),
                onScrollDirectionChanged = ScrollDirectionRef(fragment),
                onGoToProductDetails = ProductDetailsRef(fragment),
                openFullScreenVod = FullScreenVodRef(fragment),
                pagesLandingV2ViewModel = fragment.pagesLandingV2ViewModel,
                onGoToCategorySearchResult = CategorySearchRef(fragment),
                openWaterfallVodPost = WaterfallVodPostRef(fragment),
                onGoToCreatePost = CreatePostRef(fragment),
                openLittleMallPdp = LittleMallPdpRef(fragment),
                openQcsPayPage = QcsPayPageRef(fragment),
                titleBarHeight = fragment.getTitleBarHeight_chRvn1I(composer, 8),
                titleBarContent = composableLambda(
                    composer,
                    -438380667,
                    true,
                    TitleBarContent(fragment)
                ),
                onDeeplinkButtonClicked = DeeplinkHandler(view, fragment),
                liveShowViewModel = fragment.liveShowViewModel,
                openLiveDetails = LiveDetailsOpener(fragment),
                onPlayerListUpdated = PlayerListUpdater(fragment),
                pauseVideos = PauseVideosAction(fragment),
                onBrowsingHistoryClick = BrowsingHistoryAction(fragment),
                openMallDollarPage = MallDollarAction(fragment),
                openBoughtList = BoughtListAction(fragment),
                openViewedList = ViewedListAction(fragment),
                composer = composer
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
