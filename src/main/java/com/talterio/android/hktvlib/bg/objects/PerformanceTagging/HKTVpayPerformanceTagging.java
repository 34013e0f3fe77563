/*
 * Holds one payment-wallet performance tagging record as a flat set of strings that Gson writes as
 * JSON under the snake_case keys given. Callers fill it through the setters, serialize it, and
 * read values back through the getters. HKTVpayTransactionTagging extends this class and overrides
 * the card type and flow type setters, but these fields remain the ones written to JSON.
 */
package com.talterio.android.hktvlib.bg.objects.PerformanceTagging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HKTVpayPerformanceTagging {
    @SerializedName("action") @Expose private String mAction;
    @SerializedName("action_status") @Expose private String mActionStatus;
    @SerializedName("application") @Expose private String mApplication;
    /**
     * HKTVpayTransactionTagging declares transient fields with this key and flow_type, and its
     * setters also call the setters here, so these two fields carry the serialized values.
     */
    @SerializedName("card_type") @Expose private String mCardType;
    @SerializedName("duration") @Expose private String mDuration;
    @SerializedName("error_type") @Expose private String mErrorType;
    @SerializedName("event") @Expose private String mEvent;
    @SerializedName("event_end_time") @Expose private String mEventEndTime;
    @SerializedName("event_start_time") @Expose private String mEventStartTime;
    @SerializedName("flow_type") @Expose private String mFlowType;
    @SerializedName("journey_duration") @Expose private String mJourneyDuration;
    @SerializedName("journey_start_time") @Expose private String mJourneyStartTime;
    @SerializedName("muid") @Expose private String mMuid;
    /**
     * Serialized as "isp", not under a key derived from the field name.
     */
    @SerializedName("isp") @Expose private String mNetworkProvider;
    /**
     * Serialized as "network".
     */
    @SerializedName("network") @Expose private String mNetworkStatus;
    @SerializedName("ping_id") @Expose private String mPingId;
    @SerializedName("ping_token") @Expose private String mPingToken;
    @SerializedName("platform") @Expose private String mPlatform;
    @SerializedName("remark") @Expose private String mRemark;
    @SerializedName("version") @Expose private String mVersion;

    public String getAction() {
        return mAction;
    }

    public String getActionStatus() {
        return mActionStatus;
    }

    public String getApplication() {
        return mApplication;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getErrorType() {
        return mErrorType;
    }

    public String getEvent() {
        return mEvent;
    }

    public String getEventEndTime() {
        return mEventEndTime;
    }

    public String getEventStartTime() {
        return mEventStartTime;
    }

    public String getJourneyDuration() {
        return mJourneyDuration;
    }

    public String getJourneyStartTime() {
        return mJourneyStartTime;
    }

    public String getMuid() {
        return mMuid;
    }

    public String getNetworkProvider() {
        return mNetworkProvider;
    }

    public String getNetworkStatus() {
        return mNetworkStatus;
    }

    public String getPingId() {
        return mPingId;
    }

    public String getPingToken() {
        return mPingToken;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setActionStatus(String actionStatus) {
        mActionStatus = actionStatus;
    }

    public void setApplication(String application) {
        mApplication = application;
    }

    /**
     * HKTVpayTransactionTagging overrides this method: its version calls this one and also keeps
     * its own copy of the value.
     */
    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public void setErrorType(String errorType) {
        mErrorType = errorType;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    public void setEventEndTime(String eventEndTime) {
        mEventEndTime = eventEndTime;
    }

    public void setEventStartTime(String eventStartTime) {
        mEventStartTime = eventStartTime;
    }

    /**
     * HKTVpayTransactionTagging overrides this in the same way as setCardType.
     */
    public void setFlowType(String flowType) {
        mFlowType = flowType;
    }

    public void setJourneyDuration(String journeyDuration) {
        mJourneyDuration = journeyDuration;
    }

    public void setJourneyStartTime(String journeyStartTime) {
        mJourneyStartTime = journeyStartTime;
    }

    public void setMuid(String muid) {
        mMuid = muid;
    }

    public void setNetworkProvider(String networkProvider) {
        mNetworkProvider = networkProvider;
    }

    public void setNetworkStatus(String networkStatus) {
        mNetworkStatus = networkStatus;
    }

    public void setPingId(String pingId) {
        mPingId = pingId;
    }

    public void setPingToken(String pingToken) {
        mPingToken = pingToken;
    }

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    /**
     * This class has no getter for the remark, so the value is seen only in the serialized JSON.
     */
    public void setRemark(String remark) {
        mRemark = remark;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
