/*
 * Banner theme values for the product brief card, available in declaration order through
 * getEntries.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerThemes {
    MAINLAND,
    GREENLAB,
    NONE;

    private static final EnumEntries<BannerThemes> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BannerThemes> getEntries() {
        return $ENTRIES;
    }
}
