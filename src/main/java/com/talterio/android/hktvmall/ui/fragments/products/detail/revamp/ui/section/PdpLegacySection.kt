/*
 * Adds a staggered-grid item holding one centered button, which passes each press to the caller's
 * onClick. A preview shows the item inside a two-column grid.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The preview passes an empty lambda, so pressing the button there has no effect.
 */
@Composable
@Preview
private fun PreviewSection() {
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        horizontalArrangement = Arrangement.Center,
    ) {
        render {}
    }
}

/**
 * This shares the name render with the section-taking extension in the same package. Kotlin picks
 * between them by argument types, so a call with only a lambda lands here.
 */
fun LazyStaggeredGridScope.render(
    onClick: () -> Unit
) {
    // FullLine lets the button row span both preview columns instead of sitting in one.
    item(span = StaggeredGridItemSpan.FullLine) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .padding(6.dp),
            contentAlignment = Alignment.Center
        ) {
            // The wrapping lambda calls onClick once per press.
            Button(
                onClick = { onClick() },
                modifier = Modifier
            ) {
                Text(text = "Load Old Version PDP")
            }
        }
    }
}
