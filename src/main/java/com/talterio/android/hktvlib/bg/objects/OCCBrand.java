/*
 * Holds one brand logo that can be passed between Android components as a Parcelable. The parcel
 * constructor reads the four strings in the same order writeToParcel writes them, so a field added
 * to one must be added to the other at the same position. mabsRefId has a getter but no setter, so
 * it is filled only by Gson or by reading a parcel.
 */
package com.talterio.android.hktvlib.bg.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A brand logo entry: the brand name (the logo's "alt" text), its image and the url it opens.
 * Read by Gson from the category brands response and built by hand from the brand logo response.
 */
public class OCCBrand implements Parcelable {
    /**
     * Gson fills name from the JSON key "alt", not from a "name" key.
     */
    @SerializedName("alt")
    private String name;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("clickUrl")
    private String clickUrl;
    @SerializedName("mabsRefId")
    private String mabsRefId;

    public OCCBrand() {
    }

    protected OCCBrand(Parcel in) {
        name = in.readString();
        imageUrl = in.readString();
        clickUrl = in.readString();
        mabsRefId = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild an OCCBrand from a parcel. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<OCCBrand> CREATOR = new Creator<OCCBrand>() {
        @Override
        public OCCBrand createFromParcel(Parcel in) {
            return new OCCBrand(in);
        }

        @Override
        public OCCBrand[] newArray(int size) {
            return new OCCBrand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(clickUrl);
        dest.writeString(mabsRefId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getMabsRefId() {
        return mabsRefId;
    }
}
