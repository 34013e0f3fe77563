/*
 * Queued form of onStart that calls onStart on the host's delegate. Its priority 4 means a queued
 * onStop or onDestroy drops it.
 */
package dynamic;

final class StartTask implements PendingTask {
    final DeferredLifecycle host;

    StartTask(DeferredLifecycle deferredLifecycle) {
        this.host = deferredLifecycle;
    }

    @Override
    public final void execute(LifecycleDelegate lifecycleDelegate) {
        DeferredLifecycle.delegateOf(this.host).onStart();
    }

    @Override
    public final int getPriority() {
        return 4;
    }
}
