/*
 * Renders one search-result cell of a lazy staggered grid as a composable function object, called
 * with the item scope and the item's index. It reads the paged item at that index and builds a
 * cart-button helper and listener, both remembered per item. It also wraps the click callbacks in
 * remembered objects so they keep their identity across recompositions. Nothing is drawn while the
 * item at that index is still null.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Activity
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper

internal class SearchResultItemSlot(
    private val searchResultLazyPagingItems: LazyPagingItems<AlgoliaData>,
    private val gaPingListName: String,
    private val uiState: SearchResultUiState,
    private val onProductClick: (OCCProduct) -> Unit,
    private val onProductAddToWishlistClick: (OCCProduct, Int) -> Unit,
    private val onStoreClick: (OCCProduct) -> Unit,
    private val onLeaderboardClick: (OCCProduct) -> Unit,
    private val onProductTagClick: (ProductTag) -> Unit,
    private val activity: Activity?,
    private val addCartCallback: SearchAddCartCallback,
    private val notifyMeCallback: SearchNotifyMeCallback,
    private val currentDisplayModeState: MutableState<SearchResultDisplayMode>,
) : @Composable (LazyStaggeredGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        item: LazyStaggeredGridItemScope,
        index: Int,
    ) {
        // Indexing LazyPagingItems returns null while the position has not loaded yet; that case
        // is handled by the null check below.
        val data = searchResultLazyPagingItems[index]
        // Rebuilt only when the item changes. Without an activity there is no helper, so the cart
        // button gets no listener and the BMSM click wrapper receives a null helper.
        val helper = remember(data) {
            if (activity != null) {
                AddCartButtonHelper(activity, data, AddCartButtonHelper.TYPE_PRODUCT_BRIEF)
            } else {
                null
            }
        }
        // Keyed on helper, so the listener follows the same lifetime; it needs an activity, a
        // helper and loaded data and stays null otherwise.
        val listener = remember(helper) {
            if (activity != null && helper != null && data != null) {
                // Non-null entries reaching this point must be OCCProduct instances, since data is
                // cast directly; the index goes along with the product.
                SearchAddToCartHelperListener(helper, addCartCallback, notifyMeCallback, data as OCCProduct, index)
            } else {
                null
            }
        }
        if (data != null) {
            // Reading the state value here subscribes this cell to display-mode changes, so a mode
            // switch recomposes visible cells.
            val mode = currentDisplayModeState.value
            val isInWishlist = uiState.listWishListId.contains(data.id)
            val productClick = remember(onProductClick) {
                SearchResultItemSlotProductClick(onProductClick)
            }
            // Also keyed on index, because the wrapper carries the position to the wishlist
            // callback.
            val wishlistClick = remember(onProductAddToWishlistClick, index) {
                SearchResultItemSlotAddToWishlistClick(onProductAddToWishlistClick, index)
            }
            val storeClick = remember(onStoreClick) {
                SearchResultItemSlotStoreClick(onStoreClick)
            }
            val leaderboardClick = remember(onLeaderboardClick) {
                SearchResultItemSlotLeaderboardClick(onLeaderboardClick)
            }
            GridItemCell(
                data,
                mode,
                gaPingListName,
                isInWishlist,
                productClick,
                wishlistClick,
                storeClick,
                leaderboardClick,
                SearchResultItemSlotBMSMItemClick(helper, gaPingListName),
                listener,
                onProductTagClick,
            )
        }
    }
}
