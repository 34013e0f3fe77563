/*
 * Holds floating-button settings in public upper-case fields and serves them through
 * GaPromoObject, mapping name to the alt text, creative prefix to the ref id, and URL to the
 * button URL.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

import com.talterio.android.hktvlib.bg.objects.occ.common.GaPromoObject;
import com.talterio.android.hktvlib.bg.objects.occ.common.ZoneNameWrapper;

public class DynamicFloatingButton implements GaPromoObject {
    /**
     * Boxed Boolean, so null (unset) can be told apart from an explicit false.
     */
    public Boolean FLOATING_BTN_ENABLE_FLOATING_BUTTON = null;
    public String FLOATING_BTN_IMAGE_URL = null;
    public String FLOATING_BTN_URL = "";
    public String FLOATING_BTN_ALT = "";
    public String FLOATING_BTN_MABS_REFID = "";


    @Override
    public String getName(ZoneNameWrapper zoneNameWrapper) {
        return FLOATING_BTN_ALT;
    }

    @Override
    public String getCreativePrefix() {
        return FLOATING_BTN_MABS_REFID;
    }

    @Override
    public String getPositionSuffix(int position) {
        // Ignores position and returns "lower" for every index.
        return "lower";
    }

    @Override
    public String getUrl() {
        return FLOATING_BTN_URL;
    }
}
