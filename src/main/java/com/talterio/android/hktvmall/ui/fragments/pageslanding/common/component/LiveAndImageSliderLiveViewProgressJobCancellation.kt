/*
 * Disposable effect result that ends the live view's progress polling by cancelling its coroutine
 * job when the effect leaves composition.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.Job

class LiveAndImageSliderLiveViewProgressJobCancellation(
    private val job: Job
) : DisposableEffectResult {
    /**
     * Stops the progress polling job when the effect is disposed.
     */
    override fun dispose() {
        job.cancel()
    }
}
