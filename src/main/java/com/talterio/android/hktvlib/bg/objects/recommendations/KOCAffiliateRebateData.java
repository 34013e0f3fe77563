/*
 * Carries an integer account status and a status message in @Expose fields for Gson; accountStatus
 * stays 0 when the key is absent.
 */
package com.talterio.android.hktvlib.bg.objects.recommendations;

import com.google.gson.annotations.Expose;

public class KOCAffiliateRebateData {
    @Expose
    public int accountStatus;
    @Expose
    public String statusMessage;

    public int getAccountStatus() {
        return accountStatus;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * The message is quoted in the output and the status is not, so a null message prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "KOCAffiliateRebateData{" +
                "accountStatus=" + accountStatus +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
