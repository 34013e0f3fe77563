/*
 * Serves as the row body of the prefecture lazy list. The list calls it with an index, and it
 * reads that prefecture from the same list the key and content type helpers read. It then hands
 * PrefectureListItem a remembered click that reports GoToHotelList through the screen's action
 * callback.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.talterio.android.hktvmall.bg.hotel.model.HotelWishListPrefecture
import kotlin.jvm.internal.Lambda

// Renders one prefecture row; clicking it opens that prefecture's hotel list.
internal class HotelWishListPrefectureItem(
    private val items: List<HotelWishListPrefecture>,
    private val onScreenAction: (HotelWishListPrefectureListScreenAction) -> Unit
) : Lambda<Unit>(4), @Composable (LazyItemScope, Int) -> Unit {
    /**
     * scope is unused; only the index picks what to render.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The screen passes prefectures.size as the list count, so the index the list supplies
        // falls within this same list.
        val prefecture = items[index]
        // Keyed on onScreenAction and prefecture, so the click lambda keeps its identity across
        // recompositions until either changes, which spares the row needless recomposition.
        val onClick = remember(onScreenAction, prefecture) {
            {
                // Each click builds a new GoToHotelList carrying the prefecture that was captured
                // when the lambda was remembered.
                onScreenAction.invoke(
                    HotelWishListPrefectureListScreenAction.GoToHotelList(
                        prefecture
                    )
                )
            }
        }
        // A click sends GoToHotelList with this row's prefecture, not the index, so it stays
        // correct if the list is reordered.
        PrefectureListItem(item = prefecture, onClick = onClick)
    }
}
