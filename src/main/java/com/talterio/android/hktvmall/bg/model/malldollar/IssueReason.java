package com.talterio.android.hktvmall.bg.model.malldollar;

import pr.a_2;
import pr.b_2;

/**
 * <p>The reason of reason why Mall Dollar is issued</p>
 */
public enum IssueReason {
    /**
     * Declaration order sets the order of getEntries().
     */
    GRANT_DISPLAY_STORE,
    NON_GRANT_DISPLAY_STORE;


    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = b_2.a(values());
}
