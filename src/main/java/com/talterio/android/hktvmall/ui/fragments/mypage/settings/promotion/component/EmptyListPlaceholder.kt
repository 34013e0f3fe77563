/*
 * Shows a centered empty-list placeholder: a drawable icon stacked over caller-supplied text, with
 * a padded preview of it.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

@Composable
fun EmptyListPlaceholder(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies only to this Column, so vertical centering has a visible
    // effect only when that modifier gives the Column more height than its content.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // A null contentDescription keeps screen readers from announcing the icon, and
        // Color.Unspecified leaves the drawable's own colors untinted.
        Icon(
            painter = painterResource(id = R.drawable.ic_no_voucher),
            contentDescription = null,
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Weight 400 matches the single regular font resource given, so no other weight needs to
        // be synthesized.
        Text(
            text = text,
            color = Color(0xFF575757),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(
                    Font(
                        resId = R.font.poppins_regular,
                    )
                ),
            ),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun EmptyListPlaceholderPreview() {
    // The padding keeps the content off the preview's edges.
    EmptyListPlaceholder(
        text = "沒有可使用的優惠碼",
        modifier = Modifier.padding(16.dp),
    )
}
