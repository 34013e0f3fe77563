/*
 * Holds a reusable composable lambda that renders the hotel search button's label as bold white
 * 16sp text from a string resource; because it is a singleton property, every caller shares the
 * same lambda instance.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import androidx.compose.ui.res.stringResource

object ComposableSingletonsHotelSearchFormKt {
    // Content of the hotel search button
    internal val searchButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.hotel_search_button),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
