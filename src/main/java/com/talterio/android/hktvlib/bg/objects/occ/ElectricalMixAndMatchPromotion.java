/*
 * Holds a mix-and-match promotion group: name, description, total promotion count, URL, and a list
 * of ThresholdPromotion entries that starts empty.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class ElectricalMixAndMatchPromotion {

    public String name;
    public String description;
    public int totalNumOfPromotion;
    public String url;
    public List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<>();

    public ElectricalMixAndMatchPromotion() {
    }

}
