/*
 * Payload of the full report list. It splits SKUs into valid batch entries and several plain
 * string lists by state, and adds store filters and an int flag. Every list starts empty, and Gson
 * fills an instance through the no-argument constructor, so when a key is missing the getter
 * returns an empty list rather than null.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.ReportSkuShopFilter;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportSkuAllListData {

    @Expose
    @SerializedName("validSkuList")
    private ArrayList<ReportSkuAllListValidSku> mValidSkuList = new ArrayList<>();

    @Expose
    @SerializedName("expiredSkuList")
    private ArrayList<String> mExpiredSkuList = new ArrayList<>();

    @Expose
    @SerializedName("undeliveredSkuList")
    private ArrayList<String> mUndeliveredSkuList = new ArrayList<>();

    @Expose
    @SerializedName("cancelledSkuList")
    private ArrayList<String> mCancelledSkuList = new ArrayList<>();

    @Expose
    @SerializedName("unabledSkuList")
    private ArrayList<String> mUnabledSkuList = new ArrayList<>();

    /**
     * The JSON key is "reportedList", not the field name. Renaming the field is harmless, but
     * changing the annotation changes which key is read.
     */
    @Expose
    @SerializedName("reportedList")
    private ArrayList<String> mReportedSkuList = new ArrayList<>();

    @Expose
    @SerializedName("storeFilter")
    private ArrayList<ReportSkuShopFilter> mReportSkuShopFilters = new ArrayList<>();

    /**
     * A primitive, so it reads as 0 when the key is absent.
     */
    @Expose
    @SerializedName("triggerProblematicForm")
    private int mTriggerProblematicForm;

    /**
     * Getters hand out the live lists, so changes a caller makes are seen by every other holder of
     * this object.
     */
    public ArrayList<String> getCancelledSkuList() {
        return mCancelledSkuList;
    }

    public ArrayList<String> getExpiredSkuList() {
        return mExpiredSkuList;
    }

    public ArrayList<ReportSkuShopFilter> getReportSkuShopFilters() {
        return mReportSkuShopFilters;
    }

    public ArrayList<String> getReportedSkuList() {
        return mReportedSkuList;
    }

    public int getTriggerProblematicForm() {
        return mTriggerProblematicForm;
    }

    public ArrayList<String> getUnabledSkuList() {
        return mUnabledSkuList;
    }

    public ArrayList<String> getUndeliveredSkuList() {
        return mUndeliveredSkuList;
    }

    public ArrayList<ReportSkuAllListValidSku> getValidSkuList() {
        return mValidSkuList;
    }

    /**
     * The only setter here; the lists can still be altered through their getters.
     */
    public void setTriggerProblematicForm(int triggerProblematicForm) {
        mTriggerProblematicForm = triggerProblematicForm;
    }
}
