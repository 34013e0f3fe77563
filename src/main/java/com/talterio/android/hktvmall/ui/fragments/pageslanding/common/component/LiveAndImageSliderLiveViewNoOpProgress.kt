/*
 * A single shared progress callback for callers that neither show nor store video progress.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

/**
 * Progress callback that ignores every value.
 */
internal object LiveAndImageSliderLiveViewNoOpProgress : (Float) -> Unit {
    override fun invoke(progress: Float) = Unit
}
