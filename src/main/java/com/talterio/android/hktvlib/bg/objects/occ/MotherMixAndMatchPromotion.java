/*
 * Holds a named mix-and-match section, its count, link and thresholds list, starting empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class MotherMixAndMatchPromotion {
    public String name;
    public String description;
    public int totalNumOfPromotion;
    public String url;
    public List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<>();
}
