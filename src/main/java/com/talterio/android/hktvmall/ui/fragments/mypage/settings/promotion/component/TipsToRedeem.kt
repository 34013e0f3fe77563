/*
 * Draws a one-row promotion hint with a gift icon, a label that takes the leftover width, and a
 * tappable redeem link with an arrow. Only the inner redeem row is clickable, so tapping the icon
 * or label never calls onRedeemClick. The caller's modifier is applied before the fixed padding,
 * so any size or background it sets lies outside the 12dp by 10dp inset.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * Tips to redeem
 * @param onRedeemClick on redeem click action
 */
@Composable
fun TipsToRedeem(
    onRedeemClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding is chained after the caller's modifier, so the content is inset inside whatever
    // width and background the caller supplies.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier.padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        // Icon
        Icon(
            painter = painterResource(id = R.drawable.ic_gift),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color(0xFF1C1C25)
        )

        Spacer(modifier = Modifier.width(4.dp))

        // Label
        Text(
            text = stringResource(id = R.string.my_page_settings_promotion_tips_to_redeem),
            color = Color(0xFF1C1C25),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular))
            ),
            modifier = Modifier
                .weight(1f)
        )

        // Because weight(1f) gives the label only the width left after the other children are
        // measured, a long label shrinks or wraps, and this fixed gap stays between it and the
        // link.
        Spacer(modifier = Modifier.width(12.dp))

        // Redeem
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .clickable { onRedeemClick() }
        ) {
            // Uses the label's font, but Medium weight and green color mark it as the action.
            Text(
                text = stringResource(id = R.string.my_page_settings_promotion_redeem_label),
                color = Color(0xFF00A759),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily(Font(R.font.poppins_regular))
                )
            )

            // A null contentDescription treats the arrow as decorative, so the preceding text
            // alone describes the link.
            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_b),
                contentDescription = null,
                modifier = Modifier.size(10.dp),
                tint = Color(0xFF969696)
            )
        }
    }
}

@Preview
@Composable
private fun TipsToRedeemPreview() {
    // Fills the width with a light background to show the weighted label pushing the link to the
    // end.
    TipsToRedeem(
        onRedeemClick = { },
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color(0xFFF2FBF7))
    )
}
