/*
 * Two-state login flag with a cached entries list ordered LOGGED_IN, then LOGGED_OUT.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SettingsLoginState {
    LOGGED_IN,
    LOGGED_OUT;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
