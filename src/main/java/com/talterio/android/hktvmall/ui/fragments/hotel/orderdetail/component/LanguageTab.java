/*
 * Lists the two language tabs, with Cantonese at ordinal 0 and English at ordinal 1, which matters
 * if tabs are picked by position.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LanguageTab {
    Cantonese,
    English;

    private static final EnumEntries entries;
    static {
        LanguageTab[] languageTabArray = LanguageTab.values();
        entries = EnumEntriesKt.enumEntries(languageTabArray);
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
