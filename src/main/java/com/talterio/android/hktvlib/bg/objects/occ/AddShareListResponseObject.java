/*
 * Maps status, message and shareListCode from JSON. The fields are public as well as reachable
 * through getters, so code can read or overwrite them directly. Each is null when its key is
 * absent.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response of sharing a list: the code that the share link carries.
 */
public class AddShareListResponseObject {
    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("shareListCode")
    public String shareListCode;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getShareListCode() {
        return shareListCode;
    }
}
