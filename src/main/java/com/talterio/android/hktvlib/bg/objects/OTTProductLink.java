/*
 * Wraps a list of OTTShoppingCart entries; shopping_carts stays null until something assigns it.
 */
package com.talterio.android.hktvlib.bg.objects;

import java.util.List;

public class OTTProductLink {
    public List<OTTShoppingCart> shopping_carts;
}
