/*
 * Gson-mapped response describing wallet devices: a status, a message, the current device, and
 * lists of authorized and unauthorized WalletDeviceDetail entries. Getters and setters pass the
 * stored objects straight through, so editing a returned list changes this object. toString prints
 * all five fields.
 */
package com.talterio.android.hktvlib.bg.objects.wallet;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthorizedDevices {
    @Expose
    @SerializedName("status")
    private Status mStatus;

    @Expose
    @SerializedName("message")
    private String mMessage;

    @Expose
    @SerializedName("currentDevice")
    private WalletDeviceDetail mCurrentDevice;

    @Expose
    @SerializedName("authorizedDevices")
    private List<WalletDeviceDetail> mAuthorizedDevices = new ArrayList<WalletDeviceDetail>();

    @Expose
    @SerializedName("unauthorizedDevices")
    private List<WalletDeviceDetail> mUnauthorizedDevices = new ArrayList<WalletDeviceDetail>();

    public List<WalletDeviceDetail> getAuthorizedDevices() {
        return mAuthorizedDevices;
    }

    public WalletDeviceDetail getCurrentDevice() {
        return mCurrentDevice;
    }

    public String getMessage() {
        return mMessage;
    }

    public Status getStatus() {
        return mStatus;
    }

    public List<WalletDeviceDetail> getUnauthorizedDevices() {
        return mUnauthorizedDevices;
    }

    public void setAuthorizedDevices(List<WalletDeviceDetail> authorizedDevices) {
        this.mAuthorizedDevices = authorizedDevices;
    }

    public void setCurrentDevice(WalletDeviceDetail currentDevice) {
        this.mCurrentDevice = currentDevice;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    public void setUnauthorizedDevices(List<WalletDeviceDetail> unauthorizedDevices) {
        this.mUnauthorizedDevices = unauthorizedDevices;
    }

    @Override
    public String toString() {
        return "AuthorizedDevices{" +
                "mStatus=" + mStatus +
                ", mMessage='" + mMessage + '\'' +
                ", mCurrentDevice=" + mCurrentDevice +
                ", mAuthorizedDevices=" + mAuthorizedDevices +
                ", mUnauthorizedDevices=" + mUnauthorizedDevices +
                '}';
    }

    /**
     * Only one constant is declared, mapped from the JSON string "unexpected_error"; Gson reads a
     * status string matching no constant as null, so getStatus() can return null.
     */
    public enum Status {
        @Expose
        @SerializedName("unexpected_error")
        UNEXPECTED_ERROR
    }
}
