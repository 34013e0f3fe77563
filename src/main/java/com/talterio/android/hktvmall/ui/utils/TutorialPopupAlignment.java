/*
 * Three horizontal alignment choices for a tutorial popup, with getEntries returning them in
 * declaration order as Kotlin EnumEntries.
 */
package com.talterio.android.hktvmall.ui.utils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TutorialPopupAlignment
{
    START,
    CENTER,
    END;
    
    public static EnumEntries getEntries()
    {
        return $ENTRIES;
    }
    
    private static final /* synthetic */ EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
