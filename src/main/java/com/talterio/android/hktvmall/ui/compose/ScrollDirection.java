package com.talterio.android.hktvmall.ui.compose;

import pr.a_2;
import pr.b_2;

/**
 * Direction a list is being scrolled, with NONE when there is no movement to report.
 */
public enum ScrollDirection {
    UP,
    DOWN,
    NONE;

    private static final a_2 $ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
