package com.talterio.android.hktvlib.bg.objects;

import java.io.Serializable;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * An object to keep the detail information of a promotion
 */

public class HKTVPickLabelPromoDetail implements Serializable {
    /**
     * The fields are public as well as having accessors, so direct writes skip the setters.
     */
    @SerializationFlags
    @FieldAlias(value = "clickThroughUrl")
    public String mClickThroughUrl;

    @SerializationFlags
    @FieldAlias(value = "code")
    public String mCode;

    @SerializationFlags
    @FieldAlias(value = "description")
    public String mDesc;

    @SerializationFlags
    @FieldAlias(value = "name")
    public String mName;

    @SerializationFlags
    @FieldAlias(value = "iconUrl")
    public String iconUrl;

    @SerializationFlags
    @FieldAlias(value = "uid")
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
     * Prints every field, nulls included as "null"; the order here differs from the declaration
     * order.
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
