/*
 * Fills the search result LazyColumn from one HotelSearchUiState snapshot plus a paged stream of
 * hotel items. Taps go two ways: filter, price, sort and detail requests go through
 * onScreenAction, while cancel-free and wishlist changes go through onUiAction. The only live
 * value read during composition is isStuckAtTopDelegate, which switches the filter bar's corner
 * shape. All other inputs are constructor values fixed for the instance. A card tap sends only the
 * hotel code, and an item with no hotelItem falls back to an empty string, so
 * NavigateToHotelDetail can receive an empty code.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelFilterBar
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelFilterBarUiState
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.HotelSearchResultHeader
import com.talterio.android.hktvmall.ui.fragments.hotel.search.data.HotelItemUiState
import com.talterio.android.hktvmall.ui.theme.AppColor
import androidx.compose.ui.graphics.Color

/**
 * Needed because stickyHeader is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class HotelSearchScreenResultListContent(
    private val lazyPagingItems: LazyPagingItems<HotelItemUiState>,
    private val dividerHeight: Dp,
    private val uiState: HotelSearchUiState,
    private val onScreenAction: (HotelSearchScreenAction) -> Unit,
    private val onUiAction: (HotelSearchUiAction) -> Unit,
    private val isStuckAtTopDelegate: State<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * Item order fixes screen order: divider, pinned filter bar, result header, then paged hotel
     * cards. Keys keep the divider and filter bar stable across recompositions.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // Top divider
        lazyColumn.item(key = "topDivider") {
            // The thickness comes from dividerHeight, and the colour is the same grey the top app
            // bar uses, so it reads as a grey gap above the white filter bar.
            HorizontalDivider(Modifier, dividerHeight, AppColor.backgroundGrey)
        }

        // Sticky header - Filter Bar, rounded top corners unless stuck at top
        lazyColumn.stickyHeader(key = "filterBar") {
            // The filter bar state is rebuilt from uiState each time this header composes. It uses
            // inline lambdas rather than the HotelSearchScreenFilterBar click classes. The empty
            // clickableNoRipple makes taps on the bar's background land on the bar itself, not on
            // list items scrolled beneath it.
            HotelFilterBar(
                uiState = HotelFilterBarUiState(
                    filterCount = uiState.filterCount,
                    cancelFreeSelected = uiState.isFilterByCancelFreeSelected,
                    priceRange = uiState.priceRange,
                ),
                onAllFilterClick = {
                    onScreenAction(HotelSearchScreenAction.OnAllFilterClick)
                },
                onFilterPriceClick = {
                    onScreenAction(HotelSearchScreenAction.OnFilterPriceClick)
                },
                onCancelFreeClick = {
                    onUiAction(HotelSearchUiAction.ClickCancelFree)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = Color.White,
                        shape = if (isStuckAtTopDelegate.value) RectangleShape
                        else RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
                    )
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                    .clickableNoRipple(onClick = { }),  // empty click handler without ripple
            )
        }

        // Result count + sort options
        lazyColumn.item {
            // Unlike the divider and the filter bar, this item has no key. isSorting mirrors
            // uiState.isSortByPrice, and a tap only sends OnSortingClick, so the header changes
            // only when a new instance with a new uiState is built.
            HotelSearchResultHeader(
                hotelCount = uiState.hotelCount,
                isSorting = uiState.isSortByPrice,
                onSorting = {
                    onScreenAction(HotelSearchScreenAction.OnSortingClick)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.White)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }

        // Hotel cards
        lazyColumn.hotels(
            lazyPagingItems = lazyPagingItems,
            onItemClick = { hotelItem ->
                val hotelCode = hotelItem.hotelItem?.hotelCode ?: ""
                onScreenAction(HotelSearchScreenAction.NavigateToHotelDetail(hotelCode))
            },
            modifier = Modifier.fillMaxWidth(),
            onWishListClick = { hotel, isAdded ->
                if (isAdded) {
                    // isAdded is the requested new state for the same hotel object: true becomes
                    // AddToWishList and false becomes RemoveFromWishList.
                    onUiAction(HotelSearchUiAction.AddToWishList(hotel))
                } else {
                    onUiAction(HotelSearchUiAction.RemoveFromWishList(hotel))
                }
            },
        )
    }
}
