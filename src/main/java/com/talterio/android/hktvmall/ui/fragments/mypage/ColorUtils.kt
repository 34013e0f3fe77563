/*
 * Named colours added as extension properties on Color.Companion, so callers can write
 * Color.GreenButton like a built-in colour. Each getter builds its Color from a fixed ARGB literal
 * on every read. Every literal has alpha FF, so all of these colours are fully opaque.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import androidx.compose.ui.graphics.Color

val Color.Companion.StrokePrimary: Color
    get() = Color(0xFFF2F2F2)

val Color.Companion.TextSecondaryGray: Color
    get() = Color(0xFF575757)

val Color.Companion.TextPrimaryBlack: Color
    get() = Color(0xFF1C1C25)

val Color.Companion.GreenVipBG: Color
    get() = Color(0xFF00C853)

val Color.Companion.PurpleVipBG: Color
    get() = Color(0xFF7039C7)

val Color.Companion.GoldVipBG: Color
    get() = Color(0xFFC89C00)

val Color.Companion.DiamondVipBG: Color
    get() = Color(0xFF1C1C1C)

val Color.Companion.DiamondVip: Color
    get() = Color(0xFFF4CC24)

val Color.Companion.SectionGray: Color
    get() = Color(0xFFF5F5F5)

val Color.Companion.GreenLight: Color
    get() = Color(0xFF69FB99)

val Color.Companion.GreenIcon: Color
        get() = Color(0xFF00A862)

val Color.Companion.GreenButton: Color
    get() = Color(0xFF00A759)
