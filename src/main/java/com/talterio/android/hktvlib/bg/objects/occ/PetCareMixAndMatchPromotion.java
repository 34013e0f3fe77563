/*
 * Holds one mix-and-match promotion group: its ThresholdPromotion entries, a name, a total count,
 * a URL and a description.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import java.util.ArrayList;
import java.util.List;

public class PetCareMixAndMatchPromotion {
    public List<ThresholdPromotion> mixAndMatchPromotion;
    public String name;
    public int totalNumOfPromotion;
    public String url;
    public String description;

    /**
     * The promotion list starts empty rather than null.
     */
    public PetCareMixAndMatchPromotion() {
        mixAndMatchPromotion = new ArrayList<>();
    }
}
