/*
 * Holds one e-voucher's details as read by Gson: coupon and security codes, order number, brand
 * and store, option name, validity and purchase date as ready-made strings, and a list of service
 * deal records, each a display name with a value. Fields are private and have getters only, so
 * values come in through deserialization.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EVoucherDetail {
    @Expose
    @SerializedName("ecouponCode")
    private String ecouponCode;
    @Expose
    @SerializedName("orderNumber")
    private String orderNumber;
    @Expose
    @SerializedName("brandName")
    private String brandName;
    @Expose
    @SerializedName("storeName")
    private String storeName;
    @Expose
    @SerializedName("productOptionName")
    private String productOptionName;
    /**
     * Validity and purchase date arrive as display strings and are never parsed here.
     */
    @Expose
    @SerializedName("validPeriodString")
    private String validPeriodString;
    @Expose
    @SerializedName("purchaseDateString")
    private String purchaseDateString;
    @Expose
    @SerializedName("securityCode")
    private String securityCode;
    /**
     * There is no initializer, so this is null when "serviceDealRecords" is absent; callers must
     * check before they iterate.
     */
    @Expose
    @SerializedName("serviceDealRecords")
    private List<EVoucherDetailsServiceDealRecords> serviceDealRecords;

    public String getBrandName() {
        return brandName;
    }

    public String getEcouponCode() {
        return ecouponCode;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getProductOptionName() {
        return productOptionName;
    }

    public String getPurchaseDateString() {
        return purchaseDateString;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public List<EVoucherDetailsServiceDealRecords> getServiceDealRecords() {
        return serviceDealRecords;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getValidPeriodString() {
        return validPeriodString;
    }

    /**
     * A non-static inner class, so each record holds a reference to an outer EVoucherDetail, and
     * code that builds one directly needs an outer instance (outer.new ...).
     */
    public class EVoucherDetailsServiceDealRecords {
        @Expose
        @SerializedName("displayName")
        private String displayName;

        @Expose
        @SerializedName("value")
        private String value;

        public String getDisplayName() {
            return displayName;
        }

        public String getValue() {
            return value;
        }
    }
}
