/*
 * Keeps one shared item renderer for an inner lazy list. Given an index, it draws a light grey
 * rounded box with centred text naming that index.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object NestedGridSectionSingletons {
    /**
     * The padding comes first, so the grey rounded shape sits inset by 4dp and neighbouring items
     * show gaps between them. Height then applies inside the padding: the item takes 68dp
     * vertically, of which 60dp is grey.
     */
    internal val innerGridItem: @Composable LazyItemScope.(Int) -> Unit = { i ->
        Box(
            modifier = Modifier
                .padding(4.dp)
                .background(
                    color = Color.LightGray,
                    shape = RoundedCornerShape(16.dp)
                )
                .height(60.dp),
            contentAlignment = Alignment.Center
        ) {
            // For index 3 the label reads "Inner 3".
            Text("Inner $i")
        }
    }
}
