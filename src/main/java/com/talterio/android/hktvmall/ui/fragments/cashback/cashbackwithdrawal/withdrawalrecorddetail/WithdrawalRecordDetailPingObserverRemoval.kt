/*
 * Removal half of the detail screen's lifecycle observer effect. Compose calls dispose when the
 * effect leaves composition or its key changes, and the observer is removed from the same owner's
 * lifecycle.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Disposal half of a lifecycle-observing effect; removing the observer when the composition leaves
 * stops it outliving the screen.
 */
class WithdrawalRecordDetailPingObserverRemoval(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
