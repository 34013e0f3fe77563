/*
 * Shows LoadingLayout floating in a popup above the current screen.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
fun LoadingOverlay() {
    // It ignores back presses and outside clicks and takes no focus, so it stays until the caller
    // removes it from composition.
    Popup(
        onDismissRequest = {},
        properties = PopupProperties(
            focusable = false,
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        LoadingLayout()
    }
}
