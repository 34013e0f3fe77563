/*
 * Supplies the staggered-grid item content that ListGroupProductGridComposables exposes as
 * gridItem; the lambda is created once at file level, so each use shares one instance.
 */
package app.imagesearch.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The load-more row at the grid's end: a progress indicator centred in a full-width box.
internal val GridItemLambda: @Composable LazyStaggeredGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Indeterminate, since no progress value is passed; it animates for as long as the item
        // stays composed.
        CircularProgressIndicator()
    }
}
