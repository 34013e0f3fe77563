package com.talterio.android.hktvlib.bg.objects.express;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "status" block of the partner location response: its result code.
 */
public class ExpressZeekPartnerLocationStatus {
    /**
     * Null when the status block has no "code" key.
     */
    @Expose
    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
