package colors

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ColorValue

/**
 * Tolerant parse for hex color strings.
 * Handles an optional `#` and failures without throwing.
 */
fun String.parseColor(): ColorValue? = runCatching {
    // Adds a leading # when it is missing, so "ff0000" and "#ff0000" parse alike.
    val hex = trim().let { if (it.startsWith("#")) it else "#$it" }
    // Any parse failure gives null rather than an exception.
    ColorValue(Color.parseColor(hex))
}.getOrNull()
