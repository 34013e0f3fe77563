/*
 * Describes a cart promotion: its labels and texts, threshold and discount types, the threshold
 * levels that qualify, and the products and categories it covers with their total price.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

public class OCCPromoProductsInCart {
    public String code;
    public String label;
    public String name;
    public String description;
    public String resultDescription;
    public String totalDiscountedValue;
    public String thresholdType;
    public String discountType;

    /**
     * Starts empty. Each level pairs a numeric threshold with a discount text and a gift.
     */
    public List<ThresholdLevel> qualifyThresholdLevel = new ArrayList<>();

    public String formattedTotalProductsPrice;

    /**
     * Numeric form of the products' total, kept beside the formatted string.
     */
    public double totalProductsPriceValue;

    public List<Product> products = new ArrayList<>();

    public List<String> categories = new ArrayList<>();

    public static class ThresholdLevel {
        public double threshold;
        public String discountValue;
        public OCCFreeGift gift;
    }

    public static class Product {
        public String code;
        public String image;
        public int quantity;
    }

}
