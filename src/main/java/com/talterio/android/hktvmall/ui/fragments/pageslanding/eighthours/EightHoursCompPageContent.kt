/*
 * Builds the Compose content for the eight-hours component page by handing the fragment's view
 * model, player, listener and screen name to PagesLandingV2Layout. Most callbacks forward clicks
 * and impressions to V2ComponentPageEventHelper with the fragment's gaScreenName, many tagged
 * PageMode.MODE_SKU_WATERFALL, and the rest are no-ops. When the page code matches the express
 * mode, the list is pushed below the status bar, menu bar and search bar, an express menu bar is
 * drawn as the header, and sticky headers use the same offset. A LaunchedEffect keyed on the view
 * model's floating-banner data re-runs fragment.setupFloatingBanner whenever that data changes.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.enums.PageMode
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Layout
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.V2ComponentPageEventHelper

@Composable
internal fun EightHoursCompPageContent(fragment: EightHoursCompPageFragment, view: ComposeView) {
    // The status bar inset is read again on each recomposition and forms the base of the list's
    // top padding on every page, express or not.
    val statusBarTopPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // The comparison ignores case, so a page code that differs from the express code only in
    // letter case still selects the express layout.
    val isExpressPage = fragment.pageCode.equals(PageMode.MODE_EXPRESS.pageCode, ignoreCase = true)
    var verticalLazyListContentPadding: Dp

    // Express pages also leave room for the menu bar and its search bar
    verticalLazyListContentPadding = if (isExpressPage) {
        // The three heights add up. For example, a 24dp status inset with a 56dp menu bar and a
        // 40dp search bar gives 120dp of top padding, so the first item starts below the header.
        statusBarTopPadding + dimensionResource(id = R.dimen.element_contentmenu_menubar_height) + dimensionResource(id = R.dimen.element_contentmenu_menubar_search_bar_height)
    } else {
        statusBarTopPadding
    }

    // The layout's list and the express menu bar header share one remembered state, so the header
    // sees the same scroll position the list reports. remember keeps the state across
    // recompositions.
    val lazyListState = rememberLazyListState()
    // collectAsState subscribes to uiState, and reading .value makes this composable recompose on
    // every uiState change. Only the floating-banner field is passed on.
    val componentDataForFloatingBanner = fragment.pagesLandingV2ViewModel.uiState.collectAsState().value.componentDataForFloatingBanner
    // The effect runs once on first composition and again only when the banner data no longer
    // equals the previous value, cancelling any earlier run. A recomposition with equal data does
    // not repeat the setup.
    LaunchedEffect(componentDataForFloatingBanner) {
        fragment.setupFloatingBanner(componentDataForFloatingBanner)
    }

    // The layout runs in V2 mode here, with its own loading indicator off and the V1 web-view mode
    // disabled. The page name sent for analytics is gaScreenName with _sku_waterfall appended.
    // Once loading completes, the layout calls back to hide the fragment's progress bar. When the
    // floating banner image loads, it asks the ComposeView for a new layout pass.
    PagesLandingV2Layout(
        mExoPlayer = fragment.livePlayer,
        pageCode = fragment.pageCode,
        pageV1Url = "",
        showLoading = false,
        isPageView1WebViewMode = false,
        pageName = fragment.gaScreenName + "_sku_waterfall",
        onV1ComponentPageLoadFinished = { fragment.v1ComponentPageListener.showLoadingView(false) },
        onCarouselBannerClick = { V2ComponentPageEventHelper.pingCarouselBannerOnClick(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onCarouselBannerVisible = { V2ComponentPageEventHelper.pingCarouselBannerImpression(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onBannerClick = { V2ComponentPageEventHelper.pingBannerOnClick(fragment.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onSkuWaterfallSkuVisible = { V2ComponentPageEventHelper.pingSkuWaterfallSkuImpression(view.context, it, fragment.gaScreenName) },
        onSkuWaterfallSkuClick = { V2ComponentPageEventHelper.pingSkuWaterfallSkuOnClick(view.context, it, fragment.gaScreenName) },
        onSkuWaterfallTopActionAllButtonClicked = { V2ComponentPageEventHelper.pingSkuWaterfallTopMoreButtonOnClick(view.context, it, fragment.gaScreenName) },
        onSkuWaterfallBottomActionAllButtonClicked = { V2ComponentPageEventHelper.pingSkuWaterfallBottomMoreButtonOnClick(view.context, it, fragment.gaScreenName) },
        onSkuWaterfallSkuPartialClick = { type, product -> V2ComponentPageEventHelper.pingSkuWaterfallSkuPartialOnClick(type, view.context, product, fragment.gaScreenName) },
        onSkuWaterfallListingImpression = { V2ComponentPageEventHelper.pingSkuWaterfallListingImpression(view.context, it, fragment.gaScreenName) },
        onSkuWaterfallTabChanged = { V2ComponentPageEventHelper.pingSkuWaterfallTabChanged(view.context, it, fragment.gaScreenName) },
        onSkuWaterfallTabLabelVisible = { V2ComponentPageEventHelper.pingSkuWaterfallTabLabelImpression(view.context, it, fragment.gaScreenName) },
        onSkuWaterfallTabLabelClick = { V2ComponentPageEventHelper.pingSkuWaterfallTabLabelOnClick(view.context, it, fragment.gaScreenName) },
        onBannerVisible = { V2ComponentPageEventHelper.pingBannerImpression(fragment.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onMiddleBannerClick = { V2ComponentPageEventHelper.pingMiddleBannerOnClick(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onMiddleBannerVisible = { V2ComponentPageEventHelper.pingMiddleBannerImpression(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onSBannerClick = { V2ComponentPageEventHelper.pingSBannerOnClick(fragment.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onSBannerImpression = { V2ComponentPageEventHelper.pingSBannerImpression(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onFilterClicked = { V2ComponentPageEventHelper.pingSkuWaterFallFilterButtonOnClick(view.context, it, fragment.gaScreenName) },
        onSkuTappedWithTextTag = { V2ComponentPageEventHelper.pingSBannerSkuOnClick(fragment.context, it?.url, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onSkuVisibleWithTextTag = { V2ComponentPageEventHelper.pingSBannerSkuImpression(view.context, it?.url, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onBannerSetVisible = { V2ComponentPageEventHelper.pingBannerSetImpression(fragment.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onBannerSetClick = { V2ComponentPageEventHelper.pingBannerSetClick(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onProductLauncherTitleClick = { V2ComponentPageEventHelper.pingProductLauncherTitleOnClick(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onProductLauncherTitleVisible = { V2ComponentPageEventHelper.pingProductLauncherTitleImpression(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onProductLauncherSkuClick = { V2ComponentPageEventHelper.pingProductLauncherSkuOnClick(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        pingedVerticalCardImpressionList = fragment.pingedVerticalCardImpressionList,
        onProductLauncherSkuVisible = { V2ComponentPageEventHelper.pingProductLauncherSkuImpression(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL) },
        onProductLauncherHeroProductClick = { V2ComponentPageEventHelper.pingProductLauncherSkuOnClick(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL, true) },
        onProductLauncherHeroProductVisible = { V2ComponentPageEventHelper.pingProductLauncherSkuImpression(view.context, it, fragment.gaScreenName, PageMode.MODE_SKU_WATERFALL, true) },
        onShortcutItemVisible = { V2ComponentPageEventHelper.pingShortcutItemImpression(view.context, it) },
        onShortcutItemClick = { V2ComponentPageEventHelper.pingShortcutItemOnClick(view.context, it) },
        onShortcutItemDetailClicked = { V2ComponentPageEventHelper.pingShortcutItemDetailOnClick(view.context, it) },
        onTopActionAllButtonClicked = { V2ComponentPageEventHelper.pingTopActionAllButtonOnClick(view.context, it, fragment.gaScreenName) },
        onAutoScrollListItemClicked = { V2ComponentPageEventHelper.pingAutoScrollListItemOnClick(view.context, it, fragment.gaScreenName) },
        onProductLauncherTabChanged = {},
        v1ComponentPageListener = fragment.v1ComponentPageListener,
        onAutoScrollListAllButtonClicked = { V2ComponentPageEventHelper.pingAutoScrollListAllButtonOnClick(view.context, it, fragment.gaScreenName) },
        onSelect = {},
        onWebView1Scroll = { view.invalidate() },
        onLoadComplete = { fragment.hideProgressBar() },
        modifier = Modifier.fillMaxSize().background(Color.White),
        pageLandingV2ViewModel = fragment.pagesLandingV2ViewModel,
        verticalLazyListContentPadding = verticalLazyListContentPadding,
        headerContent = { _, _ ->
            if (isExpressPage) {
                // Only express pages draw a header, and it is given the shared lazyListState. For
                // other pages the header is empty and stickyHeaderTopPadding is passed as null.
                fragment.ExpressMenuBar(lazyListState)
            }
        },
        backgroundColor = Color(0xFFF7F7F7),
        lazyListState = lazyListState,
        activateShadow = true,
        stickyHeaderTopPadding = if (isExpressPage) verticalLazyListContentPadding else null,
        onFloatingBannerImageLoaded = { view.requestLayout() },
        onPreviousButtonClicked = {},
        onNextButtonClicked = {},
        onRelayeredProductNext = {},
        onRelayeredProductPrevious = {},
        onImpression = {},
        onPartialClickWithTextTags = {},
        onSharedPreferenceKeyChanged = {},
        onAutoScrollListSelect = {},
        onAutoScrollListItemImpression = {}
    )
}
