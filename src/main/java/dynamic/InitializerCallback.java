/*
 * Takes the delegate that DeferredLifecycle.initialize produces, stores it on the host, replays
 * the queued tasks in insertion order, and then empties the queue and drops the buffered state.
 */
package dynamic;

import android.os.Bundle;

import java.util.Iterator;

final class InitializerCallback implements DelegateInitializer {
    final DeferredLifecycle host;

    InitializerCallback(DeferredLifecycle deferredLifecycle) {
        this.host = deferredLifecycle;
    }

    @Override
    public final void onReady(LifecycleDelegate lifecycleDelegate) {
        DeferredLifecycle.setDelegate(this.host, lifecycleDelegate);
        Iterator it = DeferredLifecycle.getPendingTasks(this.host).iterator();
        while (it.hasNext()) {
            ((PendingTask) it.next()).execute(DeferredLifecycle.delegateOf(this.host));
        }
        // Cleared after the loop, not inside it, so the iterator is not invalidated mid-walk.
        DeferredLifecycle.getPendingTasks(this.host).clear();
        DeferredLifecycle.clearSavedState(this.host, (Bundle) null);
    }
}
