/*
 * Queued form of onCreate that replays the bundle given to DeferredLifecycle.onCreate on the
 * host's delegate. Its priority 1 is the lowest, so only onDestroy discards it from the queue.
 */
package dynamic;

import android.os.Bundle;

final class SaveStateTask implements PendingTask {
    final DeferredLifecycle host;
    final Bundle savedState;

    SaveStateTask(DeferredLifecycle deferredLifecycle, Bundle bundle) {
        this.host = deferredLifecycle;
        this.savedState = bundle;
    }

    @Override
    public final void execute(LifecycleDelegate lifecycleDelegate) {
        DeferredLifecycle.delegateOf(this.host).onCreate(this.savedState);
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
