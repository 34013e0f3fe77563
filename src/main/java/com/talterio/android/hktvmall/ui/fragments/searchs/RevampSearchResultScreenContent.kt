/*
 * Composes the revamped search result screen from the fragment's view model. It collects the UI
 * state with lifecycle awareness and turns the state's paging flow into lazy paging items. It asks
 * once for the wish list, then calls SearchResultScreen with the state and a set of lambdas. Most
 * lambdas forward to fragment methods for navigation, while the wish list, banner, filter and
 * product tag lambdas hold the branching. The cart and notify-me callbacks and the wish list
 * executor come from the constructor and are passed through or called unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems

import com.talterio.android.hktvlib.main.HKTVLib
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchPanelFragment
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchResultFragment
import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils

/**
 * Composable content of the revamped search result screen.
 */
internal class RevampSearchResultScreenContent(
    private val fragment: RevampSearchResultFragment,
    private val addCartCallback: SearchAddCartCallback,
    private val notifyMeCallback: SearchNotifyMeCallback,
    private val addWishOnClickExecutor: SearchAddWishOnClickExecutor
) : @Composable () -> Unit {

    /**
     * Runs on every recomposition, so it only reads state and wires callbacks; one-off work
     * belongs in the effect below.
     */
    @Composable
    override fun invoke() {
        // Collection stops while the lifecycle is below started, so the screen is not redrawn from
        // a hidden fragment.
        val uiState by fragment.viewModel.uiState.collectAsStateWithLifecycle()
        // Collected afresh from whatever flow uiState currently holds, so a new searchResult flow
        // replaces the listed items.
        val items = uiState.searchResult.collectAsLazyPagingItems()
        // Keyed on Unit, the wish list is fetched once when this content enters composition, not
        // again on later recompositions.
        LaunchedEffect(Unit) {
            // The wish list lambda below reads uiState.listWishListId only when tapped. The
            // delegated local is read through its state at that moment, so a tap sees whatever ids
            // the latest collected state holds, not those of the state when the lambda was built.
            fragment.viewModel.onAction(SearchResultAction.OnFetchWishList)
        }

        // gaPingListName is rebuilt on each recomposition: with screen name S and keyword tea it
        // is S_result_tea. onSearch makes a fresh search panel fragment on every tap, set to the
        // current street id, and opens it in the content container with slide animations.
        // onFilterClick and onSelectFilterLabel read fragment.viewModel.uiState.value directly, so
        // they get the view model's current value rather than the lifecycle-collected one.
        // onProductTagClick acts only on RemotePickLabel tags, handing on their product and pick
        // label, and every other tag is ignored.
        SearchResultScreen(
            searchKeyWord = uiState.keyword,
            searchResultLazyPagingItems = items,
            uiState = uiState,
            gaPingListName = String.format("%s_result_%s", fragment.gaScreenName, uiState.keyword),
            onSearch = {
                val searchPanelFragment: SearchPanelFragment = AlgoliaSearchPanelFragment()

                searchPanelFragment.setStreetId(HKTVLib.getCurrentStreetId())
                FragmentUtils.transaction(
                    fragment.activity.fragmentManager,
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    searchPanelFragment,
                    true,
                    false,
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_right,
                )
            },
            onBackClick = {
                FragmentUtils.backPressed(
                    fragment.fragmentActivity.fragmentManager,
                    fragment
                )
            },
            onProductClick = { product ->
                fragment.goToProductDetails(product)
            },
            onProductAddToWishlistClick = { product, position ->
                if (uiState.listWishListId.contains(product.id)) {
                    // Product is already in the wish list
                    fragment.viewModel.onAction(
                        SearchResultAction.OnAddWishListClick(id = product.id)
                    )
                }
                else {
                    // Products not yet in the wish list take the injected executor, which also
                    // receives the list position; the view model only handles ids already in the
                    // list.
                    addWishOnClickExecutor.execute(product, position)
                }
            },
            onStoreClick = { product ->
                fragment.goToStore(product)
            },
            onLeaderboardClick = { product ->
                fragment.goToLeaderboard(product)
            },
            addCartCallback = addCartCallback,
            notifyMeCallback = notifyMeCallback,
            onBannerAClick = { item ->
                if (item is SearchResultBannerA.SystemLocalizationBanner) {
                    // A banner with no click-through link does nothing when tapped.
                    val link = item.clickThroughUrl
                    // clickThroughUrl is first copied into a local val so this null check can
                    // smart-cast it for the listener. Only this banner type goes through
                    // OnBannerAClickListener. A banner of any type other than the three checked
                    // matches no branch, and its tap does nothing. The listener gets the keyword
                    // of the state read at tap time.
                    if (link != null) {
                        // Built by hand with the current keyword and the fixed source
                        // "search_result" so that this tap goes through the same handling as a
                        // real banner listener.
                        val listener = OnBannerAClickListener(
                            fragment.activity, uiState.keyword, link,
                            "search_result"
                        )
                        // Passing null assumes the listener does not read the clicked view.
                        listener.onClick(null)
                    }
                } else if (item is SearchResultBannerA.CategoryBanner) {
                    // A null banner URL makes the tap a no-op; otherwise the deeplink may open
                    // outside the app.
                    item.bannerData.bannerUrl?.let { bannerUrl ->
                        val r = DeeplinkParser.Parse(bannerUrl)
                        // Category and keyword banners share this handling; only the localization
                        // banner goes through the listener.
                        DeeplinkExecutor.Create(fragment.activity, r)
                            .setAllowExternalBrowser(true)
                            .execute()
                    }
                } else if (item is SearchResultBannerA.KeywordBanner) {
                    // Same handling as the category banner: a null URL is ignored.
                    item.bannerData.bannerUrl?.let { bannerUrl ->
                        val r = DeeplinkParser.Parse(bannerUrl)
                        // setAllowExternalBrowser is set on the executor before execute runs, so
                        // it applies to this navigation. The keyword and category branches differ
                        // only in the banner type, so a change to one should be made to the other
                        // as well.
                        DeeplinkExecutor.Create(fragment.activity, r)
                            .setAllowExternalBrowser(true)
                            .execute()
                    }
                }
            },
            onFilterClick = {
                val filterList =
                    fragment.viewModel.uiState.value.filterDisplayMap
                fragment.openFilterPanel(
                    fragment.viewModel.uiState.value.keyword,
                    filterList
                )
            },
            onSelectFilterLabel = { filter ->
                val filterMap =
                    fragment.viewModel.uiState.value.queryFilterMap
                fragment.onSelectedFilterLabel(
                    fragment.viewModel.uiState.value.keyword,
                    filter,
                    filterMap
                )
            },
            onScrollDirectionChanged = { direction ->
                fragment.onScrollDirectionChanged(direction)
            },
            onThePlaceShopClick = { shopData, keyword, gaScreenClassName ->
                if (gaScreenClassName != null) {
                    // Taps without a screen class name are dropped, since the shop screen is
                    // opened with that name.
                    fragment.openTheShop(
                        shopData.storeSkuId,
                        keyword,
                        gaScreenClassName
                    )
                }
            },
            onThePlaceSeeMoreClick = { keyword, gaScreenClassName ->
                if (gaScreenClassName != null) {
                    // Likewise skipped when no screen class name is given.
                    fragment.openTheShopSeeMore(
                        keyword,
                        gaScreenClassName
                    )
                }
            },
            onProductTagClick = { productTag ->
                if (productTag != ProductTag.RecentlyPurchased &&
                    productTag != ProductTag.RecentlyViewed &&
                    productTag is ProductTag.RemotePickLabel
                ) {
                    // Handle remote pick label
                    AlgoliaSearchResultFragment.handlePickLabelClick(
                        fragment.fragmentActivity,
                        fragment.gaScreenName,
                        productTag.occProduct,
                        productTag.pickLabel
                    )
                }
            },
            modifier = Modifier.fillMaxSize()
        )
    }
}
