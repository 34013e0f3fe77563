/*
 * Renders the revamped product detail page as one Compose screen. It first short-circuits to a
 * loading or error view, then turns the product content into an ordered list of PdpSection values
 * and draws them in a three-column staggered grid, with a bottom menu, a top bar and a snackbar
 * host layered over it in one Box. Scroll events pass through two NestedScrollConnections. The
 * outer one records the last vertical direction, which drives the animated bottom padding and is
 * reported upward; the inner one, handed to nested grid sections with their own grid state, claims
 * or passes on each delta depending on whether that grid sits at its top or bottom. The outer
 * grid's first visible index picks the status bar colour, the grid's top padding and which top bar
 * is shown, and the click handlers here only translate input into PdpRevampViewAction values sent
 * through onViewAction.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.product.mapi.GetProductError
import com.talterio.android.hktvmall.ui.compose.LoadingLayout
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.RoundedSnackbarHost
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpRevampAction
import com.talterio.android.hktvmall.ui.fragments.products.PdpRevampViewAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpression
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpImpressionBridge
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.PdpTraction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpContent
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpRevampError
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpRevampUiState
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.ProductBriefCardItem
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.BottomMenuAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.CartButtonCase
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel.PdpBottomMenu
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.error.handling.PdpErrorAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.error.handling.PdpErrorScreen
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.CommunityDelegate
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.koc.renderKocSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.qna.renderQASection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review.renderReviewSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media.renderCarousel
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard.renderBriefCard
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productDetailsCard.renderDetailCard
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.promotion.renderPromoSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.render
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.renderDivider
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.renderSpaceSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store.renderSameStoreSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.similar.renderSimilarSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.PdpTopBarIndicator
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.PdpTopBarOverlay
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarAction
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.TopBarMode
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.getPdpTopBarIndicatorHeightInDp
import com.talterio.android.hktvmall.ui.utils.UrlUtilsExt
import com.talterio.android.hktvmall.ui.utils.system.EdgeToEdgeUtils
import com.talterio.android.hktvmall.ui.utils.system.asPaddingValues
import com.talterio.android.hktvmall.ui.views.hktv.StatusBarChangedColorController

/**
 * Log tag for the similar-section size debug line and the warning in RenderErrorState.
 */
private const val TAG = "PdpRevampMainLayout"

/**
 * Draws one of three states from uiState: loading, error or content. Because of the early returns,
 * every remember and effect below them exists only while content is shown. Leaving for loading or
 * error and coming back starts hasSentImp, lastDirection and innerState afresh. The default
 * outerState is the exception: default arguments are evaluated before the body runs, so it
 * survives those passes.
 */
