/*
 * onAddToCartClick takes no arguments, while onProductClick receives the tapped OCCProduct.
 */
package com.talterio.android.hktvmall.ui.fragments.pppStreet;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public interface PersonalPriceProductClickListener {
    void onAddToCartClick();
    void onProductClick(OCCProduct product);
}
