/*
 * Holds a sample grid: lambda-2 builds four string labels and passes them to VerticalGrid with
 * three columns, and lambda-1 draws each item.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Suppress("ktlint")
internal object ComposableSingletonsVerticalGridKt {

    /**
     * Ignores the index and draws the label on a full-width yellow background, so the extent of
     * each cell is visible.
     */
    internal val `lambda-1`: @Composable (Int, String) -> Unit = { _, item ->
        Text(
            text = item,
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Yellow),
        )
    }

    internal val `lambda-2`: @Composable () -> Unit = {
        val list = buildList {
            // The half-open range gives 0, 1, 2 and 3: four items, one more than the column count.
            for (i in 0..<4) {
                add("$i")
            }
        }

        VerticalGrid(
            itemList = list,
            columnSize = 3,
            modifier = Modifier.fillMaxWidth(),
            content = `lambda-1`,
        )
    }
}
