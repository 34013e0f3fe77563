/*
 * Supplies a callback that shows or hides the image viewer's app bar by flipping a shared Boolean
 * state.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.runtime.MutableState

class ViewImageToggleAppBar(private val shouldShowAppBarDelegate: MutableState<Boolean>) : () -> Unit {
    /**
     * Each call flips the app bar visibility, so two taps restore the original state.
     */
    override fun invoke() {
        // Anything reading this state recomposes after the write.
        shouldShowAppBarDelegate.value = !shouldShowAppBarDelegate.value
    }
}
