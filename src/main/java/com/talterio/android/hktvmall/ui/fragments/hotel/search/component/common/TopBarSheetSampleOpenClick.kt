/*
 * Open click for the top bar sample sheet, the counterpart of TopBarSheetSampleDismissRequest and
 * TopBarSheetSampleHeaderCloseClick, which both write false.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.runtime.MutableState

/**
 * Setting the shared state to true opens the sheet; whatever reads this state sees the change.
 */
internal class TopBarSheetSampleOpenClick(private val openState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openState.value = true
    }
}
