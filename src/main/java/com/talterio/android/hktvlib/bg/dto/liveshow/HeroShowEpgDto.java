package com.talterio.android.hktvlib.bg.dto.liveshow;

import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow;

import java.util.List;
import java.util.Objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Extends LiveShow with the hero show's banner, pinned message, theme and product list.
 */
public class HeroShowEpgDto extends LiveShow {
    @SerializationFlags
    @FieldAlias("geoLocation")
    private String geoLocation;

    @SerializationFlags
    @FieldAlias("heroShowBanner")
    private HeroShowBanner heroShowBanner;

    @SerializationFlags
    @FieldAlias("pinMessage")
    private String pinMessage;

    /**
     * Serialized under the key "productInformationList". The list may be null when the key is
     * absent.
     */
    @SerializationFlags
    @FieldAlias("productInformationList")
    private List<ProductInformation> productInformationList;

    @SerializationFlags
    @FieldAlias("theme")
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

    public static class HeroShowBanner {
        @SerializationFlags
        @FieldAlias("altText")
        private String altText;

        /**
         * The alias is "clickthroughUrl" with a lowercase t, while the field and its accessors use
         * clickThroughUrl; serialization follows the alias.
         */
        @SerializationFlags
        @FieldAlias("clickthroughUrl")
        private String clickThroughUrl;

        @SerializationFlags
        @FieldAlias("id")
        private String id;

        @SerializationFlags
        @FieldAlias("url")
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

    public static class HeroShowTheme {
        @SerializationFlags
        @FieldAlias("primaryThemeColor")
        private String primaryThemeColor;

        public String getPrimaryThemeColor() {
            return primaryThemeColor;
        }

        public void setPrimaryThemeColor(String primaryThemeColor) {
            this.primaryThemeColor = primaryThemeColor;
        }
    }

    /**
     * One product shown during a hero show. Equality covers only SKU id, name, price and original
     * price.
     */
    public static class ProductInformation {
        @SerializationFlags
        @FieldAlias("isPinned")
        private boolean isPinned;

        /**
         * Stays out of equals and hashCode, so an update that changes only this time, the pin
         * flag, the image, the paylink or the reply code still counts as equal.
         */
        @SerializationFlags
        @FieldAlias("lastModifiedTime")
        private long lastModifiedTime;

        @SerializationFlags
        @FieldAlias("originalPrice")
        private double originalPrice;

        @SerializationFlags
        @FieldAlias("productImageUrl")
        private String productImageUrl;

        @SerializationFlags
        @FieldAlias("productName")
        private String productName;

        @SerializationFlags
        @FieldAlias("productPaylinkUrl")
        private String productPaylinkUrl;

        @SerializationFlags
        @FieldAlias("productPrice")
        private double productPrice;

        @SerializationFlags
        @FieldAlias("productReplyCode")
        private String productReplyCode;

        @SerializationFlags
        @FieldAlias("productSkuId")
        private String productSkuId;

        /**
         * Two entries are equal when their SKU id, name, price and original price match; the other
         * fields are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            ProductInformation that = (ProductInformation) obj;
            // Double.equals compares bit patterns. So NaN equals NaN, and 0.0 does not equal -0.0,
            // unlike the == operator.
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

        /**
         * Hashes the same four fields that equals compares. Keep the two in step, or HashSet and
         * HashMap lookups will miss equal entries.
         */
        @Override
        public int hashCode() {
            return Objects.hash(productSkuId, productName, productPrice, originalPrice);
        }

        /**
         * The boolean field isPinned is read through isPinned() and written through setPinned().
         */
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
