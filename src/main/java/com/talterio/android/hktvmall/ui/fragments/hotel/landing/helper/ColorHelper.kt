/*
 * Wraps the String.toColor extension as a parser for a nullable hex string, whose fallback
 * defaults to transparent, and groups fixed colour constants under HotelColors.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper

import androidx.compose.ui.graphics.Color

object ColorHelper {
    fun parseColor(colorHexString: String?, defaultColor: Color = Color.Transparent): Color =
        colorHexString.toColor(defaultColor)

    object HotelColors {
        val Primary = Color(0xFF1976D2)
        val PrimaryVariant = Color(0xFF0D47A1)
        val Secondary = Color(0xFFFF6B35)
        val Background = Color(0xFFF5F5F5)
        val Surface = Color(0xFFFFFFFF)
        val OnSurface = Color(0xFF000000)
        val OnBackground = Color(0xFF000000)
    }

}
