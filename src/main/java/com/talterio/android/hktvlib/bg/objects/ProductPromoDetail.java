/*
 * Holds one promotion detail: a code, name, description, start and end times as longs, a
 * click-through URL, a customer group id, and three colour strings (colorCode, bgColor,
 * borderColor). Each field maps from its JSON key through @SerializedName and has a plain getter
 * and setter, so the object can be filled by Gson or by hand. The class implements Serializable,
 * so whole instances can go through Java serialization.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ProductPromoDetail implements Serializable {
    /**
     * The fields are protected rather than private, so subclasses and classes in the same package
     * can read and write them directly without going through the setters.
     */
    @SerializedName("code")
    @Expose
    protected String mCode;
    @SerializedName("name")
    @Expose
    protected String mName;
    @SerializedName("description")
    @Expose
    protected String mDesc;
    /**
     * mStartTime and mEndTime are stored as raw longs. No unit or range check happens here, so any
     * caller comparing them with the clock must use the unit the JSON supplies.
     */
    @SerializedName("startTime")
    @Expose
    protected long mStartTime;
    @SerializedName("endTime")
    @Expose
    protected long mEndTime;
    @SerializedName("clickThroughUrl")
    @Expose
    protected String mClickThroughUrl;
    @SerializedName("customerGroupId")
    @Expose
    protected String mCustomerGroupId;
    @SerializedName("colorCode")
    @Expose
    protected String mColorCode;
    /**
     * The accessor names differ from these field names (getBgColor for mbgColor, getBorderColor
     * for mborderColor). Gson matches on the serialized keys bgColor and borderColor, not on the
     * accessors.
     */
    @SerializedName("bgColor")
    @Expose
    protected String mbgColor;
    @SerializedName("borderColor")
    @Expose
    protected String mborderColor;

    public String getBgColor() {
        return mbgColor;
    }

    public String getBorderColor() {
        return mborderColor;
    }

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public String getCode() {
        return mCode;
    }

    public String getColorCode() {
        return mColorCode;
    }

    public String getCustomerGroupId() {
        return mCustomerGroupId;
    }

    public String getDesc() {
        return mDesc;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getName() {
        return mName;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setBgColor(String mbgColor) {
        this.mbgColor = mbgColor;
    }

    public void setBorderColor(String mborderColor) {
        this.mborderColor = mborderColor;
    }

    public void setClickThroughUrl(String mClickThroughUrl) {
        this.mClickThroughUrl = mClickThroughUrl;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public void setColorCode(String mColorCode) {
        this.mColorCode = mColorCode;
    }

    public void setCustomerGroupId(String mCustomerGroupId) {
        this.mCustomerGroupId = mCustomerGroupId;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public void setEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }
}
