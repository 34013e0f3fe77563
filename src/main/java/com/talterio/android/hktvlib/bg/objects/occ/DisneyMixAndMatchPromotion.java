/*
 * Holds a mix-and-match promotion block: its url, description, total count, name, and a threshold
 * promotion list that starts empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class DisneyMixAndMatchPromotion {
    public String url;
    public String description;
    public int totalNumOfPromotion;
    public String name;
    public List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<>();
}
