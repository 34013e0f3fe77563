/*
 * Draws the product page's top bar: a 48 dp row of back, search, share, optional cart and home
 * controls, with a tab row below it for some of the page's sections. The section list is filtered
 * into pairs of page position and tab, and that list drives both directions of syncing. Tapping a
 * tab launches a scroll coroutine with the section's page position. A snapshotFlow over the outer
 * grid's state feeds a collector that writes the selected tab back. Both paths share one
 * MutableIntState, which the tab row reads. Mock mode changes which sections get a tab.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.CartButtonCase
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.indicator.TopTabOption
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.indicator.TopTabRow
import com.talterio.android.hktvmall.ui.views.hktv.poppins
import kotlinx.coroutines.launch

/**
 * Height of the icon row only; the whole indicator is 84 dp, which leaves 84 - 48 = 36 dp for the
 * tab row below it.
 */
private const val TopBarHeightInDpUnit = 48

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PdpTopBarIndicator(
    modifier: Modifier = Modifier,
    cartButtonCase: CartButtonCase?,
    bgGradient: List<String>?,
    searchBarHints: List<String>,
    pdpSection: List<PdpSection>,
    outerState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    innerState: LazyGridState,
    onSearchRequest: () -> Unit,
    onBackClick: () -> Unit,
    onHomeClick: () -> Unit,
    onMockModeInvert: () -> Unit,
    onCartClick: (CartButtonCase) -> Unit,
    onShareClick: () -> Unit,
    isMockMode: Boolean = false
) {
    // The column's height comes from getPdpTopBarIndicatorHeightInDp, while the caller's modifier
    // is applied to the icon row, not to this column.
    Column(modifier = Modifier.height(getPdpTopBarIndicatorHeightInDp())) {
        Row(
            modifier = modifier
                .height(TopBarHeightInDpUnit.dp)
                .fillMaxWidth()
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back arrow; Color.Unspecified keeps the drawable's own colours instead of tinting
            // it.
            Icon(
                painter = painterResource(R.drawable.ic_pdp_revamp_arrow_back_grey),
                contentDescription = null,
                modifier = Modifier.clickableNoRipple { onBackClick() },
                tint = Color.Unspecified
            )
            // Only the first hint is shown, so the preview's two hints display "Search hint 1"; an
            // empty list passes "", and ThemeV2SearchBar then shows its string resource instead.
            // weight(1f) gives the bar all the width the icons leave.
            ThemeV2SearchBar(
                bgGradient = bgGradient,
                hint = if (searchBarHints.isEmpty()) "" else searchBarHints.first(),
                hintColor = Color(0xFF969696),
                onSearchRequest = { onSearchRequest() },
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(36.dp))
                    .background(Color(0xE6F7F7F7))
            )
            // wrapContentSize keeps the share icon at its drawable size inside the fixed-height
            // row.
            Icon(
                painter = painterResource(R.drawable.ic_pdp_revamp_share_grey),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .clickableNoRipple { onShareClick() },
                tint = Color.Unspecified
            )
            // The cart icon is left out entirely when cartButtonCase is null; when it is shown,
            // the click hands the same case back to onCartClick.
            cartButtonCase?.let {
                CartIcon(it) { onCartClick(it) }
            }
            // Long press on the home icon toggles the mock mode
            Icon(
                painter = painterResource(R.drawable.ic_pdp_revamp_home_grey),
                contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .combinedClickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onLongClick = onMockModeInvert,
                        onClick = onHomeClick
                    ),
                tint = Color.Unspecified
            )
        }
        // Bound to this composable, so a scroll launched from a tab tap is cancelled when the top
        // bar leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        // Starts at 0, so the first tab is selected until a tap or the scroll collector changes
        // it.
        val selectedTabIndexState = remember { mutableIntStateOf(0) }
        // The delegate is for reads and writes here; the state object itself is passed to the
        // collector, so its writes reach TopTabRow on the next recomposition.
        var selectedTabIndex by selectedTabIndexState
        // Pairs of the section's position in the page and its tab
        val tabSections = remember(pdpSection) {
            // mapIndexedNotNull keeps each section's index in the full list; with the preview's
            // four sections outside mock mode, only ProductBriefCardSection at index 1 maps to a
            // tab, giving [(1, SkuOverview)].
            pdpSection.mapIndexedNotNull { index, section ->
                section.toTabOptionOrNull(isMockMode)?.let { index to it }
            }
        }
        // TopTabRow receives only the tab options, so the index it reports is a tab position, not
        // a page position.
        TopTabRow(tabSections.map { it.second }, selectedTabIndex) { index, tabOption ->
            selectedTabIndex = index
            // Turns the tab position into the section's place in the page; in the preview example,
            // tab 0 gives section index 1.
            val sectionIndex = tabSections[index].first
            // The selection is updated before the scroll starts, so the highlight moves at once
            // rather than waiting for the scroll. The block receives both grid states, the section
            // index and the tab index.
            coroutineScope.launch(
                block = PdpTopBarTabScrollToSection(
                    outerState,
                    sectionIndex,
                    isMockMode,
                    tabSections,
                    index,
                    innerState
                )
            )
        }
        // Keyed on outerState and tabSections, so the collector restarts with the current tabs
        // whenever the sections change.
        LaunchedEffect(outerState, tabSections) {
            // snapshotFlow reruns the source each time the snapshot state it reads changes and
            // emits only values that differ from the last one. The collector gets the tab pairs
            // and the shared state so it can map what is visible to a tab.
            snapshotFlow(PdpTopBarVisibleItemsSource(outerState))
                .collect(PdpTopBarSelectedTabCollector(tabSections, selectedTabIndexState))
        }
    }
}

