/*
 * View object pairing a header title with the products to display, plus a mutable flag recording
 * whether the landing animation has run.
 */
package com.talterio.android.hktvlib.bg.objects.personalPrice;

import java.util.ArrayList;
import java.util.List;

public class PersonalPriceVO {
    private final String headerTitle;
    private List<PersonalPriceProduct> displayList;
    /**
     * Package-private and initially false, flipped through setLandingAnimationTriggered so the
     * animation state stays with this view object.
     */
    boolean isLandingAnimationTriggered = false;

    /**
     * The object ends up holding the caller's list itself, not a copy, so passing null leaves
     * getDisplayList returning null.
     */
    public PersonalPriceVO(String headerTitle, List<PersonalPriceProduct> displayList) {
        this.headerTitle = headerTitle;
        this.displayList = new ArrayList<>();
        this.displayList = displayList;
    }

    public List<PersonalPriceProduct> getDisplayList() {
        return displayList;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public boolean isLandingAnimationTriggered() {
        return isLandingAnimationTriggered;
    }

    public void setLandingAnimationTriggered(boolean landingAnimationTriggered) {
        isLandingAnimationTriggered = landingAnimationTriggered;
    }
}
