/*
 * Holds the close icon as a reusable composable lambda, which SplashScreen passes to its
 * IconButton.
 */
package app.splash

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.resources.DrawableIds

object SplashComposables {
    /**
     * Color.Unspecified applies no tint, so the drawable keeps its own colors.
     */
    val closeButtonContent: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.close_icon),
            contentDescription = "close",
            tint = Color.Unspecified
        )
    }
}
