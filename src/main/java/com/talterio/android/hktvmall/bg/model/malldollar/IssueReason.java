package com.talterio.android.hktvmall.bg.model.malldollar;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * <p>The reason of reason why Mall Dollar is issued</p>
 */
public enum IssueReason {
    /**
     * Declaration order sets the order of getEntries().
     */
    GRANT_DISPLAY_STORE,
    NON_GRANT_DISPLAY_STORE;


    public static EnumEntries<IssueReason> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<IssueReason> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
