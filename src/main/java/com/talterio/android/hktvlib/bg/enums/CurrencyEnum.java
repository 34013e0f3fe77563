/*
 * Holds one currency with its lower-case code. toString returns that code, and equalsName matches
 * it exactly and returns false for null.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum CurrencyEnum {
    HKD("hkd"),
    ;


    private final String mName;

    CurrencyEnum(String name){
        mName = name;
    }

    public boolean equalsName(String otherName) {
        return otherName != null && mName.equals(otherName);
    }


    @Override
    public String toString() {
        return mName;
    }
}
