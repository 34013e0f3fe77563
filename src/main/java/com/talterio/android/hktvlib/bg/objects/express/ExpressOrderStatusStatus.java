package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.SerializedName;

/**
 * The "status" block of an order status response: its result code.
 */
public class ExpressOrderStatusStatus {
    /**
     * Kept as a string. It is null when the "status" block has no "code".
     */
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
