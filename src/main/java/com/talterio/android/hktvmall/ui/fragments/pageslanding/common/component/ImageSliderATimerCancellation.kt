/*
 * Disposable effect result that cancels the slider's auto-scroll timer. The AtomicReference is
 * read at dispose time, so a timer stored after this object was built is still the one cancelled.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.DisposableEffectResult
import java.util.Timer
import java.util.concurrent.atomic.AtomicReference

class ImageSliderATimerCancellation(private val timerRef: AtomicReference<Timer?>) : DisposableEffectResult {
    /**
     * Stops any further ticks; if no timer was stored, this does nothing.
     */
    override fun dispose() {
        timerRef.get()?.cancel()
    }
}
