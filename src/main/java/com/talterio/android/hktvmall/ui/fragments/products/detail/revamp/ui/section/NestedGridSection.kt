/*
 * Adds one full-width item to the outer staggered grid that holds a fixed-height, three-column
 * vertical grid of vector images, one per resource id in the section's idxList. The inner grid's
 * scroll position lives in the LazyGridState the caller passes in.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection

internal fun LazyStaggeredGridScope.render(
    section: PdpSection.NestedGridSection,
    innerState: LazyGridState,
    nestedConnection: NestedScrollConnection
) {
    val idxList = section.idxList
    // An empty list adds no item at all, so the section takes no space in the outer grid.
    if (idxList.isEmpty()) {
        return
    }
    // FullLine makes the item span every column of the outer staggered grid.
    item(span = StaggeredGridItemSpan.FullLine) {
        // The fixed 650dp height gives the inner vertically scrolling grid a bounded height.
        // Compose rejects a lazy grid measured with infinite height inside a parent that scrolls
        // the same way.
        Box(
            modifier = Modifier
                .height(650.dp)
                .background(
                    color = Color.Gray,
                    shape = RoundedCornerShape(6.dp)
                )
        ) {
            LazyVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                columns = GridCells.Fixed(3),
                state = innerState
            ) {
                // The cell count equals the list size, and each cell looks up its drawable by
                // index. For example, 7 ids give rows of 3, 3 and 1.
                items(idxList.size) { idx ->
                    Box(
                        modifier = Modifier
                            .padding(2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // A height of 140dp with aspect ratio 1 gives a 140dp square. With 2dp
                        // padding per side, each row is 144dp, so about four and a half rows show
                        // in the 650dp box.
                        Image(
                            modifier = Modifier
                                .height(140.dp)
                                .aspectRatio(1f),
                            imageVector = ImageVector.vectorResource(id = idxList[idx]),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }
}
