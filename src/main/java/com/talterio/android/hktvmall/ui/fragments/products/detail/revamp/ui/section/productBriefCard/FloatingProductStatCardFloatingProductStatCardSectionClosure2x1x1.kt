/*
 * A function object, invokable as a composable that takes a Segment, that shows the floating stat
 * card's rating.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import layout.Segment

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.ProductBriefCardItem

internal class FloatingProductStatCardFloatingProductStatCardSectionClosure2x1x1(
    private val data: ProductBriefCardItem.FloatingProductStatCard
) : @Composable (Segment) -> Unit {
    @Composable
    override fun invoke(scope: Segment) {
        // Fixed sizes of 14 dp and 16 sp are passed through, and the Segment argument is not used.
        ProductRatingStat(data.rating, 14.dp, 16.sp)
    }
}
