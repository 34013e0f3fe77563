/*
 * A single centred message on a white rounded card. The caller's modifier comes first in the
 * chain, so its placement applies before the card's width, fill and padding.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.room

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

/** Shown in place of the room rows when no room matches the chosen filters. */
@Composable
fun RoomEmptyState(modifier: Modifier = Modifier) {
    // The 32.dp vertical padding gives the card some height even for one line. The text is fixed
    // and does not name the filters that were set.
    Text(
        text = stringResource(R.string.hotel_room_empty_state),
        modifier = modifier
            .fillMaxWidth()
            .background(AppColor.backgroundWhite, RoundedCornerShape(24.dp))
            .padding(horizontal = 16.dp, vertical = 32.dp),
        color = AppColor.textSecondary,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}
