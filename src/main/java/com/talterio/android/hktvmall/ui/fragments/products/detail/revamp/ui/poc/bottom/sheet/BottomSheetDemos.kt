package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.poc.bottom.sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/**
 * Proof of concept for mock mode: a bottom sheet that opens at half the screen height.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PortionBottomSheetDemo() {
    var showSheet by remember { mutableStateOf(false) }
    Button(onClick = { showSheet = true }) { Text("Open BottomSheet at 50%") }
    if (showSheet) {
        // Half the screen height in dp, e.g. an 800dp screen gives 400dp. It is read again when
        // the configuration changes.
        val height = (LocalConfiguration.current.screenHeightDp * 0.5f).dp
        // skipPartiallyExpanded opens the sheet fully to its content. The portion is set by the
        // Column height, not by a half-expanded state.
        ModalBottomSheet(
            onDismissRequest = { showSheet = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().height(height).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Button(onClick = { showSheet = false }) { Text("BottomSheet close") }
            }
        }
    }
}

/**
 * Proof of concept for mock mode: a sheet that steps through 30%, 60% and full screen height, one
 * step per tap, and closes after the last step.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiStepBottomSheet(onDismiss: () -> Unit) {
    // The fractions of screen height for each step, in order. The last one, 1f, is full height.
    val steps = listOf(0.3f, 0.6f, 1f)
    // Kept across recompositions of this call only. Calling it anew starts again at step 0.
    var step by remember { mutableIntStateOf(0) }
    // For example, step 0 on an 800dp screen gives 0.3 × 800 = 240dp.
    val height = (LocalConfiguration.current.screenHeightDp * steps[step]).dp
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().height(height).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Open at ${(steps[step] * 100).toInt()}%")
            // On the last step the tap dismisses instead of counting up, so step never passes
            // lastIndex and steps[step] stays in range.
            Button(onClick = { if (step < steps.lastIndex) step++ else onDismiss() }) {
                Text(if (step < steps.lastIndex) "Next" else "BottomSheet close")
            }
        }
    }
}
