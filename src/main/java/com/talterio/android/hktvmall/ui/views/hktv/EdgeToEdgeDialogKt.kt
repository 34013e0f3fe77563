/*
 * Shows content in a full-screen Compose dialog that draws behind the system bars. Inside the
 * dialog it finds the host window. A DisposableEffect keyed on that window saves the flags, dim
 * amount, size and, from Android R, the inset-fitting fields, then changes them and puts the saved
 * values back in onDispose when the dialog leaves composition.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

@Composable
fun EdgeToEdgeDialog(
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false
        )
    ) {
        // The dialog content view sits inside a parent that provides its window; the cast throws
        // if that parent is not a DialogWindowProvider.
        val dialogWindowProvider = (LocalView.current.parent as View) as DialogWindowProvider
        val window = dialogWindowProvider.window

        DisposableEffect(window) {
            val originalFlags = window.attributes.flags
            val originalDimAmount = window.attributes.dimAmount
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // On API 30 (R), both this branch and the R-and-above branch below run, so that level
            // gets the 60% dim and also has its insets cleared.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.attributes.dimAmount = 0.60f
            }
            val originalWidth = window.attributes.width
            val originalHeight = window.attributes.height
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // These are zero placeholders, read back only under the same version check.
            var fitInsetsTypes = 0
            var fitInsetsSides = 0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fitInsetsTypes = window.attributes.fitInsetsTypes
                fitInsetsSides = window.attributes.fitInsetsSides
                window.attributes.fitInsetsTypes = 0
                window.attributes.fitInsetsSides = 0
                // Reassigning the attributes pushes the edited fields to the window; editing the
                // returned object alone does not.
                window.attributes = window.attributes
            }

            onDispose {
                window.attributes.flags = originalFlags
                window.attributes.dimAmount = originalDimAmount
                window.setLayout(
                    originalWidth,
                    originalHeight
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.attributes.fitInsetsTypes = fitInsetsTypes
                    window.attributes.fitInsetsSides = fitInsetsSides
                }
            }
        }
        content()
    }
}
