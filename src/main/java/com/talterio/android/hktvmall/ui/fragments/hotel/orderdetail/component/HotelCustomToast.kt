/*
 * Draws a full-width message bar: centred white 14sp text on a dark rounded background, inset from
 * the screen edges.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.theme.AppColor

/** A message bar drawn over the screen's content, e.g. after a voucher is downloaded. */
@Composable
fun HotelCustomToast(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The first padding sits outside the background and the second inside it. The bar therefore
    // keeps a 16dp margin around the dark shape and 16 by 12dp of space around the text. It draws
    // text only; where it is placed and when it goes away are left to the caller.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .background(AppColor.blackSecondary, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        color = AppColor.white,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}