@Composable
fun PdpRevampMainLayout(
    uiState: PdpRevampUiState,
    onAction: (PdpRevampAction) -> Unit,
    onViewAction: (PdpRevampViewAction) -> Unit,
    isMenuBarOpen: Boolean,
    snackbarHostState: SnackbarHostState,
    outerState: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    contentPadding: PaddingValues = PaddingValues(bottom = 12.dp),
    modifier: Modifier,
) {
    // Loading takes priority over error: when both are set, only the white full-size loading
    // layout is drawn and nothing below runs.
    if (uiState.isLoading) {
        LoadingLayout(
            Modifier
                .fillMaxSize()
                .background(color = Color.White)
        )
        return
    }

    // Copied into a local so the smart cast to non-null holds for the call below.
    val error = uiState.error
    if (error != null) {
        // Error actions are wrapped in OnErrorAction and forwarded; the return keeps the grid,
        // menus and top bar out of the error view.
        RenderErrorState(
            e = error,
        ) { action ->
            onViewAction.invoke(PdpRevampViewAction.OnErrorAction(action))
        }
        return
    }

    // Keyed on uiState.refresh, so the outer grid jumps to item 0, offset 0 when content first
    // appears and again each time refresh takes a new value.
    LaunchedEffect(key1 = uiState.refresh) { outerState.scrollToItem(0, 0) }

    // Guards the ViewItem event so it is reported at most once while this part of the composition
    // is kept.
    var hasSentImp by remember { mutableStateOf(false) }
    // Impression bookkeeping kept across configuration changes through rememberSaveable, with
    // PdpPingedImpressionMapInit supplying the initial map; it reaches the similar, promotion and
    // same-store sections through pingedBridge.
    val pingedMap: MutableMap<PdpImpression, MutableList<String>> =
        rememberSaveable(init = PdpPingedImpressionMapInit)

    // A new bridge object is made on each recomposition, but every one exposes the same remembered
    // map, so entries recorded through an older bridge stay visible.
    val pingedBridge = object : PdpImpressionBridge {
        override val readPingedMap: MutableMap<PdpImpression, MutableList<String>> =
            pingedMap
    }

    // Product entity used by tracking, cart, enquiry, wishlist and share; the cart, enquiry,
    // wishlist and share handlers below do nothing while it is null.
    val sku = uiState.pdpContent?.sku
    // Keyed on Unit, so it runs once when this point first enters composition and uses sku as it
    // was then; if sku is null at that moment, no ViewItem is sent and a later sku does not
    // relaunch it.
    LaunchedEffect(Unit) {
        if (!hasSentImp) {
            sku?.let {
                onViewAction.invoke(PdpRevampViewAction.OnTraction(PdpTraction.ViewItem(it)))
                hasSentImp = true
            }
        }
    }

    // Both are null when pdpContent is null; the bottom menu then falls back to its defaults
    // below.
    val bottomMenuItem = uiState.pdpContent?.bottomMenuItem
    val cartCase = uiState.pdpContent?.cartButtonCase
    val similarSkuSectionFlow = uiState.pdpContent?.similarSkuPagingFlow
    // Collecting the paging flow here ties the item count to composition, so each loaded page
    // recomposes this function and can change similarSectionSize; a null flow gives a size of 0.
    val similarSkuLazyState = similarSkuSectionFlow?.collectAsLazyPagingItems()
    val similarSectionSize: Int =
        similarSkuLazyState?.itemCount ?: 0

    // State of the nested grid, shared by NestedGridSection rendering, the inner connection's edge
    // checks and PdpTopBarIndicator.
    val innerState = rememberLazyGridState()

    // Takes the first ExtendWarrantySection whose extendWarrantyInfo is non-null and reads
    // isSelected. Missing content, no such section, or isSelected null or false all give false.
    // Sent with both bottom-menu and top-bar add-to-cart actions.
    val isIncludedExtendedWarranty: Boolean =
        uiState.pdpContent?.productBriefSection.orEmpty()
            .firstNotNullOfOrNull { (it as? ProductBriefCardItem.ExtendWarrantySection)?.extendWarrantyInfo }
            ?.isSelected == true

    // Starts at UP, so the bottom padding first equals the menu bar height; only the outer
    // connection writes it, and it never stores NONE.
    val lastDirection = remember { mutableStateOf(ScrollDirection.UP) }

    // Fires once with UP on first composition and then on each change; further scrolling in the
    // same direction sends nothing new.
    LaunchedEffect(lastDirection.value) {
        onViewAction.invoke(PdpRevampViewAction.OnScrollDirectionChanged(lastDirection.value))
    }

    // Remembered without keys; it only touches lastDirection, itself remembered, so the first
    // instance stays correct.
    val outerConnection = remember {
        object : NestedScrollConnection {

            /**
             * Receives what descendants actually consumed. Example: consumed.y = -12 sets DOWN,
             * consumed.y = 15 sets UP, and consumed.y = 0, as when nothing could scroll, leaves
             * the previous direction in place.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                val scrollDirection = when {
                    consumed.y < 0f -> ScrollDirection.DOWN // scrolling down: inner consumed up
                    consumed.y > 0f -> ScrollDirection.UP // scrolling up: inner consumed down
                    else -> ScrollDirection.NONE
                }

                println("nestScroll Outer onPostScroll consumed=$consumed available=$available")

                // update direction
                if (scrollDirection != ScrollDirection.NONE) lastDirection.value =
                    scrollDirection

                // Claims none of the leftover delta, so any remainder keeps propagating unchanged.
                return Offset.Zero
            }

            /**
             * Only logs; returning zero means this connection never takes scroll away from
             * descendants before they scroll.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                when {
                    available.y > 0f -> println("nestScroll Outer onPreScroll DOWN -> available=$available")
                    available.y < 0f -> println("nestScroll Outer onPreScroll UP   -> available=$available")
                }
                println("nestScroll Outer onPreScroll None -> available=$available")
                return Offset.Zero
            }
        }
    }

    // True only when the nested grid's first item is flush with the top: index 0 and zero offset.
    // An empty grid also reports 0 and 0, so it counts as at top.
    fun innerAtTop(): Boolean =
        innerState.firstVisibleItemIndex == 0 && innerState.firstVisibleItemScrollOffset == 0

    // True when the last item is visible and its bottom edge is at or above the viewport end.
    // Example: offset 900 and height 100 against viewportEndOffset 1000 gives true; height 120
    // gives false.
    fun innerAtBottom(): Boolean {
        val layoutInfo = innerState.layoutInfo
        val lastIndex = layoutInfo.totalItemsCount - 1
        // No visible items, as in an empty or not yet measured grid, counts as not at bottom.
        val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
        return lastVisibleItem.index == lastIndex &&
            lastVisibleItem.offset.y + lastVisibleItem.size.height <= layoutInfo.viewportEndOffset
    }

    // The connection is remembered once and keeps the lambdas from the first composition; they
    // stay valid because they only read innerState, which is the same remembered object on every
    // pass.
    val innerConnection = rememberNestedScrollConnection(
        innerAtTop = { innerAtTop() },
        innerAtBottom = { innerAtBottom() },
        onChanged = PdpInnerScrollDirectionIgnored
    )

    // Top inset from EdgeToEdgeUtils' window insets, used as the Box's top padding.
    val topPadding =
        EdgeToEdgeUtils.getWindowInsets().asPaddingValues().calculateTopPadding()
    val menuBarHeight = dimensionResource(id = R.dimen.menu_bar_height)
    // Space kept free at the bottom of the outer grid.
    val floatingPageHeight = 68.dp
    val pdpTabRowHeight = 48.dp
    // Top padding the grid animates to whenever the indicator bar replaces the overlay.
    val indicatorHeight = getPdpTopBarIndicatorHeightInDp()

    val density = LocalDensity.current

    // Buckets the outer grid's first visible index: 0 gives 0, 1 through 39 give 1, 40 and above
    // give 2. derivedStateOf recomposes readers only when the bucket changes, not on every index
    // step. Every use below compares against 0 only, so buckets 1 and 2 behave alike. Example:
    // index 25 gives 1, index 40 gives 2.
    val currentSectionIndex: State<Int> = remember {
        derivedStateOf {
            val index = outerState.firstVisibleItemIndex
            when (index) {
                in 0..0 -> 0
                in 1..39 -> 1
                else -> 2
            }
        }
    }

    // Animates the Box's bottom padding. After scrolling up it reserves the menu bar height; after
    // scrolling down it does so only while isMenuBarOpen, otherwise it collapses to 0 dp.
    val bottomPaddingAnim = animateDpAsState(
        targetValue = when (lastDirection.value) {
            ScrollDirection.UP -> menuBarHeight

            ScrollDirection.DOWN -> if (isMenuBarOpen) {
                menuBarHeight
            } else {
                0.dp
            }

            ScrollDirection.NONE -> 0.dp
        },
        label = "bottomPaddingAnim"
    )

    // Transparent while the outer grid's first visible item is index 0, white once it has scrolled
    // past.
    val statusBarColor =
        if (currentSectionIndex.value == 0) Color.Transparent else Color.White

    StatusBarChangedColorController(statusBarColor)

    // Order matters: nestedScroll comes first among the added modifiers, so the outer connection
    // sees scroll from every child. The grey background sits inside the navigation bar padding but
    // outside the top and animated bottom padding, so those strips are grey too.
    Box(
        modifier = modifier.then(
            Modifier
                .nestedScroll(outerConnection)
                .navigationBarsPadding()
                .background(color = Color(0xFFF7F7F7))
                .padding(top = topPadding, bottom = bottomPaddingAnim.value)
        )
    ) {

        // Rebuilt only when pdpContent, the similar-item count or mock mode changes. The keys
        // recreate the MutableState, so readers such as PdpTopBarIndicator get a new list rather
        // than an edited one. With null pdpContent, or in mock mode with null mockData, the list
        // is empty and the grid draws nothing.
        val sections: MutableState<List<PdpSection>> =
            remember(uiState.pdpContent, similarSectionSize, uiState.isMockMode) {
                mutableStateOf<List<PdpSection>>(buildList {
                    // Mock mode ignores real content and yields a fixed six-section layout.
                    if (uiState.isMockMode) {
                        uiState.pdpContent?.mockData?.let {
                            add(PdpSection.LegacyPdpSection)
                            add(PdpSection.MediaCarousel(isMockMode = true))
                            add(PdpSection.SimilarSkuSection(isMockMode = true))
                            add(PdpSection.PromotionSection(isMockMode = true))
                            add(PdpSection.ReviewsSection(isMockMode = true))
                            add(PdpSection.SameStoreSection(isMockMode = true))
                        }
                    } else {
                        uiState.pdpContent?.run {
                            // An empty media list adds no carousel, the same as a missing one.
                            mediaStruct?.skuMediaList?.takeIf { it.isNotEmpty() }?.let {
                                add(
                                    PdpSection.MediaCarousel(
                                        mediaList = it,
                                        maskImageRes = uiState.pdpContent?.mediaStruct?.maskImageRes
                                    )
                                )
                            }
                            LogUtils.d(
                                TAG,
                                "similarSize? -> $similarSectionSize"
                            )
                            // Added only once paging has loaded at least one item. Because
                            // similarSectionSize is a key above, the first loaded page rebuilds
                            // the list with this section placed right after the carousel.
                            if (similarSectionSize > 0) add(PdpSection.SimilarSkuSection())

                            // From here the order is the on-screen order: brief card, promotion,
                            // community, details, same store. Promotion, details and same store
                            // each get a SpaceSection before them; the brief card and community
                            // sections do not.
                            productBriefSection?.let {
                                add(PdpSection.ProductBriefCardSection(it))
                            }
                            promoMergeStruct?.let {
                                add(PdpSection.SpaceSection)
                                add(PdpSection.PromotionSection(data = it))
                            }
                            // CommunityDelegate may contribute several sections at once, kept in
                            // the order it returns them; an empty result adds nothing.
                            communityStruct?.let {
                                addAll(
                                    CommunityDelegate.INSTANCE.provideCommunitySection(
                                        sku,
                                        it
                                    ).takeIf { it.isNotEmpty() }.orEmpty()
                                )
                            }
                            detailSection?.let {
                                add(PdpSection.SpaceSection)
                                add(PdpSection.ProductDetailCardSection(it))
                            }
                            sameStoreStruct?.let {
                                add(PdpSection.SpaceSection)
                                add(PdpSection.SameStoreSection(sameStoreStruct = it))
                            }
                        }
                    }
                })
            }

        // Each section's render function adds its own items to this grid, in list order, across
        // three fixed columns. The top padding animates from 0 dp on the first item to the
        // indicator height afterwards, so content starts below the indicator bar while it is
        // shown. Each section gets its own forwarder around onViewAction, and the similar,
        // promotion and same-store sections share pingedBridge.
        LazyVerticalStaggeredGrid(
            // Define layout: 3 columns
            columns = StaggeredGridCells.Fixed(3),
            modifier = Modifier
                .padding(
                    top = animateDpAsState(
                        targetValue = if (currentSectionIndex.value == 0) 0.dp else indicatorHeight,
                        label = "topPaddingAnim"
                    ).value,
                    bottom = floatingPageHeight
                ),
            state = outerState,
            // Add some padding around our list
            contentPadding = contentPadding,
            // Apply horizontal and vertical arrangement according to the alignment we want
            verticalItemSpacing = 0.dp,
            horizontalArrangement = Arrangement.Center,
            content = {
                sections.value.forEach { section ->
                    when (section) {
                        is PdpSection.MediaCarousel -> renderCarousel(
                            section,
                            PdpMediaActionForwarder(onViewAction)
                        )

                        is PdpSection.MockSection -> render(section)
                        is PdpSection.NestedGridSection -> render(
                            section = section,
                            innerState = innerState,
                            nestedConnection = innerConnection,
                        )

                        is PdpSection.LegacyPdpSection -> render(
                            PdpLegacyPdpClick(sku, onViewAction)
                        )

                        is PdpSection.SpaceSection -> renderSpaceSection()
                        is PdpSection.DividerSection -> renderDivider()

                        is PdpSection.SimilarSkuSection -> renderSimilarSection(
                            product = sku,
                            section = section,
                            itemSource = similarSkuLazyState,
                            bridge = pingedBridge,
                            onViewAction = PdpSimilarSkuActionForwarder(onViewAction)
                        )

                        is PdpSection.ProductBriefCardSection -> renderBriefCard(
                            section = section.items,
                            onItemAction = PdpProductBriefActionForwarder(onViewAction)
                        )

                        is PdpSection.PromotionSection -> renderPromoSection(
                            section = section,
                            bridge = pingedBridge,
                            onPromoAction = PdpPromoActionForwarder(onViewAction)
                        )

                        is PdpSection.ReviewsSection -> renderReviewSection(
                            section,
                            PdpReviewViewAllClick(onViewAction, sku),
                            PdpReviewActionForwarder(onViewAction)
                        )

                        is PdpSection.KocSection -> renderKocSection(
                            section,
                            PdpKocActionForwarder(onViewAction)
                        )

                        is PdpSection.QASection -> renderQASection(
                            section,
                            PdpQAViewAllClick(onViewAction, sku),
                            PdpQAActionForwarder(onViewAction)
                        )

                        is PdpSection.ProductDetailCardSection -> renderDetailCard(
                            section = section,
                        )

                        is PdpSection.SameStoreSection -> renderSameStoreSection(
                            section = section,
                            bridge = pingedBridge,
                            onSameStoreSectionAction = PdpSameStoreActionForwarder(onViewAction)
                        )
                    }
                }
            }
        )

        // When there is no bottomMenuItem, accState falls back to 1 to 99 for display. The cart
        // action's amount reads the raw accState instead, so in that case it receives null
        // rather than 1.
        PdpBottomMenu(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            isEnquiry = bottomMenuItem?.isEnquiry == true,
            accState = bottomMenuItem?.accState ?: (1 to 99),
            cartButtonCase = cartCase,
            onClickCartButton = { menuCase ->
                when (menuCase) {
                    is CartButtonCase.AddToCart -> {
                        // Cart-button clicks are dropped while sku is null; only this case carries
                        // an amount and the warranty flag.
                        if (sku != null) onViewAction.invoke(
                            PdpRevampViewAction.OnBottomMenuAction(
                                BottomMenuAction.OnClickCart(
                                    sku = sku,
                                    amount = bottomMenuItem?.accState?.first,
                                    includedExtendedWarranty = isIncludedExtendedWarranty,
                                )
                            )
                        )
                    }

                    is CartButtonCase.DisplayStore -> if (sku != null) onViewAction.invoke(
                        PdpRevampViewAction.OnBottomMenuAction(
                            BottomMenuAction.OnClickDisplayStore(
                                sku.externalAffiliateRedirectLink
                            )
                        )
                    )

                    is CartButtonCase.NotifyMeIfOwnStock -> if (sku != null) onViewAction.invoke(
                        PdpRevampViewAction.OnBottomMenuAction(
                            BottomMenuAction.OnClickNotifyMeOwnStock(
                                sku = sku,
                            )
                        )
                    )

                    is CartButtonCase.OutOfStock -> {}
                    // OutOfStock, StoreOnLeave and NotForSale clicks send nothing; the last two
                    // are matched by equality rather than by type.
                    CartButtonCase.StoreOnLeave -> {}
                    CartButtonCase.NotForSale -> {}
                }
            },
            onClickEnquiry = {
                if (sku != null) {
                    // Enquiry sends two actions in this order: the menu action, then the
                    // ClickChatEntry tracking event.
                    onViewAction.invoke(
                        PdpRevampViewAction.OnBottomMenuAction(
                            BottomMenuAction.OnClickEnquiry(
                                sku = sku
                            )
                        )
                    )
                    onViewAction.invoke(
                        PdpRevampViewAction.OnTraction(
                            PdpTraction.ClickChatEntry(
                                sku = sku
                            )
                        )
                    )
                }
            },
            onClickAddWishList = {
                if (sku != null) {
                    // Adding to the wishlist needs a product, while onClickAcc below forwards the
                    // new amount with no sku check.
                    onViewAction.invoke(
                        PdpRevampViewAction.OnBottomMenuAction(
                            BottomMenuAction.OnClickAddToMyList(
                                sku = sku
                            )
                        )
                    )
                }
            },
            onClickAcc = {
                onViewAction.invoke(
                    PdpRevampViewAction.OnBottomMenuAction(
                        BottomMenuAction.OnClickAcc(it)
                    )
                )
            },
        )

        // Only bucket 0 shows the transparent overlay bar; buckets 1 and 2 both show the white
        // indicator bar wired to the grids.
        when (currentSectionIndex.value) {

            // on top page
            0 -> {
                // Invoked during composition, not in an effect, so OVERLAY is sent again on every
                // recomposition that runs this branch; the receiver has to accept repeated
                // identical modes.
                onViewAction.invoke(
                    PdpRevampViewAction.OnToolBarChanged(
                        TopBarMode.OVERLAY
                    )
                )
                // Its cart clicks map to the Rapid top-bar actions, which carry sku and the
                // warranty flag but no amount, unlike the bottom menu's OnClickCart.
                PdpTopBarOverlay(
                    modifier = Modifier
                        .background(Color.Transparent),
                    cartButtonCase = cartCase,
                    onSearchRequest = {
                        onViewAction.invoke(
                            PdpRevampViewAction.OnTopBarAction(
                                TopBarAction.OnClickSearch
                            )
                        )
                    },
                    onBackClick = {
                        onViewAction.invoke(
                            PdpRevampViewAction.OnTopBarAction(
                                TopBarAction.OnDismissPage
                            )
                        )
                    },
                    onHomeClick = {
                        onViewAction.invoke(
                            PdpRevampViewAction.OnTopBarAction(
                                TopBarAction.OnClickHome
                            )
                        )
                    },
                    onMockModeInvert = {},
                    onCartClick = { menuCase ->
                        when (menuCase) {
                            is CartButtonCase.AddToCart -> if (sku != null) onViewAction.invoke(
                                PdpRevampViewAction.OnTopBarAction(
                                    TopBarAction.OnClickCartRapid(sku = sku, isIncludedExtendedWarranty)
                                )
                            )

                            is CartButtonCase.DisplayStore -> if (sku != null) onViewAction.invoke(
                                PdpRevampViewAction.OnTopBarAction(
                                    TopBarAction.OnClickDisplayStore(
                                        url = sku.externalAffiliateRedirectLink
                                    )
                                )
                            )

                            is CartButtonCase.NotifyMeIfOwnStock -> if (sku != null) onViewAction.invoke(
                                PdpRevampViewAction.OnTopBarAction(
                                    TopBarAction.OnClickNotifyMeOwnStockRapid(
                                        sku = sku
                                    )
                                )
                            )

                            is CartButtonCase.OutOfStock -> {}
                            CartButtonCase.StoreOnLeave -> {}
                            CartButtonCase.NotForSale -> {}
                        }
                    },
                    onShareClick = {
                        sku?.let { productEntity ->
                            onViewAction.invoke(
                                PdpRevampViewAction.OnTopBarAction(
                                    TopBarAction.OnClickShare(
                                        sku = productEntity,
                                    )
                                )
                            )
                        }
                    }
                )
            }

            else -> {
                // Also sent on every recomposition of this branch, here with WITH_TAB_ROW.
                onViewAction.invoke(
                    PdpRevampViewAction.OnToolBarChanged(
                        TopBarMode.WITH_TAB_ROW
                    )
                )
                // The only top bar given the section list and both grid states, and the only one
                // given isMockMode; its click handlers match the overlay's.
                PdpTopBarIndicator(
                    modifier = Modifier
                        .background(Color.White),
                    cartButtonCase = cartCase,
                    bgGradient = null,
                    searchBarHints = emptyList(),
                    pdpSection = sections.value,
                    outerState = outerState,
                    innerState = innerState,
                    onSearchRequest = {
                        onViewAction.invoke(
                            PdpRevampViewAction.OnTopBarAction(
                                TopBarAction.OnClickSearch
                            )
                        )
                    },
                    onBackClick = {
                        onViewAction.invoke(
                            PdpRevampViewAction.OnTopBarAction(
                                TopBarAction.OnDismissPage
                            )
                        )
                    },
                    onHomeClick = {
                        onViewAction.invoke(
                            PdpRevampViewAction.OnTopBarAction(
                                TopBarAction.OnClickHome
                            )
                        )
                    },
                    onMockModeInvert = {},
                    onCartClick = { menuCase ->
                        when (menuCase) {
                            is CartButtonCase.AddToCart -> if (sku != null) onViewAction.invoke(
                                PdpRevampViewAction.OnTopBarAction(
                                    TopBarAction.OnClickCartRapid(sku = sku, isIncludedExtendedWarranty)
                                )
                            )

                            is CartButtonCase.DisplayStore -> if (sku != null) onViewAction.invoke(
                                PdpRevampViewAction.OnTopBarAction(
                                    TopBarAction.OnClickDisplayStore(
                                        url = sku.externalAffiliateRedirectLink
                                    )
                                )
                            )

                            is CartButtonCase.NotifyMeIfOwnStock -> if (sku != null) onViewAction.invoke(
                                PdpRevampViewAction.OnTopBarAction(
                                    TopBarAction.OnClickNotifyMeOwnStockRapid(
                                        sku = sku
                                    )
                                )
                            )

                            is CartButtonCase.OutOfStock -> {}
                            CartButtonCase.StoreOnLeave -> {}
                            CartButtonCase.NotForSale -> {}
                        }
                    },
                    onShareClick = {
                        sku?.let { productEntity ->
                            onViewAction.invoke(
                                PdpRevampViewAction.OnTopBarAction(
                                    TopBarAction.OnClickShare(
                                        sku = productEntity,
                                    )
                                )
                            )
                        }
                    },
                    isMockMode = uiState.isMockMode,
                )
            }
        }

        // Declared last in the Box, so snackbars draw above the grid, the bottom menu and the top
        // bars, at the bottom centre.
        RoundedSnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}

/**
 * Builds the connection for nested grid sections. It is remembered with no keys, so the lambdas
 * from the first call are kept for the life of this call site.
 */
@Composable
private fun rememberNestedScrollConnection(
    innerAtTop: () -> Boolean,
    innerAtBottom: () -> Boolean,
    onChanged: (ScrollDirection) -> Unit
): NestedScrollConnection = remember {
    object : NestedScrollConnection {
        /**
         * Returning a value reports that much as consumed before the scrolling child moves. Zero
         * is returned only when the drag heads toward an edge the inner grid already sits at;
         * otherwise the whole delta is claimed.
         */
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return when {
                // scrolling up but inner is already at top — let outer consume
                available.y > 0f && innerAtTop() -> {
                    println("nestScroll Inner at top -> pass scroll to outer")
                    // Example: available.y = 30 while innerAtTop() is true gives Offset.Zero,
                    // leaving the delta untouched.
                    Offset.Zero
                }

                // scrolling down but inner is already at bottom — let outer consume
                available.y < 0f && innerAtBottom() -> {
                    println("nestScroll Inner at bottom -> pass scroll to outer")
                    // Example: available.y = -20 while innerAtBottom() is true likewise leaves the
                    // delta untouched.
                    Offset.Zero
                }

                else -> {
                    println("nestScroll Inner consumes available=$available")
                    // Example: available = (4, -25) with the inner grid not at its bottom returns
                    // (4, -25), horizontal part included.
                    available
                }
            }
        }

        /**
         * Claims the vertical leftover when the consumed delta moved toward an edge the inner grid
         * has now reached; the horizontal part is never claimed.
         */
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource,
        ): Offset {
            return when {
                // scrolling down and inner is at bottom
                consumed.y < 0f && innerAtBottom() -> {
                    println("nestScroll Inner onPostScroll -> pass scroll to outer")
                    // Example: consumed (0, -10) and available (0, -6) with innerAtBottom() true
                    // returns (0, -6).
                    Offset(0f, available.y)
                }

                // scrolling up and inner is at top
                consumed.y > 0f && innerAtTop() -> {
                    println("nestScroll Inner onPostScroll -> pass scroll to outer")
                    Offset(0f, available.y)
                }

                else -> {
                    println("nestScroll Inner onPostScroll consumed=$consumed available=$available")
                    // Claims nothing from the leftover here.
                    Offset.Zero
                }
            }
        }
    }
}

/**
 * Full-screen error view for every error type that is drawn, padded for the top inset, the
 * navigation bar and the menu bar height; the message comes from UrlUtilsExt using the current
 * context.
 */
@Composable
private fun ComposePdpUnknownError(onErrorAction: (errorAction: PdpErrorAction) -> Unit) {
    PdpErrorScreen(
        modifier = Modifier
            .navigationBarsPadding()
            .padding(
                top = EdgeToEdgeUtils.getWindowInsets()
                    .asPaddingValues().calculateTopPadding(),
                bottom = dimensionResource(id = R.dimen.menu_bar_height)
            ),
        message = UrlUtilsExt.getErrorMessage(LocalContext.current),
        errorAction = onErrorAction,
    )
}

/**
 * Only the five listed GetProductError subtypes draw anything, all the same screen after a warning
 * log. Any other PdpRevampError draws nothing, and since the main layout returns right after this
 * call, the page then shows no content.
 */
@Composable
private fun RenderErrorState(
    e: PdpRevampError,
    onErrorAction: (errorAction: PdpErrorAction) -> Unit
) {
    if (e is GetProductError) {
        when (e) {
            is GetProductError.PBI,
            is GetProductError.SkuNotFound,
            is GetProductError.TimeOut,
            is GetProductError.Unauthorized,
            is GetProductError.Unknown -> {
                LogUtils.w(TAG, "RenderErrorState() invoke error -> ${e.throwable}")

                ComposePdpUnknownError(onErrorAction)
            }

            else -> {}
        }
    }
}

/**
 * Preview that feeds mock data and no-op handlers into the main layout.
 */
@Preview
@Composable
private fun PreviewPdpLayout() {
    // Fifty placeholder items of mock data.
    val dummyList = List(50) { it }
    // Only mockData is given; every other PdpContent field keeps its default.
    val pdpContent = PdpContent(mockData = dummyList)
    // Uses a fresh SnackbarHostState and a closed menu bar; modifier must be passed because the
    // layout gives it no default.
    PdpRevampMainLayout(
        uiState = PdpRevampUiState(
            isLoading = false,
            pdpContent = pdpContent,
        ),
        onAction = PdpLayoutPreviewNoOpAction,
        onViewAction = PdpLayoutPreviewNoOpViewAction,
        isMenuBarOpen = false,
        snackbarHostState = SnackbarHostState(),
        modifier = Modifier,
    )
}
