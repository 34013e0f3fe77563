/*
 * Draws a 48 dp tall, full-width bottom sheet header, with 16 dp horizontal padding, a centred
 * title and a 24 dp close icon at the trailing edge. Taps on the icon go straight to
 * onCloseButtonClick through clickableNoRipple, and the caller decides what closing does.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.theme.AppColor

@Composable
fun BottomSheetHeader(
    header: String,
    onCloseButtonClick: () -> Unit
) {

    // Box stacks its children, so the title is centred on the whole padded row rather than on the
    // space left of the close icon.
    Box(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = header,
            fontSize = 16.sp,
            lineHeight = 22.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(
                Font(R.font.poppins_regular)
            ),
            color = Color(0xFF000000)
        )

        // The 24 dp box gives the icon a fixed slot at the end of the row, inside the horizontal
        // padding.
        Box(
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterEnd)
        ) {
            // The click modifier sits on the icon, so the tap area is the icon's own bounds inside
            // the 24 dp box.
            Icon(
                modifier = Modifier
                    .align(Alignment.Center)
                    .clickableNoRipple {
                        onCloseButtonClick()
                    },
                painter = painterResource(id = R.drawable.ic_koc_close),
                tint = AppColor.textPrimary,
                contentDescription = null
            )
        }
    }
}
