/*
 * Holds a store page's details and lets a subset of them cross Android component or process
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor are a pair that must write
 * and read the same fields in the same order, because a Parcel carries no field names. CREATOR is
 * how the framework reaches that constructor. The image, link, category, brand, promotion, product
 * and pick lists are not parcelled, so a copy rebuilt from a Parcel has them null. Category,
 * StoreLink and StorePick are plain holders used only as list elements here.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import android.os.Parcel;
import android.os.Parcelable;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;

import java.util.List;

public class StoreDetail implements Parcelable {

    public String storeCode;
    public String storeName;
    public String productRemark;
    public String storeVideoUrl;
    public String description;
    public String storeLogo;
    public String storeBanner;
    public String storeCover;
    public String storeCoverBackground;
    public boolean hasNextPage;
    public boolean enableShopInShop; // enable shop in shop tab
    /**
     * Minus one marks a store with no rating. The Parcel constructor overwrites it with whatever
     * double was written, so the default survives a round trip only if it was still set when
     * written.
     */
    public double storeRating = -1; // no rating by default -1;
    public String storeType;
    public String storeTypeDisplay;
    public List<StoreTypes> storeTags; // e.g. mapping label
    public List<String> storeAddresses;
    public int currentPage;
    public boolean enableChat;
    public String storeImageUrl;

    public String deliveryOrReturnPolicy; // e.g 100% 退貨保證
    public String shopInShopUrl; // e.g. Web shop url
    public String storeTC; // e.g. service
    public String zone;
    public List<ImageComponent> imageSliders;
    public List<ImageComponent> optionalBanners;
    public List<StoreLink> storeLinks;
    public List<Category> categories;

    public List<ImageComponent> storeBrandImages;

    public List<ImageComponent> eventAndPromotions;

    public List<OCCProduct> products;

    public List<StorePick> storePickList;

    public StoreDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field needs its read and
     * its write at the same position in both methods, or every later value is read from the wrong
     * offset.
     */
    protected StoreDetail(Parcel in) {
        storeCode = in.readString();
        storeName = in.readString();
        productRemark = in.readString();
        storeVideoUrl = in.readString();
        description = in.readString();
        storeImageUrl = in.readString();
        deliveryOrReturnPolicy = in.readString();
        storeTC = in.readString();
        zone = in.readString();
        storeLogo = in.readString();
        storeBanner = in.readString();
        storeCover = in.readString();
        storeCoverBackground = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, so any non-zero byte reads back
        // as true.
        hasNextPage = in.readByte() != 0;
        enableShopInShop = in.readByte() != 0;
        storeRating = in.readDouble();
        storeType = in.readString();
        storeTypeDisplay = in.readString();
        // StoreTypes must supply its own CREATOR. A null list written by writeTypedList comes back
        // null rather than empty.
        storeTags = in.createTypedArrayList(StoreTypes.CREATOR);
        storeAddresses = in.createStringArrayList();
        currentPage = in.readInt();
        enableChat = in.readByte() != 0;
        shopInShopUrl = in.readString();
    }

    public static final Creator<StoreDetail> CREATOR = new Creator<StoreDetail>() {
        @Override
        public StoreDetail createFromParcel(Parcel in) {
            return new StoreDetail(in);
        }

        @Override
        public StoreDetail[] newArray(int size) {
            return new StoreDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeCode);
        dest.writeString(storeName);
        dest.writeString(productRemark);
        dest.writeString(storeVideoUrl);
        dest.writeString(description);
        dest.writeString(storeImageUrl);
        dest.writeString(deliveryOrReturnPolicy);
        dest.writeString(storeTC);
        dest.writeString(zone);
        dest.writeString(storeLogo);
        dest.writeString(storeBanner);
        dest.writeString(storeCover);
        dest.writeString(storeCoverBackground);
        dest.writeByte((byte) (hasNextPage ? 1 : 0));
        dest.writeByte((byte) (enableShopInShop ? 1 : 0));
        dest.writeDouble(storeRating);
        dest.writeString(storeType);
        dest.writeString(storeTypeDisplay);
        dest.writeTypedList(storeTags);
        dest.writeStringList(storeAddresses);
        dest.writeInt(currentPage);
        dest.writeByte((byte) (enableChat ? 1 : 0));
        dest.writeString(shopInShopUrl);
    }

    public static class Category {
        public String name;
        public String url;
    }

    public static class StoreLink {
        public String text;
        public String link;
    }


    public static class StorePick {
        public String query;
        public String name;
        public List<OCCProduct> products;
    }

}
