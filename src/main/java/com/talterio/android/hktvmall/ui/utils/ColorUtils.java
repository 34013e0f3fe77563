package com.talterio.android.hktvmall.ui.utils;

import android.graphics.Color;

import java.util.regex.Pattern;

/**
 * Checks and parses the colour codes the server sends, as "#RRGGBB" / "#AARRGGBB" or without the
 * leading hash.
 */
public class ColorUtils {

    /**
     * Only 6 or 8 hex digits match; "#RGB" and 7 digits fail.
     */
    private static final Pattern COLOR_CODE = Pattern.compile("^#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})$");

    private static final Pattern COLOR_CODE_WITHOUT_HASH = Pattern.compile("^([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})$");

    public static boolean isColorCode(String colorCode) {
        // Whitespace around the code is accepted; null gives false.
        return colorCode != null && COLOR_CODE.matcher(colorCode.trim()).matches();
    }

    public static boolean isColorCodeWithoutHash(String colorCode) {
        return colorCode != null && COLOR_CODE_WITHOUT_HASH.matcher(colorCode.trim()).matches();
    }

    /**
     * Parses a colour code with or without the leading hash; an empty or invalid code gives
     * defaultColor.
     */
    public static int formatColorCode(String colorCode, int defaultColor) {
        if (colorCode == null) {
            return defaultColor;
        }
        String code = colorCode.trim();
        if (!code.startsWith("#")) {
            // The hash is added, so "FF0000" and "#FF0000" parse the same.
            code = "#" + code;
        }
        // The pattern keeps non-hex input, such as colour names, away from parseColor.
        if (!isColorCode(code)) {
            return defaultColor;
        }
        try {
            // Eight digits read as AARRGGBB: "#80FF0000" is red at alpha 0x80, about half opaque.
            return Color.parseColor(code);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Parses an "AARRGGBB" code (alpha byte first, hash optional); anything else gives defaultColor.
     */
    public static int formatARGBColorCode(String colorCode, int defaultColor) {
        if (colorCode == null) {
            return defaultColor;
        }
        String code = colorCode.trim();
        if (code.startsWith("#")) {
            code = code.substring(1);
        }
        // The pattern also allows six digits; the length check turns them away, so "FF0000" gives
        // defaultColor.
        if (code.length() != 8 || !isColorCodeWithoutHash(code)) {
            return defaultColor;
        }
        // parseColor needs the hash back.
        return Color.parseColor("#" + code);
    }
}
