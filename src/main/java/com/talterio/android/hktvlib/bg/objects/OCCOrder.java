/*
 * Plain public-field model of a full order: totals, delivery address, payment account, and lists
 * of vouchers, promotions and products. Each money amount is spread over currency, type, numeric
 * value and preformatted text fields, and the nested classes hold the entries of each list.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

public class OCCOrder {

    public String date;
    public String deliveryFeeCurrency;
    public String deliveryFeeType;
    public double deliveryFeeValue;
    public String deliveryFeeValueFormatted;
    public String discount;
    public String addressAddress;
    public String addressAddressId;
    public String addressName;
    public String addressPhone;
    public String orderNumber;

    //Payment Account Info
    public String paymentName;
    public String paymentNumber;
    public String paymentType;
    public String paymentCardId;

    /**
     * The three lists start empty rather than null, so code can iterate them on a freshly built
     * object.
     */
    public List<OCCOrderVoucher> vouchers = new ArrayList<>();
    public List<OCCOrderPromotion> promotions = new ArrayList<>();
    public List<OCCOrderProduct> products = new ArrayList<>();
    public String mallDollarCurrency;
    public String mallDollarType;
    public double mallDollarValue;
    public String mallDollarValueFormatted;
    public String netPriceCurrency;
    public String netPriceType;
    public double netPriceValue;
    public String netPriceValueFormatted;
    public String totalPriceCurrency;
    public String totalPriceType;
    public double totalPriceValue;
    public String totalPriceValueFormatted;

    public static class OCCOrderPromotion {
        public String name;
        public String price;
    }

    public static class OCCOrderProduct {

        /**
         * Constants to compare reviewStatus against. The value of NOT_REVIEWABLE uses a hyphen,
         * not an underscore.
         */
        public static final String REVIEWABLE = "REVIEWABLE";
        public static final String REVIEWED = "REVIEWED";
        public static final String NOT_REVIEWABLE = "NOT-REVIEWABLE";

        public String deliveryTime;
        /**
         * The entry price is kept only as a string, unlike the order totals, which also carry a
         * numeric value.
         */
        public String entryPrice;
        public OCCProduct product;
        public int quantity;
        public String status;
        public String reviewStatus;
        public String returnDate;
    }

    public static class OCCOrderVoucher {
        public String code;
        public String priceCurrency;
        public String priceType;
        /**
         * A voucher amount keeps the same currency, type, value and formatted-text split as the
         * order totals.
         */
        public double priceValue;
        public String priceValueFormatted;
    }
}
