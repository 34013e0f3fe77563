/*
 * Lazy-list item content drawing a thin separator line: a 0.5dp HorizontalDivider in black at 0.05
 * alpha, with 16dp padding on the start and end so it stops short of the edges.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val HotelSearchAllFilterKeywordDivider: @Composable LazyItemScope.() -> Unit = {
    val colorBlack = Color.Black.copy(alpha = 0.05f)
    val horizontalMargin = Modifier.padding(start = 16.dp, end = 16.dp)
    HorizontalDivider(horizontalMargin, 0.5.dp, colorBlack)
}
