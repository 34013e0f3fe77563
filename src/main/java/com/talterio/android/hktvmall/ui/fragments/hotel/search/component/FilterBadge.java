/*
 * Defines two search filter badges, each tied to the string resource that labels it; getResId
 * hands that id to callers, and getEntries returns the constants in declaration order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component;

import com.talterio.android.hktvmall.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FilterBadge {
    FreeCancel(R.string.hotel_search_free_cancel),
    PayLater(R.string.hotel_search_pay_later);

    /**
     * Built once when the enum class initialises, so every getEntries call returns the same list
     * object.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int resId;

    FilterBadge(int resId) {
        this.resId = resId;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getResId() {
        return resId;
    }
}
