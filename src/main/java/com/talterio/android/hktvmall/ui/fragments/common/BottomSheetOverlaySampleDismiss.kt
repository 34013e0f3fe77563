/*
 * Click callback that closes the sample overlay; the same MutableState is set true by the open
 * click.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.runtime.MutableState

/**
 * Sets the shared open flag to false, closing the overlay.
 */
internal class BottomSheetOverlaySampleDismiss(private val openDelegate: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        openDelegate.value = false
    }
}
