/*
 * Public-field holder for a named promotion group whose list of ThresholdPromotion starts empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class BeautyMixAndMatchPromotion {
    public String name;
    public String description;
    public String url;
    public int totalNumOfPromotion;
    public List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<>();

}
