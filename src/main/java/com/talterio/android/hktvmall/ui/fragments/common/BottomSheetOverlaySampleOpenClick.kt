/*
 * Open-button click for the sample; writing true to the shared MutableState recomposes its
 * readers, and the dismiss callback writes false.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.runtime.MutableState

/**
 * Sets the shared open flag to true when the open button is pressed.
 */
internal class BottomSheetOverlaySampleOpenClick(private val openDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDelegate.value = true
    }
}
