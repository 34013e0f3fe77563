/*
 * Dismiss request for the top bar sample sheet; calling it again while the sheet is closed just
 * writes false once more.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.runtime.MutableState

/**
 * Setting the shared state to false closes the sheet, the inverse of the opening closure.
 */
internal class TopBarSheetSampleDismissRequest(private val openState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openState.value = false
    }
}
