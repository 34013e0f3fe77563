/*
 * Detaches a lifecycle observer when its DisposableEffect leaves composition or restarts.
 */
package app.imagesearch.ui

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.DisposableEffectResult

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        // Removes the observer from the owner's current lifecycle.
        owner.lifecycle.removeObserver(observer)
    }
}
