package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.y_2
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils

/**
 * A disposable effect result that ensures the player is returned to the pool
 * when the Composable leaves the screen.
 *
 * @property lifecycleOwner The LifecycleOwner whose lifecycle the observer is removed from.
 * @property observer The observer to be removed from the LifecycleOwner's lifecycle.
 * @property returnPlayerToPool A lambda function to call to return the player to its pool.
 */
class DraggableGridLayoutItemPlayerViewInvokeInlinedOnDisposeClosure4x1(
    private val tag: String,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: y_2,
    private val returnPlayerToPool: () -> Unit
) : DisposableEffectResult {

    override fun dispose() {
        LogUtils.w(tag, "ON_DISPOSE. Composable is leaving the screen. Releasing player.")
        // The lifecycle observer is removed before release, so no lifecycle callback can reach a
        // player that has already been returned.
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Runs on every disposal, so the pool gets the player back even when playback never
        // started.
        returnPlayerToPool()
    }

}
