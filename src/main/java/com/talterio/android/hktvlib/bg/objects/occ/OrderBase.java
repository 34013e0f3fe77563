/*
 * Plain data holder for one order: public fields carry identifiers, status, payment, price totals,
 * fees, address, shop and banner data, and nested static classes describe promotions, vouchers,
 * fees, pickup details, products and bundle sub-entries. Only OrderSubEntry carries Gson
 * annotations; the other fields have none and are read or written directly. Every list field
 * starts as an empty ArrayList except serviceDealOptions, so most lists can be iterated without a
 * null check. Object, String and boxed fields stay null until something sets them.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;


import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * <b>Purpose</b>: Base class holding order details.
 */
public class OrderBase {

    /**
     * Pickup entries for the order; the list starts empty rather than null, like the other list
     * fields here.
     */
    public List<OrderPickupDetail> mOrderPickupDetails = new ArrayList<>();

    public boolean isReplacementOrder;
    public ReplacementOrderInfo replacementOrderInfo;
    public boolean isShop;
    public boolean isLinkedOrder;
    public boolean overseasConsolidator;
    public MarketOfferStatus marketOfferStatus;
    public String orderNumber;
    public String orderPk;
    public String additionalParentOrderCode;
    public String date;
    public String status;
    public String paymentType;
    public String paymentDetail;
    public String paymentNumber;
    public String paymentCardId;
    public String paymentName;
    public boolean paymentFail;
    public String totalPriceCurrency;
    public String totalPriceType;
    /**
     * Primitive double, so it reads 0.0 when never set; totalPriceValueFormatted holds display
     * text separately, and this class does nothing to keep the two in step.
     */
    public double totalPriceValue;
    public String totalPriceValueFormatted;
    public String discount;
    public String rateDelivery;
    public boolean amendDelivery;
    public String deliverableRegion;
    public String addressName;
    public String addressPhone;
    public String addressAddress;
    public String addressAddressId;
    public double netPriceValue;
    public String netPriceValueFormatted;
    public String netPriceType;
    public String netPriceCurrency;
    public String remark;
    public boolean hasDeliveryFee;
    public double deliveryFeeValue;
    public String deliveryFeeValueFormatted;
    public String deliveryFeeType;
    public String deliveryFeeCurrency;
    public boolean hasHKTVDeliveryFee;
    /**
     * Boxed Double, unlike deliveryFeeValue, so it can be null when no value is set; unboxing it
     * into a double without a null check throws NullPointerException.
     */
    public Double hktvDeliveryFeeValue;
    public String hktvDeliveryFeeFormattedValue;
    public String hktvDeliveryFeePriceType;
    public String hktvDeliveryFeeCurrencyIso;
    public String shopName;
    public String shopRemarks;
    public List<OrderPromotion> promotions = new ArrayList<>();
    public List<OrderVoucher> vouchers = new ArrayList<>();
    public List<OrderPaidVoucher> paidVouchers = new ArrayList<>();
    public List<OrderMerchantDeliveryFee> orderMerchantDeliveryFees = new ArrayList<>();
    public List<OrderOtherFeeRemarks> orderOtherFeeRemarks = new ArrayList<>();
    public List<OrderOverseasDeliveryRemarks> orderOverseasDeliveryRemarks = new ArrayList<>();
    public boolean hasMerchantDeliveryFee;
    public boolean hasOtherFeeRemarks;
    public boolean hasOverseasDeliveryRemarks;
    public String transactionDescription;
    public String transactionStatus;
    public String mallDollarType;
    public double mallDollarValue;
    public String mallDollarValueFormatted;
    public String mallDollarCurrency;
    public boolean shouldShowThreeRBanner;
    public String countryCode;
    public String consolidatorUrl;
    public String deeplinkURL;
    public OrderReceivalInformation receivalInformation;
    /**
     * Two-element pair of an English and a Chinese label for a cancelled payment type;
     * PAYMENT_TYPE_UNKNOW below keeps the same English-then-Chinese order.
     */
    public static final String[] PAYMENT_TYPE_CANCELLED = new String[]{"Cancelled", "已取消"};
    public static final String[] PAYMENT_TYPE_UNKNOW = new String[]{"Unknown", "未知"};
    public LockerPickupStatus lockerPickupStatus;
    public String pickupQrCodeBannerDesc;
    public PickUpQrCodeBanner pickUpQrCodeBanner;

