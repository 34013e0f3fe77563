/*
 * Draws a compact rebate badge: a green icon next to a localized sentence built from a rebate
 * percentage and a preformatted amount, on a lightly tinted rounded background. The icon and text
 * both use AppColor's green1 at full strength, while the background uses the same colour at 10%
 * alpha.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

@Composable
fun MallDollarDetails(
    modifier: Modifier = Modifier,
    percent: Int,
    rebateAmount: String
) {
    val color = AppColor
    // The caller's modifier is applied first, then wrapContentWidth, so the tinted pill hugs its
    // contents instead of filling whatever width the caller grants.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .background(
                color = color.green1.copy(
                    alpha = 0.10f
                ),
                shape = RoundedCornerShape(6.dp)
            )
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier.size(16.dp),
            painter = painterResource(R.drawable.ic_hotel_mall_dollar),
            contentDescription = null,
            tint = color.green1
        )
        Spacer(modifier = Modifier.width(4.dp))
        // percent and rebateAmount fill the string resource's format arguments in that order, and
        // rebateAmount goes in exactly as given; text that needs more than two lines is cut off.
        Text(
            text = stringResource(R.string.hotel_room_option_details_mall_dollar_rebate, percent, rebateAmount),
            lineHeight = 17.sp,
            color = color.green1,
            maxLines = 2,
            style = TextStyle(
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp
            )
        )
    }

}
