/*
 * Supplies a key for a given name by joining the name with each of the two salts set at
 * construction and passing both strings to an outside helper.
 */
package com.talterio.android.hktvmall.bg.object;

import c.e.b.g.a_2;

public class KeyImpl implements a_2.f_2 {

    private final String mDataSalt;
    private final String mKeySalt;

    public KeyImpl(String data_salt, String key_salt) {
        mDataSalt = data_salt;
        mKeySalt = key_salt;
    }

    @Override
    public String getKey(String key) {
        return com.salesforce.androidsdk.analytics.g.a_2.d(key + mDataSalt, key + mKeySalt);
    }
}