    /**
     * Three states, with NA distinct from UNAVAILABLE; a null lockerPickupStatus field is a
     * fourth, unset case.
     */
    public enum LockerPickupStatus {
        AVAILABLE,
        UNAVAILABLE,
        NA
    }

    public enum MarketOfferStatus {
        NO_OFFER, ACTIVE, EXPIRED, ENJOYED
    }

    public static class OrderPromotion {
        public String name;
        public String price;
    }

    public static class OrderVoucher {
        public String code;
        public double priceValue;
        public String priceValueFormatted;
        public String priceType;
        public String priceCurrency;
    }

    public static class OrderPaidVoucher {
        public String name;
        public String valueFormatted;
        public int usedQty;
    }

    public static class OrderMerchantDeliveryFee {
        public String name;
        public String priceType;
        public String currencyIso;
        public String formattedValue;
        public Double value;
    }

    public static class OrderOtherFeeRemarks {
        public String name;
        public String priceType;
        public String currencyIso;
        public String formattedValue;
        public Double value;
        public String code;
    }

    public static class OrderOverseasDeliveryRemarks {
        public String name;
        public String priceType;
        public String currencyIso;
        public String formattedValue;
        public Double value;
    }

    /**
     * mSelected is private, defaults to false and changes only through setSelected;
     * packageCountText is also reached only through its accessors, while code, status and remark
     * are public fields.
     */
    public static class OrderPickupDetail{
        public String mPickupCode;
        private String packageCountText;
        private boolean mSelected;
        public String mStatus;
        public String mRemark;

        public OrderPickupDetail(){

        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }

        public String getPackageCountText() {
            return packageCountText;
        }

        public void setPackageCountText(String packageCountText) {
            this.packageCountText = packageCountText;
        }
    }

    /**
     * Product list in every order
     */
    public static class OrderProduct {
        public OCCProduct product;
        public String statusUpdateDateTime;
        public String entryPrice;
        public String status;
        public int quantity;
        /**
         * Both sub-entry lists start empty and hold the same OrderSubEntry type.
         */
        public ArrayList<OrderSubEntry> subEntries = new ArrayList<>();
        public ArrayList<OrderSubEntry> dynamicEntries = new ArrayList<>();
        public boolean isBundle;
        public String statusCode;
        public String statusDate;
        public String returnDate;
        /**
         * Can be "REVIEWABLE", "NOT-REVIEWABLE", "REVIEW-PERIOD-END", "OFFLINE", or "REVIEWED".
         */
        public String reviewStatus;
        /**
         * Constants matching the reviewStatus values listed above; reviewStatus is a plain String,
         * so compare it with equals, and values outside this set are not rejected.
         */
        public static final String REVIEWABLE = "REVIEWABLE";
        public static final String NOT_REVIEWABLE = "NOT-REVIEWABLE";
        public static final String PERIOD_END = "REVIEW-PERIOD-END";
        public static final String OFFLINE = "OFFLINE";
        public static final String REVIEWED = "REVIEWED";
        public String requireRemoval;
        public String deliveryTimeSlot;
        public String deliveryDateText;
        public String deliveryDayOfWeekText;
        public String deliveryTime;

        /**
         * Primitive long, so an unset timestamp reads 0 rather than null.
         */
        public long deliveryDateTimestamp;

        /**
         * Unlike the other lists this one has no initializer, so it is null until assigned and
         * must be null-checked before iterating.
         */
        public List<kotlin.Pair<String, String>> serviceDealOptions;
    }

    public static class OrderSubEntry {
        @Expose
        @SerializedName("bundleIndexCode")
        public String bundleIndexCode;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("quantity")
        public String quantity;
        public String price;
        @Expose
        @SerializedName("deliveryTime")
        public String deliveryTime;
        @Expose
        @SerializedName("status")
        public String status;
        @Expose
        @SerializedName("statusUpdateDateTime")
        public String statusUpdateDateTime;
        @Expose
        @SerializedName("returnDate")
        public String returnDate;

        public boolean isInsurance = false;
        public int dynamicEntryQuantity;
    }

}
