/*
 * Builds the starting state of the home screen as an ordered list of sections. The landing
 * shortcuts section starts as a success, holding a fixed table of zones. The other four sections
 * start in the shared loading state until something replaces them. Each zone entry pairs a string
 * resource, a drawable resource and a path that begins with a slash.
 */
package com.talterio.android.hktvmall.ui.fragments.home;

import com.talterio.android.hktvmall.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HomeIntentStateKt {

    /**
     * Fifteen zone entries kept in the order written. toList copies them into a list that later
     * calls share, because the field is static.
     */
    private static final List<HomeSectionContent.LandingItem> landingShortcuts = CollectionsKt.toList(CollectionsKt.listOf(
            new HomeSectionContent.LandingItem(R.string.zone_name_landmarks_revamp, R.drawable.ic_zonescreen_landmarks, "/thirteenlandmarks"),
            new HomeSectionContent.LandingItem(R.string.zone_name_supermarket, R.drawable.ic_zonescreen_supermarket2018, "/supermarket"),
            new HomeSectionContent.LandingItem(R.string.zone_name_health, R.drawable.ic_zonescreen_health2018, "/personalcarenhealth"),
            new HomeSectionContent.LandingItem(R.string.zone_name_beauty, R.drawable.ic_zonescreen_beauty2018, "/beautynhealth"),
            new HomeSectionContent.LandingItem(R.string.zone_name_fashion, R.drawable.ic_zone_screen_fashion2018, "/fashion"),
            new HomeSectionContent.LandingItem(R.string.zone_name_macau, R.drawable.ic_zonescreen_macau, "/macau"),
            new HomeSectionContent.LandingItem(R.string.zone_name_petcare, R.drawable.ic_zonescreen_pets2018, "/pets"),
            new HomeSectionContent.LandingItem(R.string.zone_name_mother, R.drawable.ic_zonescreen_motherbaby2018, "/mothernbaby"),
            new HomeSectionContent.LandingItem(R.string.zone_name_gadgets, R.drawable.ic_zonescreen_gadget, "/gadgetsandelectronics"),
            new HomeSectionContent.LandingItem(R.string.zone_name_electrical, R.drawable.ic_zonescreen_electrical2018, "/homenfamily"),
            new HomeSectionContent.LandingItem(R.string.zone_name_housewares2018, R.drawable.ic_zonescreen_housewares2018, "/housewares"),
            new HomeSectionContent.LandingItem(R.string.zone_name_sports, R.drawable.ic_zonescreen_sports2018, "/sportsntravel"),
            new HomeSectionContent.LandingItem(R.string.zone_name_toys, R.drawable.ic_zonescreen_toys2018, "/toysnbooks"),
            new HomeSectionContent.LandingItem(R.string.zone_name_finance, R.drawable.ic_zonescreen_finance, "/finance"),
            new HomeSectionContent.LandingItem(R.string.zone_name_deals2018, R.drawable.ic_zonescreen_dinng2018, "/deals")));

    /**
     * Each call builds a new section list but reuses the same landingShortcuts table. The sections
     * follow the declaration order of HomeSectionKey: one Success first, then four Loading
     * entries.
     */
    public static final List<HomeSectionState> defaultHomeSections() {
        return CollectionsKt.listOf(
                new HomeSectionState(HomeSectionKey.LANDING_SHORTCUTS, new LoadStatus.Success<>(new HomeSectionContent.LandingShortcuts(landingShortcuts))),
                new HomeSectionState(HomeSectionKey.OTHER_SHORTCUTS, LoadStatus.Loading.INSTANCE),
                new HomeSectionState(HomeSectionKey.IMAGE_SLIDER, LoadStatus.Loading.INSTANCE),
                new HomeSectionState(HomeSectionKey.PERSONAL_CARD_SLIDERS, LoadStatus.Loading.INSTANCE),
                new HomeSectionState(HomeSectionKey.PROMO_SHORTCUTS, LoadStatus.Loading.INSTANCE)
        );
    }
}
