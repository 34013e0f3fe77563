package app.imagesearch.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Composable lambda singletons of the image adjust result screen. */
object ImageAdjustResultComposables {
    /** Held as a single instance so every composition reuses the same lambda. */
    val adjustResultButton: @Composable RowScope.() -> Unit = AdjustResultButtonLambda
}
