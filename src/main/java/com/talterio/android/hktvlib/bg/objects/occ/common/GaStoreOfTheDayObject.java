/*
 * Extends GaPromoObject with one extra call that returns a subtitle string.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public interface GaStoreOfTheDayObject extends GaPromoObject {
    String getSubtitle();
}
