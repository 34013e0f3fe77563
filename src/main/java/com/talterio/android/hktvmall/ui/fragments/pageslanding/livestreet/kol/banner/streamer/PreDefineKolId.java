/*
 * Two fixed identifiers, RECOMMENDATION and WET_MARKET, with no fields or behaviour.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer;

public enum PreDefineKolId {
    RECOMMENDATION,
    WET_MARKET;
}
