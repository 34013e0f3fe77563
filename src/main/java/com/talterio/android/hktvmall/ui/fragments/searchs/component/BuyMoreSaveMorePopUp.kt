/*
 * Lists the buy-more-save-more levels in a white rounded column, colouring every row with the
 * accent of the given display style. Row taps are forwarded to onItemClick, and nothing else is
 * stored.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvlib.bg.objects.BulkyPurchasePromotion
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * The buy-more-save-more levels of a product, one row each. A tap reports the level's quantity and
 * its 1-based position.
 */
@Composable
fun BuyMoreSaveMorePopUp(
    displayStyle: BMSMDisplayStyle,
    levelDetails: List<BulkyPurchasePromotion.LevelDetail>,
    onItemClick: (quantity: Int, position: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The when covers every display style; the Vip style also changes which message text is
    // requested below.
    val accent = when (displayStyle) {
        BMSMDisplayStyle.Normal -> Color(0xFFCF062A)
        BMSMDisplayStyle.Vip -> Color(0xFF7039C7)
        BMSMDisplayStyle.GreenLab -> Color(0xFF00A759)
    }
    Column(
        modifier = modifier
            .background(Color.White, RoundedCornerShape(4.dp))
            .padding(4.dp),
    ) {
        // List order sets the position, so the first level reports 1. A level without a message
        // still gets an empty, tappable row. Because clickable comes before padding, the row's
        // padding is part of its tap area.
        levelDetails.forEachIndexed { index, detail ->
            Text(
                text = detail.getDisplayMessage(displayStyle == BMSMDisplayStyle.Vip) ?: "",
                color = accent,
                fontSize = 12.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableNoRipple { onItemClick(detail.quantity, index + 1) }
                    .padding(horizontal = 4.dp, vertical = 6.dp),
            )
        }
    }
}
