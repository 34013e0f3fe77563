/*
 * Confirms a block of another user with a Material 3 alert dialog whose title and body come from
 * string resources.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/** Asks before blocking the other user: "取消" dismisses, "封鎖" confirms (the texts of its singletons). */
@Composable
fun BlockAlertDialog(
    onDismissRequest: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    // Back, a tap outside and the cancel button all call onDismissRequest. Neither button closes
    // the dialog itself, so the caller must stop showing it after either callback.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(stringResource(R.string.community_blocked_title)) },
        text = { Text(stringResource(R.string.community_blocked_desc)) },
        dismissButton = {
            TextButton(onClick = onDismissRequest) { Text("取消", color = Color(0xFF1C1C22), fontSize = 16.sp, fontWeight = FontWeight.Medium) }
        },
        confirmButton = {
            TextButton(onClick = onConfirmClick) { Text("封鎖", color = Color(0xFF00A759), fontSize = 16.sp, fontWeight = FontWeight.Medium) }
        },
    )
}
