package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// 计算 SkuWaterfallNavigationBar 的 y 坐标
internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x6(
    private val lazyStaggeredGridState: LazyStaggeredGridState,
    private val landingSectionsDelegate: MutableState<List<PagesLandingV2Section>>,
    private val skuWaterfallNavBarOffsetPxDelegate: MutableState<Float?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val sections = landingSectionsDelegate.value
        // indexOfFirst gives -1 when there is no nav bar section. No visible item has index -1, so
        // the offset becomes null.
        val index = sections.indexOfFirst { it is PagesLandingV2Section.SkuWaterfallNavigationBar }
        val visibleItem = lazyStaggeredGridState.layoutInfo.visibleItemsInfo.find { it.index == index }
        // The offset is also null when the bar is scrolled out of view. Otherwise it is the item's
        // layout y offset in pixels.
        skuWaterfallNavBarOffsetPxDelegate.value = visibleItem?.offset?.y?.toFloat()
    }
}