/**
 * Each preview builds the bar through providePdpTopBarIndicatorPreview and varies only the cart
 * case.
 */
@Preview
@Composable
private fun SeeTopBarIndicator() {
    // The helper returns a composable lambda, so the trailing () is needed to actually draw it.
    providePdpTopBarIndicatorPreview(CartButtonCase.AddToCart())()
}

@Preview
@Composable
private fun SeeTopBarIndicatorDisplayStore() {
    // DisplayStore with an empty argument, to show that cart case.
    providePdpTopBarIndicatorPreview(CartButtonCase.DisplayStore(""))()
}

@Preview
@Composable
private fun SeeTopBarIndicatorMainland() {
    providePdpTopBarIndicatorPreview(CartButtonCase.AddToCart(4294920743L))()
}

@Preview
@Composable
private fun SeeTopBarIndicatorNotForSale() {
    // Cart cases without arguments are passed as singletons rather than constructed.
    providePdpTopBarIndicatorPreview(CartButtonCase.NotForSale)()
}

@Preview
@Composable
private fun SeeTopBarIndicatorNotifyMe() {
    // NotifyMeIfOwnStock is previewed twice, with false here and true below.
    providePdpTopBarIndicatorPreview(CartButtonCase.NotifyMeIfOwnStock(false))()
}

@Preview
@Composable
private fun SeeTopBarIndicatorNotifyMeNotified() {
    providePdpTopBarIndicatorPreview(CartButtonCase.NotifyMeIfOwnStock(true))()
}

@Preview
@Composable
private fun SeeTopBarIndicatorOutOfStock() {
    providePdpTopBarIndicatorPreview(CartButtonCase.OutOfStock)()
}

@Preview
@Composable
private fun SeeTopBarIndicatorStoreOnLeave() {
    providePdpTopBarIndicatorPreview(CartButtonCase.StoreOnLeave)()
}

/**
 * Search field shown as a single tappable row with no text input: a tap anywhere on it calls
 * onSearchRequest. The caller's modifier comes first, so the caller's clip and background are
 * applied before this row's own clip, background and padding.
 */
@Composable
internal fun ThemeV2SearchBar(
    bgGradient: List<String>?,
    hint: String,
    hintColor: Color,
    onSearchRequest: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(140.dp))
            .background(Color(0xFFF7F7F7))
            .padding(horizontal = 8.dp, vertical = 6.dp)
            .clickableNoRipple { onSearchRequest() },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The search icon takes hintColor, while the hint text below uses its own fixed grey.
        Icon(
            painter = painterResource(R.drawable.ic_pdp_revamp_search_grey),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = hintColor
        )
        // An empty hint falls back to the string resource, and longer hints are cut to one line
        // with an ellipsis.
        Text(
            text = if (hint.isEmpty()) stringResource(R.string.search_filter_search_products_hint) else hint,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle.poppins(
                color = Color(0xFF8B8B8B),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                platformStyle = PlatformTextStyle(false)
            )
        )
    }
}

