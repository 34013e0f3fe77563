package app.imagesearch.ui

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import y0.e0_2

/**
 * Removes the observer from the owner's lifecycle when disposed.
 */
class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver
) : e0_2 {
    /**
     * The observer is removed on dispose; call it once the observer is no longer needed.
     */
    override fun dispose() {
        owner.getLifecycle().removeObserver(observer)
    }
}
