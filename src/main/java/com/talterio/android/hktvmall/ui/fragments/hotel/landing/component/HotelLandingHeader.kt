/*
 * Renders the hotel landing header as a title above a subtitle, aligned top-start, with text and
 * colours taken from the section's searchItem. Each text becomes an empty string when any link in
 * its nullable chain is missing. Literal <br> tags are turned into line breaks.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.toColor
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Section
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.Typography

@Composable
fun HotelLandingHeader(
    modifier: Modifier = Modifier,
    data: PagesLandingV2Section.HotelHotSearchSection
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The fixed 68dp height keeps the subtitle at the same vertical offset however many lines
        // the title takes.
        Box(
            modifier = Modifier
                .height(68.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                data.searchItem?.title?.text?.replace("<br>", "\n") ?: "",
                style = Typography.titleSemiBold,
                color = data.searchItem?.title?.fontColor?.main.toColor(Color.White)
            )
        }
        Spacer(Modifier.height(6.dp))
        // The subtitle colour comes from fontColor.alt rather than main, which the title uses, and
        // white80 is passed as the fallback.
        Text(
            (data.searchItem?.subTitle?.text ?: "").replace("<br>", "\n"),
            style = Typography.bodyRegular,
            color = data.searchItem?.subTitle?.fontColor?.alt.toColor(AppColor.white80)
        )
    }
}
