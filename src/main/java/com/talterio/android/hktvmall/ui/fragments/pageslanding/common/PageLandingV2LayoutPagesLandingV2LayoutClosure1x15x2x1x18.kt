/*
 * Supplies the content of one staggered-grid item for a SKU promotion box section. When the item
 * enters composition, it launches an effect built from the section, the screen name and the
 * activity state. It then draws the box from the section's components and from red-box state
 * looked up by the item's index. The State holders are read during composition, so a change in any
 * of them recomposes the item.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import android.util.SparseArray
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.talterio.android.hktvmall.ui.adapters.PagesRecyclerAdapter
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.SkuPromotionBox

/**
 * SKU promotion box item content; runs a one-time effect when it enters composition.
 */
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x18(
    private val section: PagesLandingV2Section,
    private val getRedBoxItemState: (Int) -> PagesRecyclerAdapter.RedBoxItemState?,
    private val index: Int,
    private val staggerGridHorizontalPadding: Dp,
    private val gaScreenName: String,
    private val activityDelegate: State<Activity?>,
    private val redBoxItemStateSparseArrayDelegate: MutableState<SparseArray<PagesRecyclerAdapter.RedBoxItemState>>,
    private val v1ComponentPageListenerDelegate: State<PagesRecyclerAdapter.Listener?>,
) : @Composable (LazyStaggeredGridItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyStaggeredGridItemScope) {
        // Because the key is Unit, the effect starts once when the item enters composition and
        // does not restart on recomposition. It is cancelled when the item leaves and starts again
        // if the item returns.
        LaunchedEffect(
            Unit,
            PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x18x1(section, gaScreenName, activityDelegate),
        )

        // The cast requires the section to be a SkuPromotionBox and throws ClassCastException
        // otherwise. getRedBoxItemState may return null for this index, and that null is passed on
        // as is.
        SkuPromotionBox(
            components = (section as PagesLandingV2Section.SkuPromotionBox).components,
            redBoxItemState = getRedBoxItemState(index),
            redBoxItemStateSparseArray = redBoxItemStateSparseArrayDelegate.value,
            v1ComponentPageListener = v1ComponentPageListenerDelegate.value,
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding),
        )
    }
}
