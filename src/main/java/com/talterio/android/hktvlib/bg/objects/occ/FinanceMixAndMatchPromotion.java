/*
 * Same shape as FashionMixAndMatchPromotion: link, name, description, a separate count and a list
 * of ThresholdPromotion entries that starts empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class FinanceMixAndMatchPromotion {

    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;

    public List<ThresholdPromotion> mixAndMatchPromotion=new ArrayList<ThresholdPromotion>();
}
