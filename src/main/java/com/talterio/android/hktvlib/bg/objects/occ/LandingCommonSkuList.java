/*
 * Base for SKU promotions: a product list that starts empty and a mMabsRefId string.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;

import java.util.ArrayList;
import java.util.List;

public class LandingCommonSkuList {
    public List<OCCProduct> products = new ArrayList<>();
    public String mMabsRefId;
}
