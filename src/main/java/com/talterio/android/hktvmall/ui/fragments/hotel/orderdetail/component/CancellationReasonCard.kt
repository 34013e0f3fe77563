/*
 * Renders a white rounded card of cancellation reasons as a single-choice radio list.
 * CancellationReasonsCard keeps no selection state of its own. It marks a row selected by
 * comparing its id with selectedReasonId and reports taps through onReasonSelected, so the caller
 * must store that id and pass it back for the mark to move. Each row is drawn by
 * CancellationReasonItem.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.CancellationReasonOption
import com.talterio.android.hktvmall.ui.theme.AppColor

@Composable
private fun CancellationReasonItem(
    option: CancellationReasonOption,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Making the whole row clickable lets a tap on the label select the reason, not only a tap on
    // the circle, and the vertical padding enlarges that touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The radio button gets the same onClick as the row, so both targets lead to one callback
        // for this option.
        RadioButton(
            selected = isSelected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = AppColor.primary02,
                unselectedColor = Color(0xFFD0D0D0)
            )
        )

        Spacer(modifier = Modifier.width(12.dp))

        // Weight 1f gives the label the width left after the radio and spacer, so long reason text
        // wraps inside the row.
        Text(
            text = stringResource(option.displayTextRes),
            modifier = Modifier.weight(1f),
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal,
            color = Color.Black
        )
    }
}

@Composable
fun CancellationReasonsCard(
    modifier: Modifier = Modifier,
    reasons: List<CancellationReasonOption>,
    selectedReasonId: String?,
    onReasonSelected: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(size = 8.dp))
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.hotel_order_cancel_reason),
            modifier = Modifier.padding(bottom = 12.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            color = Color.Black
        )

        // A null selectedReasonId matches no row, so nothing shows as selected; if two options
        // share an id, both show as selected.
        reasons.forEachIndexed { index, reason ->
            val isSelected = selectedReasonId == reason.id
            // The lambda captures this reason's id, so the parent learns which option was tapped.
            CancellationReasonItem(
                option = reason,
                isSelected = isSelected,
                onClick = { onReasonSelected(reason.id) }
            )

            // Spacing goes only between items: with three reasons, indices 0 and 1 get a spacer
            // and the last does not, so no gap trails the list.
            if (index < reasons.size - 1) {
                // Padding on an empty Spacer gives 8dp above and below it, a 16dp gap in total.
                Spacer(modifier = Modifier.padding(vertical = 8.dp))
            }
        }
    }
}

@Composable
@Preview
fun CancellationReasonsCardPreview() {
    // Passing reason_1 shows the checked state, and the empty callback means taps in the preview
    // change nothing.
    CancellationReasonsCard(
        modifier = Modifier.padding(16.dp),
        reasons = listOf(
            CancellationReasonOption("reason_1", R.string.hotel_order_cancel_reason_1),
            CancellationReasonOption("reason_2", R.string.hotel_order_cancel_reason_2),
            CancellationReasonOption("reason_3", R.string.hotel_order_cancel_reason_3),
            CancellationReasonOption("reason_4", R.string.hotel_order_cancel_reason_4),
            CancellationReasonOption("reason_5", R.string.hotel_order_cancel_reason_5),
            CancellationReasonOption("reason_6", R.string.hotel_order_cancel_reason_6)
        ),
        selectedReasonId = "reason_1",
        onReasonSelected = {}
    )
}
