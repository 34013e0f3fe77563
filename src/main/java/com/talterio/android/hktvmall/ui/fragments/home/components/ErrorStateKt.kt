/*
 * Shows a UiError as a full-width, padded column with its title as a heading, its message below,
 * and a Retry button that calls the caller's onRetry lambda.
 */
package com.talterio.android.hktvmall.ui.fragments.home.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.home.UiError

@Composable
fun ErrorState(error: UiError, onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(
            text = error.title,
            style = MaterialTheme.typography.h6
        )
        Text(
            text = error.message,
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.body2
        )
        // The button only forwards clicks, so any reload must happen inside onRetry; this
        // composable keeps no state of its own.
        Button(
            onClick = onRetry,
            modifier = Modifier.padding(top = 12.dp)
        ) {
            Text("Retry")
        }
    }
}
