/*
 * Extends the LiveShow schedule entry with hero-show extras that Gson reads from JSON: a
 * geolocation string, a banner, a pinned message, a product list and a theme. The three nested
 * static classes model the banner, the theme and each product, and none refers back to the outer
 * object, so Gson builds each one from its own JSON object. Only ProductInformation defines
 * equality, on SKU, name and both prices, so products can be matched across lists or kept in
 * hash-based collections.
 */
package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;

import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class HeroShowEpgDto extends LiveShow {
    @Expose
    @SerializedName("geoLocation")
    private String geoLocation;

    /**
     * Null when the JSON has no heroShowBanner key, so callers must check it before reading its
     * fields.
     */
    @Expose
    @SerializedName("heroShowBanner")
    private HeroShowBanner heroShowBanner;

    @Expose
    @SerializedName("pinMessage")
    private String pinMessage;

    @Expose
    @SerializedName("productInformationList")
    private List<ProductInformation> productInformationList;

    @Expose
    @SerializedName("theme")
    private HeroShowTheme theme;

    public String getGeoLocation() {
        return geoLocation;
    }

    public HeroShowBanner getHeroShowBanner() {
        return heroShowBanner;
    }

    public String getPinMessage() {
        return pinMessage;
    }

    public List<ProductInformation> getProductInformationList() {
        return productInformationList;
    }

    public HeroShowTheme getTheme() {
        return theme;
    }

    public void setGeoLocation(String geoLocation) {
        this.geoLocation = geoLocation;
    }

    public void setHeroShowBanner(HeroShowBanner heroShowBanner) {
        this.heroShowBanner = heroShowBanner;
    }

    public void setPinMessage(String pinMessage) {
        this.pinMessage = pinMessage;
    }

    public void setProductInformationList(List<ProductInformation> productInformationList) {
        this.productInformationList = productInformationList;
    }

    public void setTheme(HeroShowTheme theme) {
        this.theme = theme;
    }

    /**
     * Holds the banner's alt text, id, image URL and click-through URL. The JSON key
     * clickthroughUrl is mapped onto a field spelled clickThroughUrl, so changing the annotation
     * value breaks that mapping even if the field name stays.
     */
    public static class HeroShowBanner {
        @Expose
        @SerializedName("altText")
        private String altText;

        @Expose
        @SerializedName("clickthroughUrl")
        private String clickThroughUrl;

        @Expose
        @SerializedName("id")
        private String id;

        @Expose
        @SerializedName("url")
        private String url;

        public String getAltText() {
            return altText;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setAltText(String altText) {
            this.altText = altText;
        }

        public void setClickThroughUrl(String clickThroughUrl) {
            this.clickThroughUrl = clickThroughUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds one string under primaryThemeColor. Nothing here parses it, so its format is whatever
     * the JSON carries.
     */
    public static class HeroShowTheme {
        @Expose
        @SerializedName("primaryThemeColor")
        private String primaryThemeColor;

        public String getPrimaryThemeColor() {
            return primaryThemeColor;
        }

        public void setPrimaryThemeColor(String primaryThemeColor) {
            this.primaryThemeColor = primaryThemeColor;
        }
    }

    /**
     * One product attached to the hero show. Its primitive fields keep 0, 0.0 or false when their
     * key is missing from the JSON, so a zero price can't be told apart from an absent one.
     */
    public static class ProductInformation {
        @Expose
        @SerializedName("isPinned")
        private boolean isPinned;

        @Expose
        @SerializedName("lastModifiedTime")
        private long lastModifiedTime;

        @Expose
        @SerializedName("originalPrice")
        private double originalPrice;

        @Expose
        @SerializedName("productImageUrl")
        private String productImageUrl;

        @Expose
        @SerializedName("productName")
        private String productName;

        @Expose
        @SerializedName("productPaylinkUrl")
        private String productPaylinkUrl;

        @Expose
        @SerializedName("productPrice")
        private double productPrice;

        @Expose
        @SerializedName("productReplyCode")
        private String productReplyCode;

        @Expose
        @SerializedName("productSkuId")
        private String productSkuId;

        @Override
        public boolean equals(Object obj) {
            // Compares only SKU, name, selling price and original price, ignoring pin state,
            // modification time, image, paylink and reply code, so a product that was re-pinned or
            // updated still equals its earlier copy. For example, two entries with SKU A1, the
            // same name and prices 99.0 and 120.0, one pinned and one not, are equal.
            if (this == obj) return true;
            // The exact-class test means a subclass instance never equals a plain
            // ProductInformation, which keeps the relation symmetric.
            if (obj == null || getClass() != obj.getClass()) return false;
            ProductInformation that = (ProductInformation) obj;
            // Boxing the doubles and calling Double.equals compares bit patterns, so NaN equals
            // NaN but 0.0 and -0.0 differ, unlike with the == operator.
            return Objects.equals(productSkuId, that.productSkuId) && Objects.equals(productName, that.productName)
                    && Double.valueOf(productPrice).equals(Double.valueOf(that.productPrice)) && Double.valueOf(originalPrice).equals(Double.valueOf(that.originalPrice));
        }

        public long getLastModifiedTime() {
            return lastModifiedTime;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductPaylinkUrl() {
            return productPaylinkUrl;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public String getProductReplyCode() {
            return productReplyCode;
        }

        public String getProductSkuId() {
            return productSkuId;
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares. Objects.hash boxes the doubles, so
            // Double.hashCode agrees with the Double.equals test above. Any field added to equals
            // must be added here too.
            return Objects.hash(productSkuId, productName, productPrice, originalPrice);
        }

        public boolean isPinned() {
            return isPinned;
        }

        public void setLastModifiedTime(long lastModifiedTime) {
            this.lastModifiedTime = lastModifiedTime;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPinned(boolean pinned) {
            isPinned = pinned;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPaylinkUrl(String productPaylinkUrl) {
            this.productPaylinkUrl = productPaylinkUrl;
        }

        public void setProductPrice(double productPrice) {
            this.productPrice = productPrice;
        }

        public void setProductReplyCode(String productReplyCode) {
            this.productReplyCode = productReplyCode;
        }

        public void setProductSkuId(String productSkuId) {
            this.productSkuId = productSkuId;
        }
    }

}
