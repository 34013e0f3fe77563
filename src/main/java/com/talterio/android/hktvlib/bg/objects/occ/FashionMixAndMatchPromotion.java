/*
 * Holds a promotion's link, name, description and count plus its ThresholdPromotion entries; the
 * count is a separate int, not the list size.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class FashionMixAndMatchPromotion {

    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;

    public List<ThresholdPromotion> mixAndMatchPromotion=new ArrayList<ThresholdPromotion>();
}
