/*
 * Removes a lifecycle observer from its owner when a Compose disposable effect ends.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Stores the owner and observer until dispose runs; nothing is removed before that call.
 */
class KolMainLayoutLifecycleObserverRemoval(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
): DisposableEffectResult {
    /**
     * Detaches the lifecycle observer when the effect leaves composition, so it doesn't outlive
     * the composable.
     */
    override
    fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
