/*
 * Renders the referral success dialog's body as a composable lambda that takes a ColumnScope, so
 * it can be passed wherever column content is expected. The title and description strings are
 * captured when it is built and are drawn in that order inside a padded, full-width column. Each
 * spans the width and is centred, and the title is styled larger and heavier than the description.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.views.hktv.poppins

/**
 * Body of the success dialog: a centred title above a centred description, both in black.
 */
internal class CashbackReferralSuccessDialogBody(
    private val title: String,
    private val desc: String,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The passed ColumnScope is not used. A nested full-width Column supplies its own padding
        // and centring.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 16.dp,
                    vertical = 20.dp,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Full width plus TextAlign.Center is what centres every wrapped line; the column's
            // horizontal alignment alone would only centre the text box, and here the box already
            // fills the width.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle.poppins(Color(0xFF000000), 16.sp, FontWeight(600)),
                textAlign = TextAlign.Center,
            )
            // 8dp gap separating the 16sp semibold title from the 14sp regular description.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = desc,
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle.poppins(Color(0xFF000000), 14.sp, FontWeight(400)),
                textAlign = TextAlign.Center,
            )
        }
    }
}
