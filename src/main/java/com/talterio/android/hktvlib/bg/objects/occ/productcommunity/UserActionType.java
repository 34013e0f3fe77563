/*
 * Three user action kinds, REVIEW, QUESTION and ANSWER, exposed as a Kotlin EnumEntries list built
 * once from values().
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UserActionType {
    REVIEW, QUESTION, ANSWER;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<UserActionType> getEntries() {
        return $ENTRIES;
    }

}
