package com.talterio.android.hktvlib.bg.enums.liveshow;

//Get the Live Show view count API enum type
public enum LiveShowViewCountEnum {
    /**
     * Each constant selects which view count request is made. Renaming or reordering changes
     * name() and ordinal().
     */
    SingleViewCount, // get one live show view count
    TotalViewCount // get total live shows view count
}
