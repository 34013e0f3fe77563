/*
 * Sets the status and navigation bar icon appearance for an activity; passing true clears both
 * light-appearance flags, and passing false sets them.
 */
package com.solnobex.android.groupchat.utils

import android.app.Activity
import androidx.core.view.WindowCompat

object EdgeToEdgeHelper {
    fun setLightSystemBars(activity: Activity, enableLightSystemBars: Boolean) {
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = !enableLightSystemBars
        controller.isAppearanceLightNavigationBars = !enableLightSystemBars
    }
}
