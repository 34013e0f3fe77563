package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.traction;

/**
 * This File is created for KoL Banner Traction
 */
public final class KolBannerTractionKt {
    /**
     * Prefix shared by the banner tracking event names, kept with its current spelling.
     */
    private static final String eventPrefix = "preannoucement";
}
