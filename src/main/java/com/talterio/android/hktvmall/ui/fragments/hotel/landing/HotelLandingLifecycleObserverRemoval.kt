/*
 * Disposal result for a DisposableEffect that added a lifecycle observer. It keeps the owner and
 * the observer so both are at hand when the effect is disposed.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleEventObserver

/**
 * Both constructor values must be the ones used in the matching addObserver call, or the
 * registered observer stays attached.
 */
class HotelLandingLifecycleObserverRemoval(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Unregisters the observer from the same lifecycle it was added to, so it stops receiving
     * events once this effect leaves composition.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
