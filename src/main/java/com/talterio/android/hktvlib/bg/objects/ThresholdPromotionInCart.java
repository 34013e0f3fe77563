/*
 * Public-field holder for a cart threshold promotion with its message and value; productsInCart
 * starts empty, and each Product records a code, image and quantity.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.ArrayList;
import java.util.List;

public class ThresholdPromotionInCart {
    public String code;
    public String colorCode;
    public String description;
    public String formattedValue;
    public String label;
    public String name;
    public String resultMessage;
    public List<Product> productsInCart = new ArrayList<Product>();
    public double value;

    public static class Product {
        public String code;
        public String image;
        public int quantity;
    }
}
