/*
 * Disposable effect result that undoes a listener registration on the HKTVmallEvent singleton when
 * the effect ends.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.DisposableEffectResult
import com.talterio.android.hktvmall.main.HKTVmallEvent

class LiveAndImageSliderEventListenerRemoval(
    private val listener: HKTVmallEvent.Listener
) : DisposableEffectResult {
    /**
     * Unregisters the same listener instance when the effect leaves composition.
     */
    override fun dispose() {
        HKTVmallEvent.getInstance().removeListener(listener)
    }
}
