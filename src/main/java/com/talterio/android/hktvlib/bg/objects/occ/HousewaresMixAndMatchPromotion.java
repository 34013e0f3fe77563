/*
 * Holds threshold promotions, a count kept apart from the list size, and text fields; the
 * constructor starts the list empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class HousewaresMixAndMatchPromotion {
    public List<ThresholdPromotion> mixAndMatchPromotion;
    public int totalNumOfPromotion;

    public HousewaresMixAndMatchPromotion() {
        mixAndMatchPromotion = new ArrayList<>();
    }

    public String description;
    public String name;
    public String url;
}
