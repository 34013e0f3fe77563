/*
 * Fills the staggered grid's banner slot from uiState, choosing one of two banners and sending
 * taps to onBannerAClick.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner

/**
 * Draws at most one category banner above the results, and draws nothing when both banners are
 * null.
 */
internal class SearchResultStaggeredBannerItem(
    private val uiState: SearchResultUiState,
    private val onBannerAClick: (SearchResultBannerA) -> Unit,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    /**
     * Called for the "banner" item. The item scope is not read, and the choice is redone on every
     * composition from the uiState held since construction.
     */
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // The keyword banner takes precedence; the category banner is the fallback.
        uiState.keywordBanner?.let {
            // If this let block returned null, the category banner would also be drawn, because ?:
            // takes any null result.
            CategoryBanner(Modifier.padding(bottom = 8.dp), it, onBannerAClick)
        } ?: uiState.categoryBanner?.let {
            // Reached when keywordBanner is null. It uses the same 8 dp bottom padding, so the gap
            // below the banner does not depend on which banner is shown.
            CategoryBanner(Modifier.padding(bottom = 8.dp), it, onBannerAClick)
        }
    }
}
