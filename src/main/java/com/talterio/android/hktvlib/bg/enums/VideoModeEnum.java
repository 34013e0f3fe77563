/*
 * Six plain video mode constants, including Nothing and VAST.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum VideoModeEnum {
    Nothing,
    Live,
    Drama,
    Product,
    Catwalk,
    VAST,
}
