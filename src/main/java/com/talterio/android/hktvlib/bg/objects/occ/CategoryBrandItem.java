/*
 * Brands and promotion directory entries for a category, carried between Android components as a
 * Parcelable. writeToParcel writes brands and then promotions, and the parcel constructor reads
 * them back in that same order.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.os.Parcel;
import android.os.Parcelable;

import com.talterio.android.hktvlib.bg.objects.OCCBrand;

import java.util.ArrayList;
import java.util.List;

public class CategoryBrandItem implements Parcelable {

    public List<OCCBrand>                brands;
    public List<CategoryDirectoryItem> promotions;

    /**
     * Leaves both lists null until a caller assigns them.
     */
    public CategoryBrandItem() {
    }

    protected CategoryBrandItem(Parcel in) {
        // Fresh lists are needed because readTypedList fills an existing list rather than creating
        // one.
        brands = new ArrayList<>();
        in.readTypedList(brands, OCCBrand.CREATOR);
        promotions = new ArrayList<>();
        in.readTypedList(promotions, CategoryDirectoryItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists, matching readTypedList in the parcel constructor
        dest.writeTypedList(brands);
        dest.writeTypedList(promotions);
    }

    public static final Creator<CategoryBrandItem> CREATOR = new Creator<CategoryBrandItem>() {
        @Override
        public CategoryBrandItem createFromParcel(Parcel in) {
            return new CategoryBrandItem(in);
        }

        @Override
        public CategoryBrandItem[] newArray(int size) {
            return new CategoryBrandItem[size];
        }
    };
}
