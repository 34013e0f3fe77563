/*
 * Pairs a lifecycle owner with one observer as a DisposableEffect result, so disposing the effect
 * detaches that same observer from that owner's lifecycle.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class SkuRecommendationPingObserverRemoval(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    /**
     * Removes the observer when this effect leaves composition, so the lifecycle does not keep a
     * reference to a screen that is gone.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
