/*
 * Draws a thin light-grey horizontal line on a white strip and adds it to a staggered grid as its
 * own item. The line is inset 16dp from each side.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
private fun Divider() {
    // The background comes before the padding, so the white fill also covers the 16dp side
    // margins. Only the line inside is grey.
    Column(
        modifier = Modifier
            .background(Color.White)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // This 1dp-high Spacer is the visible line. fillMaxWidth stretches it across the width
        // left after the Column's padding, so it never reaches the screen edges.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(Color(0xFFF2F2F2))
        )
    }
}

// Adds the divider as an item spanning the full width of the staggered grid.
fun LazyStaggeredGridScope.renderDivider() {
    item(span = StaggeredGridItemSpan.FullLine) {
        Divider()
    }
}
