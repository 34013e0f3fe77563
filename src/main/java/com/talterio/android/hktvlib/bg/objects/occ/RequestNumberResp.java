/*
 * Carries the request number returned by the server, read from requestNumber and exposed only
 * through a getter.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class RequestNumberResp {

    @SerializedName("requestNumber")
    @Expose
    private String mRequestNumber;

    public String getRequestNumber() {
        return mRequestNumber;
    }
}
