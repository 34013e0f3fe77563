/*
 * Progress callback that writes into a Compose float state, so readers of that state see each new
 * value. Values are stored as given, with no clamping.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.MutableFloatState

/**
 * Stores each reported progress value into the float state.
 */
internal class LiveAndImageSliderProgressBarUpdater(
    private val currentProgressDelegate: MutableFloatState
) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        currentProgressDelegate.floatValue = progress
    }
}
