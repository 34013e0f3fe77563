/*
 * Holds a muid and pass code as a pair of strings, set and read through plain accessors, both null
 * until set.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class WalletBioAuthPair {

    private String mMuid;

    private String mPassCode;

    public String getMuid() {
        return mMuid;
    }

    public String getPassCode() {
        return mPassCode;
    }

    public void setMuid(String pMuid) {
        mMuid = pMuid;
    }

    public void setPassCode(String pPassCode) {
        mPassCode = pPassCode;
    }
}
