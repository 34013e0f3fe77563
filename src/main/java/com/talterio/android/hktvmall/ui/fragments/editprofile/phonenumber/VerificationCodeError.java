/*
 * Lists the two ways a verification code can be rejected, Incorrect and ExceedAttempts, with an
 * entries list built once from values().
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VerificationCodeError {
    Incorrect,
    ExceedAttempts;

    private static final EnumEntries<VerificationCodeError> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VerificationCodeError> getEntries() {
        return $ENTRIES;
    }
}
