/*
 * Carries a zone's name, code and a count, and can be passed between Android components as a
 * Parcelable.
 */
package com.talterio.android.hktvmall.bg.object;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreDirectoryZone implements Parcelable {
    public String name;
    public String code;
    public int count;

    public StoreDirectoryZone() {

    }

    public static final Creator<StoreDirectoryZone> CREATOR = new Creator<StoreDirectoryZone>() {
        @Override
        public StoreDirectoryZone createFromParcel(Parcel in) {
            return new StoreDirectoryZone(in);
        }

        @Override
        public StoreDirectoryZone[] newArray(int size) {
            return new StoreDirectoryZone[size];
        }
    };

    /**
     * Reads name, code and count in the exact order writeToParcel writes them; reordering either
     * side alone would shift every later field.
     */
    protected StoreDirectoryZone(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
        this.count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeInt(this.count);
    }
}
