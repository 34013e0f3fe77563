/*
 * A LazyItemScope content lambda that draws one horizontal divider, 0.5dp thick, in black at 5%
 * alpha and inset 16dp at start and end. The colour and inset are rebuilt on each call.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val HotelSearchAllFilterHotelFacilitiesDivider: @Composable LazyItemScope.() -> Unit = {
    val colorBlack = Color.Black.copy(alpha = 0.05f)
    val horizontalMargin = Modifier.padding(start = 16.dp, end = 16.dp)
    HorizontalDivider(horizontalMargin, 0.5.dp, colorBlack)
}
