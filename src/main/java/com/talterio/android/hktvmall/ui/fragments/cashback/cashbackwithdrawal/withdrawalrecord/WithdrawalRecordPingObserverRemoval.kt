/*
 * Disposal result for the screen-name ping effect. Compose calls dispose when the DisposableEffect
 * leaves composition or restarts on a new key, and the observer is detached from the same owner's
 * lifecycle.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecord

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Removes the lifecycle observer when the effect leaves composition, so it does not outlive the
 * screen.
 */
class WithdrawalRecordPingObserverRemoval(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
