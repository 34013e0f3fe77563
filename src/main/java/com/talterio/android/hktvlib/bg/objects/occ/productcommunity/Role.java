/*
 * Three author roles, CUSTOMER, HKTVMALL and MERCHANT, exposed as a Kotlin EnumEntries list built
 * once in declaration order.
 */
package com.talterio.android.hktvlib.bg.objects.occ.productcommunity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Role {
    CUSTOMER, HKTVMALL, MERCHANT;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Role> getEntries() {
        return $ENTRIES;
    }
}
