/*
 * Draws the discard-changes prompt as a white card with 12 dp corners: a title, a description,
 * then two text buttons at the end edge. The composable holds no state, and both buttons only call
 * the lambdas passed in. Closing the card or leaving the page is therefore up to the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textPrimary
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.textRed

/**
 * Asks whether to leave the phone number page and drop the entered number: close keeps editing,
 * leave discards.
 */
@Composable
fun DiscardChangesPopup(
    onCloseClick: () -> Unit,
    onLeaveClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The background is set before the padding, so the white card includes the 16 dp inset around
    // the content.
    Column(
        modifier = modifier
            .background(color = Color.White, shape = RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        // The title uses semi-bold weight at 16 sp, heavier and larger than the 14 sp description
        // below it.
        Text(
            text = stringResource(R.string.prompt_title_confirm_discard_changes),
            color = Color.textPrimary,
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.prompt_des_confirm_discard_changes),
            color = Color.textPrimary,
            fontSize = 14.sp
        )
        Spacer(Modifier.height(16.dp))
        // Arrangement.End puts both buttons at the end edge, with dismiss first and discard last.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            TextButton(onClick = onCloseClick) {
                Text(stringResource(R.string.prompt_dismiss_confirm_discard_changes), color = Color.textPrimary)
            }
            TextButton(onClick = onLeaveClick) {
                // Only the discard label uses the red text color, which sets leaving apart from
                // dismissing.
                Text(stringResource(R.string.prompt_discard_confirm_discard_changes), color = Color.textRed)
            }
        }
    }
}