/**
 * Total indicator height: the 48 dp icon row plus the tab row. PdpTopBarIndicator sizes its column
 * with this value.
 */
fun getPdpTopBarIndicatorHeightInDp(): Dp = 84.dp

/**
 * Builds a preview with two hints and four fixed sections; outside mock mode only the brief card
 * section becomes a tab.
 */
private fun providePdpTopBarIndicatorPreview(cartButtonCase: CartButtonCase): @Composable () -> Unit = {
    PdpTopBarIndicator(
        modifier = Modifier,
        cartButtonCase = cartButtonCase,
        bgGradient = emptyList(),
        searchBarHints = listOf("Search hint 1", "Search hint 2"),
        pdpSection = listOf(
            PdpSection.MediaCarousel(),
            PdpSection.ProductBriefCardSection(emptyList()),
            PdpSection.SimilarSkuSection(),
            PdpSection.PromotionSection()
        ),
        outerState = rememberLazyStaggeredGridState(),
        innerState = rememberLazyGridState(),
        onSearchRequest = PdpTopBarIndicatorPreviewSearchRequest,
        onBackClick = PdpTopBarIndicatorPreviewBackClick,
        onHomeClick = PdpTopBarIndicatorPreviewHomeClick,
        onMockModeInvert = PdpTopBarIndicatorPreviewMockModeInvert,
        onCartClick = PdpTopBarIndicatorPreviewCartClick,
        onShareClick = PdpTopBarIndicatorPreviewShareClick,
        isMockMode = false
    )
}

// Sections without a tab map to null; the mock mode adds the proof-of-concept tabs and the similar SKUs tab
private fun PdpSection.toTabOptionOrNull(isMockMode: Boolean): TopTabOption? =
    if (isMockMode) {
        // Both branches are when expressions over PdpSection, so each must list every subtype to
        // compile, and a new subtype needs a case in both.
        when (this) {
            // In mock mode the proof-of-concept sections and the similar SKUs section get tabs,
            // and the same-store tab appears even when its list is empty.
            PdpSection.LegacyPdpSection -> TopTabOption.HybrisPdp()
            is PdpSection.MockSection -> TopTabOption.MockPoC()
            is PdpSection.NestedGridSection -> TopTabOption.NestedListPoC()
            is PdpSection.SpaceSection, PdpSection.DividerSection, is PdpSection.MediaCarousel -> null
            is PdpSection.SimilarSkuSection -> TopTabOption.SimilarSku()
            is PdpSection.ProductBriefCardSection -> TopTabOption.SkuOverview()
            is PdpSection.ProductDetailCardSection -> TopTabOption.SkuDetail()
            is PdpSection.PromotionSection -> null
            is PdpSection.ReviewsSection -> TopTabOption.SkuReview()
            is PdpSection.KocSection -> TopTabOption.UserSharing()
            is PdpSection.QASection -> TopTabOption.SkuQnA()
            is PdpSection.SameStoreSection -> TopTabOption.SkusInSameStore()
        }
    } else {
        // Outside mock mode the legacy, mock, nested grid and similar SKUs sections get no tab,
        // along with layout-only sections such as spacing, dividers and the media carousel.
        when (this) {
            PdpSection.LegacyPdpSection,
            is PdpSection.MockSection,
            is PdpSection.NestedGridSection,
            is PdpSection.SpaceSection,
            PdpSection.DividerSection,
            is PdpSection.MediaCarousel,
            is PdpSection.SimilarSkuSection -> null
            is PdpSection.ProductBriefCardSection -> TopTabOption.SkuOverview()
            is PdpSection.ProductDetailCardSection -> TopTabOption.SkuDetail()
            is PdpSection.PromotionSection -> null
            is PdpSection.ReviewsSection -> TopTabOption.SkuReview()
            is PdpSection.KocSection -> TopTabOption.UserSharing()
            is PdpSection.QASection -> TopTabOption.SkuQnA()
            is PdpSection.SameStoreSection ->
                sameStoreStruct.sameStoreSkuList
                    .takeIf { it.isNotEmpty() }
                    ?.let { TopTabOption.SkusInSameStore() }
        }
    }
