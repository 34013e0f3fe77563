/*
 * Close click for the top bar sample sheet's header; its body matches
 * TopBarSheetSampleDismissRequest, so both close paths leave the same state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.runtime.MutableState

/**
 * Also closes the sheet by setting the shared state to false, from another call site.
 */
internal class TopBarSheetSampleHeaderCloseClick(private val openState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openState.value = false
    }
}
