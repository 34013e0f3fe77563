/*
 * Stores one staggered-grid item lambda that renders SpaceSection, reused as the same instance
 * everywhere.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

internal object SpaceSectionSingletons {
    internal val spaceSectionItem: @Composable LazyStaggeredGridItemScope.() -> Unit = {
        SpaceSection()
    }
}
