/*
 * Shows a Material 3 alert dialog saying a live show was not found, with one OK button, and a
 * preview that renders it inside MaterialTheme.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet.compose

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.talterio.android.hktvmall.R

@Composable
fun LiveShowNotFoundAlert(
    onDismiss: () -> Unit,
) {
    // The dialog stays on screen while composed, so the caller must stop composing it in
    // onDismiss; both the OK tap and outside dismissal call it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(text = stringResource(R.string.com_hktvmall_alerts_ok))
            }
        },
        title = {
            Text(text = stringResource(R.string.live_show_not_found))
        },
    )
}

@Preview
@Composable
private fun LiveShowNotFoundAlertPreview() {
    MaterialTheme {
        // An empty callback means the preview dialog never closes.
        LiveShowNotFoundAlert(onDismiss = {})
    }
}
