/*
 * Parcelable Gson model of a store tag, so a decoded tag can be put into a Bundle or Intent;
 * ImageData is parceled nested inside it. The parcel constructor and writeToParcel must handle the
 * same fields in the same order, and CREATOR is the entry point Android uses to rebuild instances.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store tag as the server describes it (in the localization's "storeTypes" and in a store's
 * tags): its type code, display name, description and icon.
 */
public class StoreTypes implements Parcelable {

    /** The store types the app treats apart; OCCProduct maps the server's codes onto them. */
    public enum StoreType {
        HKTVOwnStore, FlagshipStore, PlasticReduction, TrustWorthyStore
    }

    @Expose
    @SerializedName("storeType")
    public String storeType;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("imageData")
    public ImageData imageData;

    /**
     * Reads storeType, name, description, then imageData, matching writeToParcel; swapping any two
     * reads would put values in the wrong fields.
     */
    protected StoreTypes(Parcel in) {
        storeType = in.readString();
        name = in.readString();
        description = in.readString();
        // Uses ImageData's class loader so the nested Parcelable can be created; a null written by
        // writeParcelable reads back as null.
        imageData = in.readParcelable(ImageData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeType);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeParcelable(imageData, flags);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<StoreTypes> CREATOR = new Creator<StoreTypes>() {
        @Override
        public StoreTypes createFromParcel(Parcel in) {
            return new StoreTypes(in);
        }

        @Override
        public StoreTypes[] newArray(int size) {
            return new StoreTypes[size];
        }
    };

    /**
     * Nested image holder, written into the parent's parcel through writeParcelable.
     */
    public static class ImageData implements Parcelable {
        @Expose
        @SerializedName("url")
        public String url;

        protected ImageData(Parcel in) {
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
            @Override
            public ImageData createFromParcel(Parcel in) {
                return new ImageData(in);
            }

            @Override
            public ImageData[] newArray(int size) {
                return new ImageData[size];
            }
        };
    }
}
