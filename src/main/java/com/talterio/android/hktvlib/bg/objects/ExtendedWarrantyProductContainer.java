/*
 * Models one extended-warranty line read from JSON: the warranty product's texts and price
 * percentage, a subtotal wrapper holding an already formatted price string, and a quantity. Gson
 * fills each field from the key in its annotation. The classes offer only getters, so their values
 * cannot be changed through this API. Both nested types are static, so they can be created without
 * an enclosing container instance.
 */
package com.talterio.android.hktvlib.bg.objects;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class ExtendedWarrantyProductContainer {
    @Expose
    @SerializedName(value = "extendedWarrantyProduct")
    private ExtendedWarrantyProduct extendedWarrantyProduct;

    @Expose
    @SerializedName(value = "productSubtotalPrice")
    private ProductSubtotalPrice productSubtotalPrice;

    /**
     * A missing quantity key leaves 0, which reads the same as an explicit zero.
     */
    @Expose
    @SerializedName(value = "quantity")
    private int quantity;

    /**
     * Returns null when the payload lacks the extendedWarrantyProduct key, because the field has
     * no initial value.
     */
    public ExtendedWarrantyProduct getExtendedWarrantyProduct() {
        return extendedWarrantyProduct;
    }

    public ProductSubtotalPrice getProductSubtotalPrice() {
        return productSubtotalPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public static class ExtendedWarrantyProduct {
        @Expose
        @SerializedName(value = "beforePurchaseMsg")
        private String beforePurchaseMsg;

        @Expose
        @SerializedName(value = "clickThroughUrl")
        private String clickThroughUrl;

        @Expose
        @SerializedName(value = "code")
        private String code;

        @Expose
        @SerializedName(value = "extendedWarrantyText")
        private String extendedWarrantyText;

        @Expose
        @SerializedName(value = "insuranceRemark")
        private String insuranceRemark;

        @Expose
        @SerializedName(value = "name")
        private String name;

        /**
         * The explicit 0 matches the primitive default, so an absent key and a payload value of 0
         * read the same through getPricePercentage.
         */
        @Expose
        @SerializedName(value = "pricePercentage")
        private double pricePercentage = 0;

        @Expose
        @SerializedName(value = "redReminder")
        private String redReminder;

        @Expose
        @SerializedName(value = "summary")
        private String summary;

        public String getBeforePurchaseMsg() {
            return beforePurchaseMsg;
        }

        public String getClickThroughUrl() {
            return clickThroughUrl;
        }

        public String getCode() {
            return code;
        }

        public String getExtendedWarrantyText() {
            return extendedWarrantyText;
        }

        public String getInsuranceRemark() {
            return insuranceRemark;
        }

        public String getName() {
            return name;
        }

        public double getPricePercentage() {
            return pricePercentage;
        }

        public String getRedReminder() {
            return redReminder;
        }

        public String getSummary() {
            return summary;
        }
    }

    /**
     * Holds only the display-ready price text, with no numeric amount alongside it.
     */
    public static class ProductSubtotalPrice {
        @Expose
        @SerializedName(value = "formattedValue")
        private String formattedValue;

        public String getFormattedValue() {
            return formattedValue;
        }
    }
}
