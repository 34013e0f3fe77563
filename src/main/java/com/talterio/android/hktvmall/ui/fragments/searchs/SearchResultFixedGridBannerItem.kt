/*
 * Composes the banner slot of a grid from the UI state and click handler captured at construction.
 * Nothing here observes later states, so a new uiState needs a new instance.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import com.talterio.android.hktvmall.ui.fragments.searchs.model.SearchResultBannerA
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner

/**
 * Banner Item
 */
internal class SearchResultFixedGridBannerItem(
    private val uiState: SearchResultUiState,
    private val onBannerAClick: (SearchResultBannerA) -> Unit
) : @Composable (LazyGridItemScope) -> Unit {
    /**
     * Banner item for the regular grid; it takes the full row through a companion span lambda.
     */
    @Composable
    override fun invoke(
        item: LazyGridItemScope,
    ) {
        // A keyword banner takes priority; the category banner shows only when no keyword banner
        // exists, and with neither the item is empty.
        val keywordBanner = uiState.keywordBanner
        // Reading keywordBanner into a local val lets this null check smart-cast it for the call
        // below.
        if (keywordBanner != null) {
            // Both branches call CategoryBanner with the same 8dp bottom padding and the same
            // onBannerAClick, and only the banner object passed in differs.
            CategoryBanner(
                Modifier.padding(bottom = 8.dp),
                keywordBanner,
                onBannerAClick
            )
        } else {
            uiState.categoryBanner?.let { banner ->
                CategoryBanner(
                    Modifier.padding(bottom = 8.dp),
                    banner,
                    onBannerAClick
                )
            }
        }
    }
}
