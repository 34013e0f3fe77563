/*
 * Fills the withdrawal record detail LazyColumn from one record. It shows a summary header, then a
 * status message card when the status style has a message, then the details card. The style comes
 * from uiStyleOrDefault on the record's status. The message and details cards share one look: full
 * width, white, 24dp rounded corners and 16dp inner padding.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvmall.bg.model.cashback.WithdrawalRecordDetailsUi

// Builds the lazy column: summary, optional status message, then details.
internal class WithdrawalRecordDetailListContent(
    private val details: WithdrawalRecordDetailsUi,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Only the bottom corners are rounded, so the summary reads as a header joined to the top
        // of the list.
        scope.item {
            WithdrawalSummary(
                details,
                modifier = Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp)),
            )
            // The spacer sits inside the summary item so it scrolls with it and vanishes with it.
            Spacer(Modifier.height(12.dp))
        }
        // The status message item is added only when the status style has a message, so the list
        // holds two or three items.
        details.status.uiStyleOrDefault().messageUiStyle?.let { messageUiStyle ->
            scope.item {
                // messageUiStyle is non-null inside this let, so MessageSection always gets a
                // message style.
                MessageSection(
                    messageUiStyle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(24.dp))
                        .padding(16.dp),
                )
                // Spacing lives in this item, so no gap is left when the message is absent.
                Spacer(Modifier.height(12.dp))
            }
        }
        // Details come last; they have no trailing spacer because nothing follows them.
        scope.item {
            // The background comes before the padding, so the white card also fills the 16dp
            // around the details.
            DetailsSection(
                details,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(24.dp))
                    .padding(16.dp),
            )
        }
    }
}
