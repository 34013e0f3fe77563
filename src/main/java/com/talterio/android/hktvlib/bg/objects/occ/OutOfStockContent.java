/*
 * Read-only pair of an out-of-stock code and name. Gson fills them from the JSON keys code and
 * name, since there are no setters.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class OutOfStockContent {
    @Expose
    @SerializedName("code")
    private String mOOSCode;

    @Expose
    @SerializedName("name")
    private String mOOSName;

    public String getOOSCode() {
        return mOOSCode;
    }

    public String getOOSName() {
        return mOOSName;
    }
}
