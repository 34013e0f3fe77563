/*
 * Row content for a button label: the show-result string in 16sp bold text using the regular
 * Poppins font resource. Being a RowScope lambda, it fits a Row-based content slot such as a
 * Material button's content.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

internal val HotelSearchAllFilterShowResultLabel: @Composable RowScope.() -> Unit = {
    val strA = stringResource(R.string.hotel_search_show_result)
    val fontFamilyA = FontFamily(Font(R.font.poppins_regular))
    Text(
        strA,
        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamilyA)
    )
}
