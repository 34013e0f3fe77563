/*
 * Language options with two-letter codes. getCode and toString both return the code, and
 * equalsName matches it exactly, so "EN" or null gives false.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum LanguageEnum {
    English("en"),
    TraditionalChinese("zh"),
    ;


    private final String mCode;

    LanguageEnum(String code){
        mCode = code;
    }

    public boolean equalsName(String otherName) {
        return otherName != null && mCode.equals(otherName);
    }

    public String getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
