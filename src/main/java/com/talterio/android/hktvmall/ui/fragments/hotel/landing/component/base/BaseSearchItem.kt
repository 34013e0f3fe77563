/*
 * Draws one tappable destination row. The name is on top, and below it is a secondary line built
 * from the city and prefecture names when either is present.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.base

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.theme.AppColor

/** One destination row (a suggestion or a popular destination): its name and where it is. */
@Composable
fun BaseSearchItem(
    modifier: Modifier = Modifier,
    data: HotelDestinationData,
    onClick: (HotelDestinationData) -> Unit,
) {
    // The whole column is the tap target, with no ripple, and it hands back the same data object
    // it was drawn from.
    Column(modifier = modifier.clickableNoRipple { onClick(data) }) {
        // A null name is drawn as an empty string rather than skipped, so the first Text is always
        // present.
        Text(data.name.orEmpty(), color = AppColor.textPrimary, fontSize = 14.sp)
        // Null parts are dropped before joining. City "A" with prefecture "B" gives "A, B", city
        // "A" alone gives "A", and both null give an empty string.
        val location = listOfNotNull(data.cityName, data.prefectureName).joinToString(", ")
        // An empty location skips the second Text entirely instead of drawing a blank line.
        if (location.isNotEmpty()) {
            Text(location, color = AppColor.textSecondary, fontSize = 12.sp)
        }
    }
}
