/*
 * Groups mix-and-match threshold promotions with a title, link, description and total count,
 * starting with an empty list.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class HealthMixAndMatchPromotion {
    public String url;
    public String name;
    public String description;
    public int totalNumOfPromotion;

    public List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<>();
}
