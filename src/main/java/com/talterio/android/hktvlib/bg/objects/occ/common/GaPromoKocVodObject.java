/*
 * Exposes a photo URL, a per-zone user page URL, a creative prefix and a position suffix.
 */
package com.talterio.android.hktvlib.bg.objects.occ.common;

public interface GaPromoKocVodObject {
    String getPhotoUrl();
    String getUserPageUrl(String zoneName);
    String getCreativePrefix();
    String getPositionSuffix(int position);
}
