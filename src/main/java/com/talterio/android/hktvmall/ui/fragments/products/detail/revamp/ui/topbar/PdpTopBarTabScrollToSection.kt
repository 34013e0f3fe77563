/*
 * Jumps the outer staggered grid to sectionIndex without animation. When isMockMode is set and the
 * tabSections entry at tabIdx is a SkuReview tab, it also jumps the inner grid back to its start.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar

import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.topbar.indicator.TopTabOption
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import kotlinx.coroutines.CoroutineScope

/**
 * Scroll action for a tab tap: moves the outer list to the tab's section.
 */
internal class PdpTopBarTabScrollToSection(
    private val outerState: LazyStaggeredGridState,
    private val sectionIndex: Int,
    private val isMockMode: Boolean,
    private val tabSections: List<Pair<Int, TopTabOption?>>,
    private val tabIdx: Int,
    private val innerState: LazyGridState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both calls suspend, so the inner reset starts only after this outer jump has returned.
        outerState.scrollToItem(sectionIndex)
        // In mock mode a review tab also resets the inner list to its first item at offset zero;
        // tabIdx must be a valid index into tabSections.
        if (isMockMode && tabSections[tabIdx].second is TopTabOption.SkuReview) {
            innerState.scrollToItem(0, 0)
        }
    }
}
