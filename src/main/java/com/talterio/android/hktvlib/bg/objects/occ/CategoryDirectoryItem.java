/*
 * A category directory node with a name, code, query, count and child categories, which can nest
 * to any depth. Parcelling recurses, because each child is written and read through this same
 * CREATOR.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CategoryDirectoryItem implements Parcelable {

    public int   count;
    public String name;
    public String code;
    public String query;
    /**
     * Starts empty so a new item can take children at once; the parcel constructor replaces this
     * list.
     */
    public List<CategoryDirectoryItem> subcats = new ArrayList<>();

    public CategoryDirectoryItem() {
    }

    protected CategoryDirectoryItem(Parcel in) {
        // Read order is name, code, query, count, then subcats, matching writeToParcel rather than
        // the order the fields are declared in.
        name = in.readString();
        code = in.readString();
        query = in.readString();
        count = in.readInt();
        subcats = in.createTypedArrayList(CategoryDirectoryItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(query);
        dest.writeInt(count);
        dest.writeTypedList(subcats);
    }

    public static final Creator<CategoryDirectoryItem> CREATOR = new Creator<CategoryDirectoryItem>() {
        @Override
        public CategoryDirectoryItem createFromParcel(Parcel in) {
            return new CategoryDirectoryItem(in);
        }

        @Override
        public CategoryDirectoryItem[] newArray(int size) {
            return new CategoryDirectoryItem[size];
        }
    };
}
