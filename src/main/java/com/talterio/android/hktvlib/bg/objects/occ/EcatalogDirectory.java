/*
 * Holds one e-catalog directory entry as five public strings, and implements Parcelable so Android
 * can pass it in a Parcel. writeToParcel and the Parcel constructor must handle the five strings
 * in exactly the same order.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.os.Parcel;
import android.os.Parcelable;

public class EcatalogDirectory implements Parcelable {
    public String imageUrl;
    public String altText;
    public String url;
    public String name;
    public String description;

    public EcatalogDirectory() {

    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; if the order differs or
     * one side skips a field, every later value lands in the wrong field. Parcel's string methods
     * carry null through as null.
     */
    protected EcatalogDirectory(Parcel in) {
        imageUrl = in.readString();
        altText = in.readString();
        url = in.readString();
        name = in.readString();
        description = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<EcatalogDirectory> CREATOR = new Creator<EcatalogDirectory>() {
        @Override
        public EcatalogDirectory createFromParcel(Parcel in) {
            return new EcatalogDirectory(in);
        }

        @Override
        public EcatalogDirectory[] newArray(int size) {
            return new EcatalogDirectory[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(altText);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(description);
    }
}
