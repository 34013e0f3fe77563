package com.talterio.android.hktvmall.ui.utils;

import pr.ChatRepository;
import pr.EnumEntryHelper;

/**
 * Alignment of a tutorial popup relative to its highlighted target.
 */
public enum TutorialPopupAlignment
{
    START,
    CENTER,
    END;
    
    public static ChatRepository getEntries()
    {
        return $ENTRIES;
    }
    
    private static final /* synthetic */ ChatRepository $ENTRIES = EnumEntryHelper.createEntries(values());
}
