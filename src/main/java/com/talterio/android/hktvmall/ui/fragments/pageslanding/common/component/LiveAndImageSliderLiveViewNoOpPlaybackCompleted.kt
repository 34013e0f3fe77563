/*
 * A single shared instance for callers that need a playback-completed callback but take no action.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

/**
 * Callback that does nothing when invoked.
 */
internal object LiveAndImageSliderLiveViewNoOpPlaybackCompleted : () -> Unit {
    override fun invoke() = Unit
}
