/*
 * Draws the promotion banner as a composable lambda placed inside a Box, using the stored BoxScope
 * to pin it to the top centre. Nothing is shown until the UI state has a banner URL and the paged
 * list holds at least one loaded item. As a result, the banner never sits over an empty or
 * still-loading list.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

// The promotion banner (SkuRecommendationScreen.kt:176).
internal class SkuRecommendationPromotionBannerContent(
    private val uiState: SkuRecommendationUiState,
    private val lazyPagingItems: LazyPagingItems<*>?,
    private val boxScope: BoxScope,
) : @Composable () -> Unit {
    /**
     * Draws the promotion banner over the box only when a banner URL exists and at least one item
     * has loaded.
     */
    @Composable
    override operator fun invoke() {
        if (uiState.promotionBannerUrl != null) {
            // The banner is only shown once there are items loaded
            if (!lazyPagingItems?.itemSnapshotList?.items.isNullOrEmpty()) {
                // The height follows from the width and the 3.7788463 ratio: a banner 1080 px wide
                // is about 285.8 px tall.
                PromotionBanner(
                    bannerUrl = uiState.promotionBannerUrl,
                    modifier = with(boxScope) {
                        // The aspect ratio fixes the banner height from the full width.
                        // Alignment is taken from the enclosing box scope.
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(3.7788463f)
                            .align(Alignment.TopCenter)
                    },
                )
            }
        }
    }
}
