/*
 * Pairs a product_link string with a long timestamp and int start and end values.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OTTShoppingCart {
    public long timestamp;
    public String product_link;
    public int start;
    public int end;
}
