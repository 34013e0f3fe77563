/*
 * A single answer status, BOUGHT, exposed as a Kotlin EnumEntries list built once from values()
 * like the other enums.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity.questionanswer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AnswerStatus {
    BOUGHT;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AnswerStatus> getEntries() {
        return $ENTRIES;
    }
}
