package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

internal class SkuRecommendationScreenSkuRecommendationScreenClosure2x1x2(
    private val uiState: SkuRecommendationUiState,
    private val lazyPagingItems: LazyPagingItems<*>?,
    private val boxScope: BoxScope,
) : (Composer, Int) -> Unit {
    /**
     * Draws the promotion banner over the box only when a banner URL exists and at least one item
     * has loaded.
     */
    override operator fun invoke(composer: Composer, changed: Int) {
        if (changed and 0x0000000B != 0x00000002 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    287213634,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation.SkuRecommendationScreen.<anonymous>.<anonymous>.<anonymous> (SkuRecommendationScreen.kt:176)"
                )
            }
            if (uiState.promotionBannerUrl != null) {
                // The banner is only shown once there are items loaded
                if (!lazyPagingItems?.itemSnapshotList?.items.isNullOrEmpty()) {
                    PromotionBanner(
                        bannerImageUrl = uiState.promotionBannerUrl,
                        modifier = with(boxScope) {
                            // The aspect ratio fixes the banner height from the full width.
                            // Alignment is taken from the enclosing box scope.
                            Modifier
                                .fillMaxWidth()
                                .aspectRatio(3.7788463f)
                                .align(Alignment.e())
                        },
                    )
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the previously emitted banner state without recomposing it.
            composer.skipToGroupEnd()
        }
    }
}
