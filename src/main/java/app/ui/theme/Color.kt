package app.ui.theme

import androidx.compose.ui.graphics.Color

/** Colours of the image search screens: the app bar, page background, texts and outlines. */
object ThemeColors {
    val background = Color(0xFFFFFFFF)
    val textPrimary = Color(0xFF222222)
    val appBarContent = Color(0xFF222222)
    val outline = Color(0xFFE0E0E0)
    val retryTextColor = Color(0xFF386BBA)
}

/** Colours of the product card. */
object Colors {
    val cardBackground = Color(0xFFFFFFFF)
    val deliveryBg = Color(0xFFF1F1F1)
    val gray = Color(0xFF888888)
    val price = Color(0xFFE4322E)
    val storeText = Color(0xFF666666)
}

/** Colours of the photo history screen. */
object AppColors {
    val primary = Color(0xFF386BBA)
    val onPrimary = Color(0xFFFFFFFF)
    val onSurface = Color(0xFF222222)
}

// Black behind the scanned photo, as the loading screen draws it
val LoadingStatusBarColor = Color(0xFF000000)
/**
 * These values repeat ones in the objects above and AccentColor below, but each is a separate
 * constant: changing one changes no other.
 */
val PrimaryButtonColor = Color(0xFF386BBA)
val HintTextColor = Color(0xFFFFFFFF)

val AccentColor = Color(0xFF386BBA)
val ChipSelectedBackground = Color(0xFFE8EFF8)
val PrimaryText = Color(0xFF222222)
val ScreenBackground = Color(0xFFF5F5F5)
val SurfaceColor = Color(0xFFFFFFFF)
