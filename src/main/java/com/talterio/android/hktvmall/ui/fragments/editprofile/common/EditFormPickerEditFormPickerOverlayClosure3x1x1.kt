package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import hs.m0_2
import x.y0_2

internal class EditFormPickerEditFormPickerOverlayClosure3x1x1(
    private val visibleState: y0_2<Boolean>,
    private val onDismiss: (() -> Unit)?,
) : suspend (m0_2) -> Unit {
    // Hides the picker, then notifies the caller
    override suspend fun invoke(scope: m0_2) {
        visibleState.h(false)
        onDismiss?.invoke()
    }
}
