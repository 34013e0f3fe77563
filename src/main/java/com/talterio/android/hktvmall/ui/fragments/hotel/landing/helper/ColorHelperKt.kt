/*
 * Parses a hex colour string, with or without a leading '#', into a Compose Color; six digits are
 * read as RRGGBB at full opacity, eight as AARRGGBB, and any other length, null or blank input
 * yields the fallback.
 */
@file:JvmName("ColorHelperKt")

package com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper

import androidx.compose.ui.graphics.Color

fun String?.toColor(fallbackColor: Color = Color.Transparent): Color {
    if (isNullOrBlank()) return fallbackColor

    return try {
        val hexColor = this.removePrefix("#")
        when (hexColor.length) {
            6 -> {
                val colorValue = hexColor.toLong(16)
                // For example, "#FF8800" gives red 1, green 136/255 ≈ 0.53 and blue 0.
                Color(
                    red = ((colorValue shr 16) and 0xFF) / 255f,
                    green = ((colorValue shr 8) and 0xFF) / 255f,
                    blue = (colorValue and 0xFF) / 255f,
                    alpha = 1f
                )
            }
            8 -> {
                val colorValue = hexColor.toLong(16)
                // The top byte is alpha, so "80FF0000" gives alpha 128/255 ≈ 0.5 over pure red.
                Color(
                    red = ((colorValue shr 16) and 0xFF) / 255f,
                    green = ((colorValue shr 8) and 0xFF) / 255f,
                    blue = (colorValue and 0xFF) / 255f,
                    alpha = ((colorValue shr 24) and 0xFF) / 255f
                )
            }
            else -> fallbackColor
        }
    } catch (e: NumberFormatException) {
        // Non-hex characters such as "GG0000" make toLong throw, and the fallback is returned
        // instead.
        fallbackColor
    }
}
