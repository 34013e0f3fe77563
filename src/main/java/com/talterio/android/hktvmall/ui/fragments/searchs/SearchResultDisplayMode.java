/*
 * Lists three search result display modes: Large, MediumGrid and SmallGrid.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs;

public enum SearchResultDisplayMode {
    Large,
    MediumGrid,
    SmallGrid
}
