/*
 * Builds one Material 3 Typography when the class loads and hands that same instance to every
 * caller of getTypography. Its one custom TextStyle uses the platform default font family at
 * normal weight, with a 16sp size, 24sp line height and 0.5sp letter spacing.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose.coordinator.utils.ui.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.SystemFontFamily;
import androidx.compose.ui.unit.TextUnitKt;

public final class TypeKt {
    private static final Typography Typography;

    static {
        SystemFontFamily fontFamily = FontFamily.Companion.getDefault();
        FontWeight fontWeight = FontWeight.Companion.getNormal();
        long fontSize = TextUnitKt.getSp(16);
        long lineHeight = TextUnitKt.getSp(24);
        long letterSpacing = TextUnitKt.getSp(0.5);
        // Every argument left as null or 0 here takes the TextStyle default, so this style differs
        // from a plain one only in size, weight, family, letter spacing and line height.
        TextStyle textStyle = new TextStyle(0L, fontSize, fontWeight, null, null, fontFamily, null, letterSpacing, null,
                null, null, 0L, null, null, null, 0, 0, lineHeight, null, null, null, 0, 0, null, 16645977, null);
        // Only the body large style is overridden; the other styles keep their defaults
        Typography = new Typography(null, null, null, null, null, null, null, null, null, textStyle, null, null, null,
                null, null, 32255, null);
    }

    public static final Typography getTypography() {
        return Typography;
    }
}
