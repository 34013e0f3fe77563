/*
 * Holds one cart line: the product, price parts, quantity, promotion text and service choices.
 */
package com.talterio.android.hktvlib.bg.objects;


import java.util.List;

public class OCCCartStoreProduct {
    public OCCProduct product;
    public double priceValue;
    public String priceCurrency;
    public String priceValueFormatted;
    public String priceType;
    public int quantity;
    public String promotionDetail;
    public String requireRemovalService;
    /**
     * Each option is a Kotlin Pair of two strings, and the list is null until assigned.
     */
    public List<kotlin.Pair<String, String>> serviceDealOptions;

    public OCCCartStoreProduct() {
    }
}
