/*
 * Implemented here by ImageComponent and FeaturePromotion; supplies a URL, a prefix, a zone-based
 * name and a position suffix.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public interface GaPromoObject {
    String getUrl();
    String getCreativePrefix();
    String getName(ZoneNameWrapper zone);
    String getPositionSuffix(int position);
}
