/*
 * Store display entry with a type string and two images, which Gson fills from JSON and Android
 * passes between components as a Parcelable. The parcel constructor and writeToParcel both handle
 * type, then icon, then tag, and they must keep that same order.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class BusinessStoreDisplay implements Parcelable {

    /**
     * The type field is a plain String, so Gson does not map it to these constants.
     */
    public enum BusinessStoreDisplayType {

        @SerializedName("official")
        official,
        @SerializedName("hktvmall")
        hktvmall,
        @SerializedName("facebook")
        facebook
    }

    @Expose
    @SerializedName("type")
    public String       type;
    @Expose
    @SerializedName("icon")
    public StoreTypes.ImageData icon;
    @Expose
    @SerializedName("tag")
    public StoreTypes.ImageData tag;

    protected BusinessStoreDisplay(Parcel in) {
        type = in.readString();
        // Using the image class's loader lets the parcel find the CREATOR of StoreTypes.ImageData
        // when unmarshalling.
        icon = in.readParcelable(StoreTypes.ImageData.class.getClassLoader());
        tag = in.readParcelable(StoreTypes.ImageData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // The same flags are passed on, so the nested images are written under the caller's write
        // flags.
        dest.writeParcelable(icon, flags);
        dest.writeParcelable(tag, flags);
    }

    /**
     * Android calls this to rebuild instances; the class's only constructor takes a Parcel.
     */
    public static final Creator<BusinessStoreDisplay> CREATOR = new Creator<BusinessStoreDisplay>() {
        @Override
        public BusinessStoreDisplay createFromParcel(Parcel in) {
            return new BusinessStoreDisplay(in);
        }

        @Override
        public BusinessStoreDisplay[] newArray(int size) {
            return new BusinessStoreDisplay[size];
        }
    };

    public StoreTypes.ImageData getIcon() {
        return icon;
    }

    public StoreTypes.ImageData getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setIcon(StoreTypes.ImageData icon) {
        this.icon = icon;
    }

    public void setTag(StoreTypes.ImageData tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
