/*
 * Adds a fixed 12dp vertical gap as its own full-width item in a staggered grid.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun SpaceSection() {
    Spacer(modifier = Modifier.height(12.dp))
}

fun LazyStaggeredGridScope.renderSpaceSection() {
    // FullLine makes the gap separate whole rows rather than filling a single column and leaving
    // the others uneven.
    item(span = StaggeredGridItemSpan.FullLine) {
        SpaceSection()
    }
}
