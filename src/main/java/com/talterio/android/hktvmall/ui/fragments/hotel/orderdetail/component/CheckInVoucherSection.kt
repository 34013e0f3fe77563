/*
 * Draws a full-width white section with 16dp padding that holds one heading line in the theme's
 * bodyLarge text style, for the check-in voucher area of the order detail screen.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme.typography

@Composable
fun CheckInVoucherSection(
    modifier: Modifier = Modifier,
    voucherUrl: String?,
    onViewVoucher: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The label is a literal string rather than a string resource, so it reads the same in
        // every locale.
        Text(
            text = "Check-in Voucher Section",
            style = typography.bodyLarge
        )
    }
}

@Composable
@Preview
private fun CheckInVoucherSectionPreview() {
    // The preview leaves modifier at its default, so the section spans the full preview width.
    CheckInVoucherSection(
        voucherUrl = "https://example.com/voucher.pdf",
        onViewVoucher = {}
    )
}
