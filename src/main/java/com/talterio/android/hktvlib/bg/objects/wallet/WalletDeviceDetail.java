/*
 * Gson-mapped description of one wallet device: authorization id, IP, last access text, device
 * name and last purchase merchant. Each String getter returns "" in place of null or empty, while
 * setters store values unchanged.
 */
package com.talterio.android.hktvlib.bg.objects.wallet;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletDeviceDetail {
    @Expose
    @SerializedName("authorizedId")
    private long mAuthorizationId;

    @Expose
    @SerializedName("deviceIP")
    private String mDeviceIP;

    /**
     * Holds the server's preformatted text from "deviceLastAccessFormatted"; this class parses no
     * dates.
     */
    @Expose
    @SerializedName("deviceLastAccessFormatted")
    private String mDeviceLastSeen;

    @Expose
    @SerializedName("deviceName")
    private String mDeviceName;

    @Expose
    @SerializedName("lastPurchaseMerchant")
    private String mLastPurchaseMerchant;

    public long getAuthorizationId() {
        return mAuthorizationId;
    }

    public String getDeviceIP() {
        return TextUtils.isEmpty(mDeviceIP) ? "" : mDeviceIP;
    }

    public String getDeviceLastSeen() {
        return TextUtils.isEmpty(mDeviceLastSeen) ? "" : mDeviceLastSeen;
    }

    public String getDeviceName() {
        // TextUtils.isEmpty is true for both null and zero length, so a null name and an empty one
        // both come back as ""; the other three String getters follow the same rule.
        return TextUtils.isEmpty(mDeviceName) ? "" : mDeviceName;
    }

    public String getLastPurchaseMerchant() {
        return TextUtils.isEmpty(mLastPurchaseMerchant) ? "" : mLastPurchaseMerchant;
    }

    public void setAuthorizationId(long authorizationId) {
        this.mAuthorizationId = authorizationId;
    }

    public void setDeviceIP(String deviceIP) {
        this.mDeviceIP = deviceIP;
    }

    public void setDeviceLastSeen(String deviceLastSeen) {
        this.mDeviceLastSeen = deviceLastSeen;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    public void setLastPurchaseMerchant(String lastPurchaseMerchant) {
        this.mLastPurchaseMerchant = lastPurchaseMerchant;
    }
}
