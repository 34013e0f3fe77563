/*
 * A composable function object that shows the sold count of the floating stat card it holds; the
 * Segment argument passed to invoke is ignored.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import layout.Segment

import androidx.compose.runtime.Composable

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.ProductBriefCardItem

internal class FloatingProductStatCardFloatingProductStatCardSectionClosure2x1x3(
    private val data: ProductBriefCardItem.FloatingProductStatCard
) : @Composable (Segment) -> Unit {
    @Composable
    override fun invoke(scope: Segment) {
        ProductSoldVolumeStat(data.soldCount)
    }
}
