/*
 * Three phone states in declaration order; getEntries returns an entry list built once from
 * values().
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PhoneUiState {
    NotSet,
    Verified,
    NotVerified;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
