/*
 * Holds one store entry for a bilingual directory, with Chinese and English names, images, tags
 * and ordering numbers, plus sets of zone and category codes used for filtering. The three search
 * methods each test a single entry against a zone, a category or a name keyword, so a caller
 * filters a list by calling them per item. As a Parcelable, writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, with tag lists carried as JSON
 * strings and the sets carried as string lists.
 */
package com.talterio.android.hktvmall.bg.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.talterio.android.hktvlib.bg.objects.occ.StoreTypes;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class StoreDirectoryItem implements Parcelable {
    public String code;
    public int indexEn;
    public int indexZh;
    public int sequenceZh;
    public int sequenceEn;
    public String indexNameEn;
    public String indexNameZh;
    public String nameZh;
    public String nameEn;
    public String imageUrlZh;
    public String imageUrlEn;
    public List<StoreTypes> storeTagsZh;
    public List<StoreTypes> storeTagsEn;
    /**
     * Both sets start empty rather than null, so searches return false and writeToParcel can copy
     * them on a fresh instance; HashSet also drops duplicate codes.
     */
    public HashSet<String> zones = new HashSet<>();
    public HashSet<String> categories = new HashSet<>();

    public StoreDirectoryItem() {

    }

    public boolean searchByZone(String zone) {
        return zones != null && zones.contains(zone);
    }

    public boolean searchByCategory(String category) {
        return categories != null && categories.contains(category);
    }

    /**
     * Case-insensitive substring match on either name; false if the keyword or either name is
     * null. Example: keyword "AB" against nameEn "Cable" lowers to "ab" inside "cable" and
     * matches. An empty keyword matches any entry whose two names are both set.
     */
    public boolean searchByName(String keywords) {
        return keywords != null && this.nameZh != null && this.nameEn != null && (this.nameZh.toLowerCase().contains(keywords.toLowerCase()) || this.nameEn.toLowerCase().contains(keywords.toLowerCase()));
    }

    public static final Creator<StoreDirectoryItem> CREATOR = new Creator<StoreDirectoryItem>() {
        @Override
        public StoreDirectoryItem createFromParcel(Parcel in) {
            return new StoreDirectoryItem(in);
        }

        @Override
        public StoreDirectoryItem[] newArray(int size) {
            return new StoreDirectoryItem[size];
        }
    };

    protected StoreDirectoryItem(Parcel in) {
        this.code = in.readString();
        this.indexEn = in.readInt();
        this.indexZh = in.readInt();
        this.sequenceZh = in.readInt();
        this.sequenceEn = in.readInt();
        this.indexNameEn = in.readString();
        this.indexNameZh = in.readString();
        this.nameZh = in.readString();
        this.nameEn = in.readString();
        this.imageUrlZh = in.readString();
        this.imageUrlEn = in.readString();
        // Store tags travel through the parcel as JSON strings
        this.storeTagsZh = GsonUtils.get().fromJson(in.readString(), new TypeToken<List<StoreTypes>>() {}.getType());
        this.storeTagsEn = GsonUtils.get().fromJson(in.readString(), new TypeToken<List<StoreTypes>>() {}.getType());

        ArrayList<String> zone = in.createStringArrayList();
        ArrayList<String> category = in.createStringArrayList();
        // A null list keeps the default empty set instead of leaving the field null.
        if (zone != null) {
            this.zones = new HashSet<String>(zone);
        }
        if (category != null) {
            this.categories = new HashSet<String>(category);
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeInt(this.indexEn);
        dest.writeInt(this.indexZh);
        dest.writeInt(this.sequenceZh);
        dest.writeInt(this.sequenceEn);
        dest.writeString(this.indexNameEn);
        dest.writeString(this.indexNameZh);
        dest.writeString(this.nameZh);
        dest.writeString(this.nameEn);
        dest.writeString(this.imageUrlZh);
        dest.writeString(this.imageUrlEn);
        dest.writeString(GsonUtils.get().toJson(this.storeTagsZh));
        dest.writeString(GsonUtils.get().toJson(this.storeTagsEn));
        // Sets are copied into lists because Parcel writes lists; the order is whatever the set
        // iterates in, which is harmless since the reader rebuilds sets.
        dest.writeStringList(new ArrayList<String>(this.zones));
        dest.writeStringList(new ArrayList<String>(this.categories));
    }
}
