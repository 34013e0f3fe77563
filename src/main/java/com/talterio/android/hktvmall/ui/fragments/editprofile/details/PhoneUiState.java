package com.talterio.android.hktvmall.ui.fragments.editprofile.details;

import pr.a_2;
import pr.b_2;

/**
 * Phone status shown on the profile; NotSet covers the case where no number exists, separate from
 * an unverified one.
 */
public enum PhoneUiState {
    NotSet,
    Verified,
    NotVerified;

    /**
     * Built once from values(), so the entries follow declaration order.
     */
    private static final a_2 $ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
