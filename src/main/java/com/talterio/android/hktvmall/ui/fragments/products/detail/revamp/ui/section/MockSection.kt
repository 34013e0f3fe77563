/*
 * Renders the integers in a PdpSection.MockSection into a lazy staggered grid, one item per
 * integer, as placeholder tiles. render picks each item's span and content. Indices that
 * isModalPocRange accepts go to PocModal, which shows one of three bottom-sheet experiments chosen
 * by the offset from basisIdx. Index 9 goes to PocModalFreddie, and every other index draws a
 * plain labelled box. Two previews feed render with 0..19 and 0..2 in a two-column grid.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.core.PdpSection
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc.bottom.sheet.MultiStepBottomSheet
import com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc.bottom.sheet.PortionBottomSheetDemo

@Composable
private fun PocModal(mockIdx: Int, basisIdx: Int) {
    // Repeats the range check that render makes, so this draws nothing at all when given an index
    // outside basisIdx..basisIdx + 2.
    if (isModalPocRange(mockIdx, basisIdx).not()) {
        return
    }

    // Gray for multiples of three matches render's span rule, so with basisIdx 3 the full-width
    // index 3 is gray while 4 and 5 are green. The background comes before the padding, so the
    // color also fills the padded area.
    Column(
        modifier = Modifier
            .background(if (mockIdx % 3 == 0) Color.Gray else Color.Green, RoundedCornerShape(12.dp))
            .fillMaxWidth()
            .padding(6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Item #${mockIdx + 1}",
            modifier = Modifier.background(color = Color.Yellow).fillMaxWidth().height(30.dp).padding(6.dp),
            style = TextStyle(textAlign = TextAlign.Center)
        )

        // Matches on the offset from basisIdx. With basisIdx 3, index 3 shows only a label, 4
        // embeds PortionBottomSheetDemo, and 5 shows the button-driven sheet. No else branch is
        // needed because the guard limits the index to these three values.
        when (mockIdx) {
            basisIdx -> {
                Text(
                    text = "Poc of ModalSheet",
                    modifier = Modifier.fillMaxWidth().height(30.dp).padding(6.dp),
                    style = TextStyle(textAlign = TextAlign.Center)
                )
            }
            basisIdx + 1 -> {
                Text(
                    text = "BtmSheetInDynamic",
                    modifier = Modifier.background(color = Color.Red).fillMaxWidth().height(30.dp).padding(6.dp),
                    style = TextStyle(textAlign = TextAlign.Center)
                )
                PortionBottomSheetDemo()
            }
            basisIdx + 2 -> {
                Text(
                    text = "BtmSheetInScreen HeightPortion",
                    modifier = Modifier.background(color = Color.Magenta).fillMaxWidth().height(30.dp).padding(6.dp),
                    style = TextStyle(textAlign = TextAlign.Center)
                )
                // remember keeps the flag only while this item stays composed, so an item the lazy
                // grid disposes on scroll comes back with the sheet closed.
                var showSheet by remember { mutableStateOf(false) }
                Box(modifier = Modifier.fillMaxSize(),contentAlignment = Alignment.Center) {
                    Button(onClick = { showSheet = true }) { Text("開啟三段式 Sheet") }
                }
                // The sheet is composed only while the flag is true. Its onDismiss clears the
                // flag, which removes the sheet from composition.
                if (showSheet) {
                    MultiStepBottomSheet(
                        onDismiss = { showSheet = false },
                    )
                }
            }
        }
    }
}


@Composable
private fun PocModalFreddie() {
    MaterialTheme {
        PocMultiContentInOverlay()
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewMockSection() {
    // Twenty indices reach every branch: plain boxes, the three modal items at 3..5, and the item
    // at 9.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        horizontalArrangement = Arrangement.Center,
        content = {
            render(PdpSection.MockSection((0..19).toList()))
        }
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewMockSection2() {
    // Indices 0..2 stay below basisIdx and never reach 9, so only plain boxes render, with index 0
    // spanning the full line.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        horizontalArrangement = Arrangement.Center,
        content = {
            render(PdpSection.MockSection((0..2).toList()))
        }
    )
}

/**
 * Both ends are inclusive, so with basisIdx 3 this is true for 3, 4 and 5 only.
 */
private fun isModalPocRange(i: Int, basisIdx: Int) = (i in basisIdx..basisIdx + 2)


fun LazyStaggeredGridScope.render(mockSection: PdpSection.MockSection) {
    // Items basisIdx..basisIdx + 2 show the modal sheet POCs
    val basisIdx = 3
    for (mockIdx in mockSection.mockIdxList) {
        // In the two-column previews every multiple of three spans both lanes and other indices
        // take one lane. For example, 1 and 2 sit side by side and 3 takes a full row.
        item(span = if (mockIdx % 3 == 0) StaggeredGridItemSpan.FullLine else StaggeredGridItemSpan.SingleLane) {
            // Checked before the index 9 case. return@item leaves only this item's content lambda,
            // not the loop over indices.
            if (isModalPocRange(mockIdx, basisIdx)) {
                PocModal(mockIdx, basisIdx)
                return@item
            }
            if (mockIdx == 9) {
                PocModalFreddie()
                return@item
            }

            // Padding comes before background here, so the rounded color is inset 6dp inside the
            // 60dp cell, unlike PocModal, where the color fills the padding.
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(60.dp)
                    .padding(6.dp)
                    .background(if (mockIdx % 3 == 0) Color.Gray else Color.Green, RoundedCornerShape(6.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // Labels are one-based, so index 0 reads "Item #1".
                Text(
                    text = "Item #${mockIdx + 1}",
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(textAlign = TextAlign.Center)
                )
            }
        }
    }
}
