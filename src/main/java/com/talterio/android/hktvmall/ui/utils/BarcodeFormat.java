/*
 * Defines a fixed set of barcode formats, each pairing an integer id with a display name, and
 * answers whether an id belongs to a format family. The static block runs after the four constants
 * exist. It fills ALL_FORMATS with all four formats and EAN_FORMATS with EAN8 and EAN13.
 */
package com.talterio.android.hktvmall.ui.utils;

import java.util.ArrayList;
import java.util.List;

public class BarcodeFormat {
    public static final BarcodeFormat EAN8 = new BarcodeFormat(8, "EAN8");
    public static final BarcodeFormat EAN13 = new BarcodeFormat(13, "EAN13");
    public static final BarcodeFormat CODE93 = new BarcodeFormat(93, "CODE93");
    public static final BarcodeFormat QRCODE = new BarcodeFormat(64, "QRCODE");

    public static final List<BarcodeFormat> ALL_FORMATS = new ArrayList<>();

    public static final List<BarcodeFormat> EAN_FORMATS = new ArrayList<>();

    private final int mId;
    private final String mName;

    static {
        ALL_FORMATS.add(EAN8);
        ALL_FORMATS.add(EAN13);
        ALL_FORMATS.add(CODE93);
        ALL_FORMATS.add(QRCODE);

        EAN_FORMATS.add(EAN8);
        EAN_FORMATS.add(EAN13);
    }

    public BarcodeFormat(int aId, String aName) {
        mId = aId;
        mName = aName;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Compares by id only: 8 or 13 give true, while 93 or 64 give false. The result is a boxed
     * Boolean.
     */
    public static Boolean isEANFormat(int id) {
        for (BarcodeFormat format : EAN_FORMATS) {
            if (format.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public static Boolean isCode93Format(int id) {
        return (CODE93.getId() == id);
    }

    public static Boolean isQRCodeFormat(int id) {
        return (QRCODE.getId() == id);
    }
}
