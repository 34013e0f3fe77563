/*
 * Enumerates the batch types that an order's items can be grouped under; as keys of
 * OrderDetailsPageLocalization's map, Gson matches them by exact constant name.
 */
package com.talterio.android.hktvlib.bg.objects;

public enum OrderDetailsBatchType {
    STANDARD_DELIVERY,
    STANDARD_DELIVERY_SHOP,
    STANDARD_DELIVERY_LOCKER,
    NON_STANDARD_DELIVERY,
    NON_STANDARD_DELIVERY_SHOP,
    MERCHANT_DELIVERY,
    OVERSEA_DELIVERY,
    OVERSEA_DELIVERY_SHOP,
    ON_SITE_PURCHASE,
    E_COUPON,
    CONSOLIDATOR,
    MACAU_DELIVERY,
    MACAU_DELIVERY_SHOP,
    MAINLAND_MERCHANT_DELIVERY,
}
