/*
 * Token types mapped to hyphenated strings. toString returns that string, and equalsName compares
 * with it exactly and returns false for null.
 */
package com.talterio.android.hktvlib.bg.enums;

public enum TokenTypeEnum {
    AppToken("app-token"),
    UserToken("user-token"),
    DeviceID("device-id"),
    ;


    private final String mName;

    TokenTypeEnum(String name){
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
