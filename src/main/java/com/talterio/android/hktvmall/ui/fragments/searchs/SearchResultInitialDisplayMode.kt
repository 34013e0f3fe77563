/*
 * Each call makes a separate mutable state, so writing a mode into one holder leaves every other
 * holder unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SearchResultInitialDisplayMode :
    () -> MutableState<SearchResultDisplayMode> {
    /**
     * Every new screen state starts in Large mode until the user picks another.
     */
    override fun invoke(): MutableState<SearchResultDisplayMode> =
        mutableStateOf(SearchResultDisplayMode.Large)
}
