package com.talterio.android.hktvlib.bg.objects.wallet;

import com.google.gson.annotations.Expose;

/**
 * Result of telling the wallet that the biometric sign-in setting changed.
 */
public class BioAuthSettingsChangedDto {
    @Expose
    private String status;

    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
