/*
 * One product in a bundle promotion, with its quantity and sequence, held in public fields.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

public class BundlePromotionProduct {

    public OCCProduct product;
    public String     code;
    public String     name;
    public int        totalQuantity;
    public int        sequence;

}
