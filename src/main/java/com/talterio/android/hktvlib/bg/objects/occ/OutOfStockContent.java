package com.talterio.android.hktvlib.bg.objects.occ;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

public class OutOfStockContent {
    /**
     * Serialized under the keys "code" and "name". The Java fields can be renamed freely as long
     * as the aliases stay the same.
     */
    @SerializationFlags
    @FieldAlias("code")
    private String mOOSCode;

    @SerializationFlags
    @FieldAlias("name")
    private String mOOSName;

    public String getOOSCode() {
        return mOOSCode;
    }

    public String getOOSName() {
        return mOOSName;
    }
}
