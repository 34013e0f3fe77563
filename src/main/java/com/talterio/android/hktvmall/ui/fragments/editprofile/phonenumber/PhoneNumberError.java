/*
 * Lists the two reasons a phone number entry can fail, Required and Registered, with an entries
 * list built once from values().
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PhoneNumberError {
    Required,
    Registered;

    private static final EnumEntries<PhoneNumberError> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PhoneNumberError> getEntries() {
        return $ENTRIES;
    }
}
