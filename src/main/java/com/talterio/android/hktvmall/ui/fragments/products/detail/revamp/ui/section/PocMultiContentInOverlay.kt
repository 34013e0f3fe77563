package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Proof of concept for mock mode: one overlay that switches between several contents in place,
 * instead of stacking a new overlay for each.
 */
@Composable
fun PocMultiContentInOverlay() {
    var showOverlay by remember { mutableStateOf(false) }
    Button(onClick = { showOverlay = true }) { Text("Open overlay") }
    // The content index is remembered below this return. Closing the overlay drops it, and
    // reopening starts at content 1 again.
    if (!showOverlay) return
    var content by remember { mutableIntStateOf(0) }
    // With the platform default width off, fillMaxSize can cover the whole screen width.
    Dialog(
        onDismissRequest = { showOverlay = false },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color.White).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // These buttons only change the index. The dialog stays open and only its content
                // switches.
                repeat(3) { index ->
                    Button(onClick = { content = index }) { Text("Content ${index + 1}") }
                }
            }
            Text("Showing content ${content + 1}")
            Button(onClick = { showOverlay = false }) { Text("Close") }
        }
    }
}
