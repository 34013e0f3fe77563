/*
 * Calls onResume on the host's delegate when replayed. Its priority 5 is the highest, so onPause,
 * onStop or onDestroy drop it.
 */
package dynamic;

final class StopTask implements PendingTask {
    final DeferredLifecycle host;

    StopTask(DeferredLifecycle deferredLifecycle) {
        this.host = deferredLifecycle;
    }

    @Override
    public final void execute(LifecycleDelegate lifecycleDelegate) {
        DeferredLifecycle.delegateOf(this.host).onResume();
    }

    @Override
    public final int getPriority() {
        return 5;
    }
}
