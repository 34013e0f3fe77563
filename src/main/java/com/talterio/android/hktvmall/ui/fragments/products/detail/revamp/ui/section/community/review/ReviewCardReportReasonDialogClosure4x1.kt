package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Fills a LazyColumn with report reasons; onSelect gets the tapped position in items, not the
 * text.
 */
internal class ReviewCardReportReasonDialogClosure4x1(
    private val items: List<String>,
    private val onSelect: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(`$this$LazyColumn`: LazyListScope) {
        // One clickable row per report reason; tapping it reports the row's index
        `$this$LazyColumn`.items(items.size) { index ->
            val item = items[index]
            // Built inside the item lambda because MaterialTheme is only readable during
            // composition.
            val textStyle = MaterialTheme.typography.a().copy(
                color = MaterialTheme.colorScheme.A(),
                fontSize = 16.sp,
                fontWeight = FontWeight.d()
            )

            // Clickable comes before padding, so the whole padded row, not only the text, takes
            // the tap.
            Text(
                text = item,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onSelect(index) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                style = textStyle
            )
        }
    }
}
