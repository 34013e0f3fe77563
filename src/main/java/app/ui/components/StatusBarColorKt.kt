package app.ui.components

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun SetStatusBarColor(
    color: Color,
    darkIcons: Boolean = false,
    onColorChanged: ((Int, Boolean) -> Unit)? = null
) {
    val view = LocalView.current

    // Previews in edit mode have no real window, so nothing is applied there.
    if (!view.isInEditMode) {
        // Re-applied whenever the color or the icon mode changes
        LaunchedEffect(color, darkIcons) {
            // If the view's context is not an Activity, nothing is changed and the callback is not
            // invoked.
            val window = (view.context as? Activity)?.window ?: return@LaunchedEffect
            // The controller is bound to this window, so the icon setting below affects the whole
            // window.
            val windowInsetsController = WindowCompat.getInsetsController(window, view)

            // 1. Apply the color change
            window.statusBarColor = color.toArgb()

            // 2. Adjust icon brightness (dark icons for light backgrounds)
            windowInsetsController.isAppearanceLightStatusBars = darkIcons

            // Notify the caller of the applied color and icon mode
            onColorChanged?.invoke(color.toArgb(), darkIcons)
        }
    }
}
