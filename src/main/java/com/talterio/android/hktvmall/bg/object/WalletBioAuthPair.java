/*
 * Mutable holder pairing a muid string with a pass code; both start null and have plain getters
 * and setters.
 */
package com.talterio.android.hktvmall.bg.object;

public class WalletBioAuthPair {
    private String mMuid;
    private String mPassCode;

    public String getMuid() {
        return mMuid;
    }

    public String getPassCode() {
        return mPassCode;
    }

    public void setMuid(String muid) {
        this.mMuid = muid;
    }

    public void setPassCode(String passCode) {
        this.mPassCode = passCode;
    }
}
