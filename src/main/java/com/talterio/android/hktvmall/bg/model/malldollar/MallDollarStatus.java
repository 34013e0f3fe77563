package com.talterio.android.hktvmall.bg.model.malldollar;

import pr.a_2;
import pr.b_2;

/**
 * Mall Dollar status; constant names are kept as they stand, so renaming them changes name() and
 * valueOf().
 */
public enum MallDollarStatus {
    Entitled,
    Availabled,
    Invalid,
    Deducted;


    public static a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a_2 $ENTRIES = b_2.a(values());
}
