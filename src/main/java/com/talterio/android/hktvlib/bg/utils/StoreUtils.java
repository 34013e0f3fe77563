/*
 * Declares integer store-type codes as public static, non-final fields.
 */
package com.talterio.android.hktvlib.bg.utils;

public class StoreUtils {

    // Available values
    public static int TYPE_STORE = 101;
    public static int TYPE_JP = 102;
    public static int TYPE_KR = 103;
}
