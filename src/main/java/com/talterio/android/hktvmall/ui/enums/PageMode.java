/*
 * Page modes, each holding a fixed page code string that getPageCode returns; UNDEFINED's code is
 * "undefined".
 */
package com.talterio.android.hktvmall.ui.enums;

public enum PageMode {
    MODE_EXPRESS("8hourdelivery"),
    MODE_MAINLAND("mainlandprice"),
    UNDEFINED("undefined");

    private final String pageCode;

    PageMode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageCode() {
        return pageCode;
    }
}
