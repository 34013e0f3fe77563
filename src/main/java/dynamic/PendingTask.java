package dynamic;

/**
 * A lifecycle call held until the delegate is available.
 */
interface PendingTask {
    void execute(LifecycleDelegate lifecycleDelegate);

    // Lifecycle stage of the task; queued tasks at or above a stage are dropped when that stage ends.
    int getPriority();
}
