/*
 * Pairs a product with an int quantity and a status string for a shared list; status is meant to
 * hold one of the STATUS_ values, but any string can be assigned.
 */
package com.talterio.android.hktvlib.bg.objects;

public class OCCShareListProduct {

    public static final String STATUS_SUCCESS = "inStock";
    public static final String STATUS_LOWSTOCK = "lowStock";
    public static final String STATUS_NOTIFIABLESTOCK = "stockNotifiable";
    public static final String STATUS_OUTOFSTOCK = "outOfStock";
    public static final String STATUS_OFFLINE = "offline";

    public OCCProduct product;
    public int quantity;
    public String status;
}
