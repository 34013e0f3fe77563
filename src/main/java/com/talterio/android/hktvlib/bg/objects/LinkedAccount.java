/*
 * Describes one linked account entry from JSON: device model, icon URL, linkage name and
 * reference, and three quota counters. The keys mix snake_case and camelCase, so each field's
 * SerializedName, not its Java name, must match the payload.
 */
package com.talterio.android.hktvlib.bg.objects;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class LinkedAccount {
    @Expose
    @SerializedName(value = "device_model")
    private String device_model;

    @Expose
    @SerializedName(value = "linkage_icon_url")
    private String iconUrl;

    @Expose
    @SerializedName(value = "linkage_name")
    private String linkageName;

    /**
     * This key is camelCase, unlike its neighbours, so changing it to snake_case would stop Gson
     * from matching linkageRef.
     */
    @Expose
    @SerializedName(value = "linkageRef")
    private String linkageRef;

    /**
     * Each of the three quota ints reads 0 when its key is missing, and no relation among them is
     * enforced here.
     */
    @Expose
    @SerializedName(value = "quota_amount")
    private int quotaAmount;

    @Expose
    @SerializedName(value = "quota_count")
    private int quotaCount;

    @Expose
    @SerializedName(value = "remain_quota")
    private int remainQuota;

    /**
     * The only getter that normalizes: a null or zero-length device model becomes "", so this
     * getter never returns null, while the other String getters can.
     */
    public String getDevice_model() {
        return TextUtils.isEmpty(device_model) ? "" : device_model;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public String getLinkageRef() {
        return linkageRef;
    }

    public int getQuotaAmount() {
        return quotaAmount;
    }

    public int getQuotaCount() {
        return quotaCount;
    }

    public int getRemainQuota() {
        return remainQuota;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public void setLinkageRef(String linkageRef) {
        this.linkageRef = linkageRef;
    }

    public void setQuotaAmount(int quotaAmount) {
        this.quotaAmount = quotaAmount;
    }

    public void setQuotaCount(int quotaCount) {
        this.quotaCount = quotaCount;
    }

    public void setRemainQuota(int remainQuota) {
        this.remainQuota = remainQuota;
    }
}
