package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.ui.graphics.Color

/**
 * Colour codes from the page APIs: "#RRGGBB" or "#AARRGGBB", the '#' optional. A null, blank or
 * malformed code gives the fallback colour.
 */
fun getColorFromApiColorCode(colorCode: String?, fallbackColor: Color = Color.Transparent): Color =
    parseApiColorCode(colorCode) ?: fallbackColor

/** As above, for a fallback that may itself be missing: then a bad code gives null. */
fun getColorFromApiColorCode(colorCode: String?, fallbackColor: Color?): Color? =
    parseApiColorCode(colorCode) ?: fallbackColor

/**
 * The JvmName keeps this extension apart from the two-argument function above, which would
 * otherwise take the same JVM signature.
 */
@JvmName("getColorFromApiColorCodeOf")
fun String?.getColorFromApiColorCode(fallbackColor: Color = Color.Transparent): Color =
    getColorFromApiColorCode(this, fallbackColor)

private fun parseApiColorCode(colorCode: String?): Color? {
    // The '#' is dropped here and put back below, so "ff0000", "#ff0000" and " #ff0000 " all give
    // the same colour.
    val code = colorCode?.trim()?.removePrefix("#")
    // Only 6 or 8 digits go on. Any other length, empty included, gives null without parsing.
    if (code.isNullOrEmpty() || (code.length != 6 && code.length != 8)) return null
    // parseColor throws on a non-hex digit. That gives null, and so the fallback, instead of a
    // crash.
    return try {
        Color(android.graphics.Color.parseColor("#$code"))
    } catch (e: IllegalArgumentException) {
        null
    }
}
