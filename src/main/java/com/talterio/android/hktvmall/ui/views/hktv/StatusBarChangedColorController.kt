package com.talterio.android.hktvmall.ui.views.hktv

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Paints the activity's status bar in [color] while this composable is shown, with dark icons on a
 * light colour and light icons on a dark or transparent one; on leaving, the previous colour and
 * icon tone come back.
 */
@Suppress("DEPRECATION")
@Composable
fun StatusBarChangedColorController(color: Color) {
    val view = LocalView.current
    // Keyed on color: a new colour disposes the old effect, restoring the old colour, before the
    // new one is applied.
    DisposableEffect(color) {
        val window = (view.context as? Activity)?.window
        // In previews, or when the context is not an Activity, there is no window to paint. An
        // empty onDispose is still needed because the effect must return one.
        if (window == null || view.isInEditMode) {
            onDispose { }
        } else {
            val controller = WindowCompat.getInsetsController(window, view)
            val previousColor = window.statusBarColor
            val previousLightIcons = controller.isAppearanceLightStatusBars
            window.statusBarColor = color.toArgb()
            // Light status bars means dark icons. A colour with luminance above 0.5 gets dark
            // icons; a colour with alpha 0 gets light icons.
            controller.isAppearanceLightStatusBars = color.alpha > 0f && color.luminance() > 0.5f
            onDispose {
                window.statusBarColor = previousColor
                controller.isAppearanceLightStatusBars = previousLightIcons
            }
        }
    }
}
