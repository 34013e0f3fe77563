/*
 * Holds a mix-and-match promotion section: a link, name, description, total count and a threshold
 * promotion list that starts empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

/**
 * Object for Mix and Match Promotion.
 */
public class ToysMixAndMatchPromotion {

    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;
    public List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<ThresholdPromotion>();
}
