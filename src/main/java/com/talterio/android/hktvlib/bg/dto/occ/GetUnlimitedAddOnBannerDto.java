/*
 * Models the unlimited add-on banner response as a status string plus a Data block. Data holds
 * three banner slots of one shared type and a delivery timestamp. Fields map to their JSON keys
 * through @SerializedName, or through the field name in UnlimitedAddOnBanner. Nothing here
 * converts the data any further.
 */
package com.talterio.android.hktvlib.bg.dto.occ;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class GetUnlimitedAddOnBannerDto {
    @Expose
    @SerializedName("data")
    private Data data;

    @Expose
    @SerializedName("status")
    private String status;

    public Data getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GetUnlimitedAddOnBannerDto{" +
                "data=" + data +
                ", status='" + status + '\'' +
                '}';
    }

    /**
     * Data is an inner class, not a static one, so each instance is tied to an enclosing
     * GetUnlimitedAddOnBannerDto. Its toString prints only keywordBanner and the timestamp.
     */
    public class Data {
        @Expose
        @SerializedName("cartBanner")
        private UnlimitedAddOnBanner cartBanner;

        @Expose
        @SerializedName("keywordBanner")
        private UnlimitedAddOnBanner keywordBanner;

        /**
         * keywordBannerV2 is a separate slot from keywordBanner but has the same type. Either one
         * may be null on its own when its key is absent.
         */
        @Expose
        @SerializedName("keywordBannerV2")
        private UnlimitedAddOnBanner keywordBannerV2;

        /**
         * This field is public and also has a getter and setter, so it can be read or written
         * directly. As a primitive long it reads 0 when the key is missing, which looks the same
         * as a real 0.
         */
        @Expose
        @SerializedName("mainOrderDeliveryTimeStamp")
        public long mainOrderDeliveryTimeStamp;

        public UnlimitedAddOnBanner getCartBanner() {
            return cartBanner;
        }

        public UnlimitedAddOnBanner getKeywordBanner() {
            return keywordBanner;
        }

        public UnlimitedAddOnBanner getKeywordBannerV2() {
            return keywordBannerV2;
        }

        public long getMainOrderDeliveryTimeStamp() {
            return mainOrderDeliveryTimeStamp;
        }

        public void setCartBanner(UnlimitedAddOnBanner cartBanner) {
            this.cartBanner = cartBanner;
        }

        public void setKeywordBanner(UnlimitedAddOnBanner keywordBanner) {
            this.keywordBanner = keywordBanner;
        }

        public void setKeywordBannerV2(UnlimitedAddOnBanner keywordBannerV2) {
            this.keywordBannerV2 = keywordBannerV2;
        }

        public void setMainOrderDeliveryTimeStamp(long mainOrderDeliveryTimeStamp) {
            this.mainOrderDeliveryTimeStamp = mainOrderDeliveryTimeStamp;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "keywordBanner=" + keywordBanner +
                    ", mainOrderDeliveryTimeStamp=" + mainOrderDeliveryTimeStamp +
                    '}';
        }
    }

    /**
     * One banner made of a link, image and logo URLs, a list of slogan lines and an expiry
     * timestamp. When absent, slogans stays null rather than empty and expiryTimestamp reads 0.
     */
    public static class UnlimitedAddOnBanner{
        @Expose
        private String clickThroughUrl;

        @Expose
        private String imageUrl;

        @Expose
        private String logoUrl;

        @Expose
        private List<String> slogans;

        @Expose
        private long expiryTimestamp;

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public long getExpiryTimestamp() {
            return expiryTimestamp;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this banner.
         */
        public List<String> getSlogans() {
            return slogans;
        }

        public void setClickThroughUrl(String clickThroughUrl) {
            this.clickThroughUrl = clickThroughUrl;
        }

        public void setExpiryTimestamp(long expiryTimestamp) {
            this.expiryTimestamp = expiryTimestamp;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setSlogans(List<String> slogans) {
            this.slogans = slogans;
        }

        @Override
        public String toString() {
            return "UnlimitedAddOnBanner{" +
                    "clickThroughUrl='" + clickThroughUrl + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", logoUrl='" + logoUrl + '\'' +
                    ", slogans=" + slogans +
                    ", expiryTimestamp=" + expiryTimestamp +
                    '}';
        }
    }
}
