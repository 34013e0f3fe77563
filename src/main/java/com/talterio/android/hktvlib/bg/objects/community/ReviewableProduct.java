/*
 * Lists the products offered for review as a Gson-mapped list of ReviewProduct entries. Each entry
 * holds product codes, category codes, display strings, an image URL, an offline flag and a review
 * id. Several fields are named differently from their JSON keys, so the key, not the Java name,
 * decides what is read.
 */
package com.talterio.android.hktvlib.bg.objects.community;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReviewableProduct {

    /**
     * Null when the JSON has no reviewProducts key; an empty array yields an empty list.
     */
    @Expose
    @SerializedName("reviewProducts")
    private List<ReviewProduct> reviewProducts = null;

    public List<ReviewProduct> getReviewProducts() {
        return reviewProducts;
    }

    public void setReviewProducts(List<ReviewProduct> reviewProducts) {
        this.reviewProducts = reviewProducts;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing ReviewableProduct.
     */
    public class ReviewProduct {

        @Expose
        @SerializedName("baseProductCode")
        private String baseProductCode;

        /**
         * Read from the key brandName, not brandNameEn. The same renaming applies to mainCatCode
         * (mainCategoryCode), primaryCatCode (primaryCategoryCode), productColorEn (productColor)
         * and productNameEn (productName). Renaming the Java field leaves the key unchanged.
         */
        @Expose
        @SerializedName("brandName")
        private String brandNameEn;

        @Expose
        @SerializedName("mainCategoryCode")
        private String mainCatCode;

        @Expose
        @SerializedName("primaryCategoryCode")
        private String primaryCatCode;

        @Expose
        @SerializedName("productColor")
        private String productColorEn;

        @Expose
        @SerializedName("productImageUrl")
        private String productImageUrl;

        @Expose
        @SerializedName("productName")
        private String productNameEn;

        /**
         * A primitive boolean, so a missing key reads as false. This field and primaryCatCode have
         * no setter here and are filled only by deserialization.
         */
        @Expose
        @SerializedName("productOffline")
        private boolean productOffline;

        /**
         * Unlike the other display fields, its JSON key keeps the En suffix: productSizeEn.
         */
        @Expose
        @SerializedName("productSizeEn")
        private String productSizeEn;

        /**
         * Stored as a String with no parsing; it stays null when the JSON has no reviewId.
         */
        @Expose
        @SerializedName("reviewId")
        private String reviewId;

        @Expose
        @SerializedName("variantProductCode")
        private String variantProductCode;

        public String getBaseProductCode() {
            return baseProductCode;
        }

        public String getBrandNameEn() {
            return brandNameEn;
        }

        public String getMainCatCode() {
            return mainCatCode;
        }

        public String getPrimaryCatCode() {
            return primaryCatCode;
        }

        public String getProductColorEn() {
            return productColorEn;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public String getProductNameEn() {
            return productNameEn;
        }

        public boolean getProductOffline() {
            return productOffline;
        }

        public String getProductSizeEn() {
            return productSizeEn;
        }

        public String getReviewId() {
            return reviewId;
        }

        public String getVariantProductCode() {
            return variantProductCode;
        }

        public void setBaseProductCode(String baseProductCode) {
            this.baseProductCode = baseProductCode;
        }

        public void setBrandNameEn(String brandNameEn) {
            this.brandNameEn = brandNameEn;
        }

        public void setMainCatCode(String mainCatCode) {
            this.mainCatCode = mainCatCode;
        }

        public void setProductColorEn(String productColorEn) {
            this.productColorEn = productColorEn;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public void setProductNameEn(String productNameEn) {
            this.productNameEn = productNameEn;
        }

        public void setProductSizeEn(String productSizeEn) {
            this.productSizeEn = productSizeEn;
        }

        public void setReviewId(String reviewId) {
            this.reviewId = reviewId;
        }

        public void setVariantProductCode(String variantProductCode) {
            this.variantProductCode = variantProductCode;
        }
    }
}
