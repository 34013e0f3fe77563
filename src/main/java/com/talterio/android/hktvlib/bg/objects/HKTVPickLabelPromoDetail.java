/*
 * Describes one promotion attached to a pick label: code, name, description, click-through URL,
 * icon URL and uid, each filled by Gson from its JSON key. It implements Serializable so instances
 * can go through Java serialization, and toString prints every field.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * An object to keep the detail information of a promotion
 */

public class HKTVPickLabelPromoDetail implements Serializable {
    /**
     * The fields are public and also wrapped by getters and setters, so writes can bypass the
     * accessors. The accessors add no checks in either case.
     */
    @Expose
    @SerializedName(value = "clickThroughUrl")
    public String mClickThroughUrl;

    @Expose
    @SerializedName(value = "code")
    public String mCode;

    @Expose
    @SerializedName(value = "description")
    public String mDesc;

    @Expose
    @SerializedName(value = "name")
    public String mName;

    @Expose
    @SerializedName(value = "iconUrl")
    public String iconUrl;

    @Expose
    @SerializedName(value = "uid")
    public String uid;

    public String getClickThroughUrl() {
        return mClickThroughUrl;
    }

    public void setClickThroughUrl(String clickThroughUrl) {
        this.mClickThroughUrl = clickThroughUrl;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Lists the fields in a different order from their declaration, labelled with the m-prefixed
     * names. A null field prints as the text null, for example mCode='null'.
     */
    @Override
    public String toString() {
        return "HKTVPickLabelPromoDetail{" +
                "mCode='" + mCode + '\'' +
                ", mName='" + mName + '\'' +
                ", mDesc='" + mDesc + '\'' +
                ", mClickThroughUrl='" + mClickThroughUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }
}
