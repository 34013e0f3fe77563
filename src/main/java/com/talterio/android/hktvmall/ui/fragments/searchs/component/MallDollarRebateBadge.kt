/*
 * Draws a 48 dp circular badge with a rebate percentage above a fixed label, colored by VIP
 * membership level, plus a preview that renders it for several levels. The level picks the circle
 * color, and the percentage is built as one annotated string so that the number and the percent
 * sign share a line but use different sizes. Both texts are centered in the circle and then pushed
 * apart vertically by offsets.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.bg.occ.model.VipMembershipLevel
import com.talterio.android.hktvmall.ui.views.hktv.poppins

@Composable
fun MallDollarRebateBadge(
    rebatePercentage: Int,
    vipLevel: VipMembershipLevel,
    modifier: Modifier = Modifier
) {
    // Badge background depends on the member's VIP level
    val backgroundColor = when (vipLevel) {
        VipMembershipLevel.NORMAL -> Color(0xFF00A759)
        VipMembershipLevel.VIP -> Color(0xFF7039C7)
        // GOLDVIP and DIAMONDVIP share one color. This when is an expression with no else branch,
        // so adding an enum value breaks compilation until the new value gets a branch here.
        VipMembershipLevel.GOLDVIP, VipMembershipLevel.DIAMONDVIP -> Color(0xFFD9A900)
    }
    // Size and background are applied before the caller's modifier, so a size passed in does not
    // change the 48 dp circle.
    Box(
        modifier = Modifier
            .size(48.dp)
            .background(backgroundColor, CircleShape)
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        val textColor = Color.White
        val numberStyle = TextStyle.poppins(textColor, 16.sp, FontWeight.Bold)
        val percentStyle = TextStyle.poppins(textColor, 12.sp, FontWeight.Bold)
        // Offsets move only where text is drawn, not its layout slot, so the number sits 7 dp
        // above center and the label 8 dp below center.
        Text(
            text = buildAnnotatedString {
                // The number is 16 sp and the sign is 12 sp, so 10 renders as "10%" with a smaller
                // percent sign.
                withStyle(numberStyle.toSpanStyle()) {
                    append(rebatePercentage.toString())
                }
                withStyle(percentStyle.toSpanStyle()) {
                    append("%")
                }
            },
            modifier = Modifier.offset(y = -(7.dp))
        )
        val labelStyle = TextStyle.poppins(textColor, 12.sp, FontWeight.Medium)
        Text(
            text = "回贈",
            modifier = Modifier.offset(y = 8.dp),
            style = labelStyle
        )
    }
}

@Preview
@Composable
private fun PreviewMallDollarRebateBadgeWithParams(
    @PreviewParameter(
        VipMembershipLevelProvider::class, limit = 4
    ) vipLevel: VipMembershipLevel
) {
    MaterialTheme {
        // Renders one badge for each level that the provider yields, up to four.
        MallDollarRebateBadge(
            rebatePercentage = 10,
            vipLevel = vipLevel,
            modifier = Modifier.size(100.dp)
        )
    }
}
