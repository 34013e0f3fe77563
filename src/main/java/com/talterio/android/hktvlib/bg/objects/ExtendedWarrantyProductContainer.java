package com.talterio.android.hktvlib.bg.objects;

import app.serialization.FieldAlias;
import app.serialization.SerializationFlags;

/**
 * Wraps one extended warranty offer with its subtotal and quantity; there are no setters, so
 * instances are filled only by deserialization.
 */
public class ExtendedWarrantyProductContainer {
    @SerializationFlags
    @FieldAlias(value = "extendedWarrantyProduct")
    private ExtendedWarrantyProduct extendedWarrantyProduct;

    /**
     * Null when the payload omits "productSubtotalPrice", so callers must check before calling
     * getFormattedValue.
     */
    @SerializationFlags
    @FieldAlias(value = "productSubtotalPrice")
    private ProductSubtotalPrice productSubtotalPrice;

    /**
     * A primitive int, so an absent "quantity" reads as 0 rather than null.
     */
    @SerializationFlags
    @FieldAlias(value = "quantity")
    private int quantity;

    public ExtendedWarrantyProduct getExtendedWarrantyProduct() {
        return extendedWarrantyProduct;
    }

    public ProductSubtotalPrice getProductSubtotalPrice() {
        return productSubtotalPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Read-only description of the warranty product; the text fields stay null when their keys are
     * missing.
     */
    public static class ExtendedWarrantyProduct {
        @SerializationFlags
        @FieldAlias(value = "beforePurchaseMsg")
        private String beforePurchaseMsg;

        @SerializationFlags
        @FieldAlias(value = "clickThroughUrl")
        private String clickThroughUrl;

        @SerializationFlags
        @FieldAlias(value = "code")
        private String code;

        @SerializationFlags
        @FieldAlias(value = "extendedWarrantyText")
        private String extendedWarrantyText;

        @SerializationFlags
        @FieldAlias(value = "insuranceRemark")
        private String insuranceRemark;

        @SerializationFlags
        @FieldAlias(value = "name")
        private String name;

        /**
         * Stays 0 when "pricePercentage" is absent, so a zero value cannot be told apart from a
         * missing one.
         */
        @SerializationFlags
        @FieldAlias(value = "pricePercentage")
        private double pricePercentage = 0;

        @SerializationFlags
        @FieldAlias(value = "redReminder")
        private String redReminder;

        @SerializationFlags
        @FieldAlias(value = "summary")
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
     * Holds only a preformatted display string, so no arithmetic can be done on the subtotal here.
     */
    public static class ProductSubtotalPrice {
        @SerializationFlags
        @FieldAlias(value = "formattedValue")
        private String formattedValue;

        public String getFormattedValue() {
            return formattedValue;
        }
    }
}
