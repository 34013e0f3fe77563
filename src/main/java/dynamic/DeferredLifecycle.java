/*
 * Buffers lifecycle calls for a LifecycleDelegate that a subclass builds later through initialize,
 * and replays them once it arrives. onCreate, onStart and onResume go through addPendingTask. If
 * the delegate is set, that method runs the task at once. Otherwise it queues the task, merges any
 * Bundle into savedState and calls initialize with the shared InitializerCallback, whose onReady
 * stores the delegate, runs the queue in order and clears it. onPause, onStop and onDestroy either
 * forward to the delegate or drop queued tasks whose priority is at or above a threshold, so a
 * step already undone is not replayed.
 */
package dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.AvailabilityChecker;
import internal.ErrorStrings;

import java.util.LinkedList;

public abstract class DeferredLifecycle {
    /**
     * Null until InitializerCallback.onReady sets it through setDelegate; each forwarding method
     * checks it first.
     */
    private LifecycleDelegate delegate;
    /**
     * One callback is handed to every initialize call, and it writes the delegate back into this
     * instance.
     */
    private final DelegateInitializer delegateInitializer = new InitializerCallback(this);
    /**
     * Created on the first queued task and kept in call order, so the tail holds the latest
     * lifecycle steps, which is what removePendingTasksAtOrAbove trims.
     */
    private LinkedList pendingTasks;
    /**
     * Merged copy of the bundles given to onCreate while there is no delegate; onSaveInstanceState
     * hands it out until onReady sets it to null.
     */
    private Bundle savedState;

    public DeferredLifecycle() {
    }

    /**
     * Shows the availability error for the frame's context: a text with the message for the
     * current error code and, when a resolution intent exists for that code, a button wired to
     * ResolutionClickListener with that intent.
     */
    public static void createErrorView(FrameLayout frameLayout) {
        AvailabilityChecker availability = AvailabilityChecker.getInstance();
        Context context = frameLayout.getContext();
        int errorCode = availability.checkAvailability(context);
        String message = ErrorStrings.getMessage(context, errorCode);
        String buttonText = ErrorStrings.getButtonText(context, errorCode);
        LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        // 1 is LinearLayout.VERTICAL, so the button sits under the text; the -2 values in the
        // layout params are WRAP_CONTENT.
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        frameLayout.addView(linearLayout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        textView.setText(message);
        linearLayout.addView(textView);
        Intent resolutionIntent = availability.getResolutionIntent(context, errorCode, null);
        // With no resolution intent, no button is added and only the message shows.
        if (resolutionIntent != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(buttonText);
            linearLayout.addView(button);
            button.setOnClickListener(new ResolutionClickListener(context, resolutionIntent));
        }
    }

    /**
     * Pops from the tail while the last task's priority is at least i and stops at the first lower
     * one; for example a queue of priorities [1, 4, 5] with i = 4 becomes [1].
     */
    private final void removePendingTasksAtOrAbove(int i) {
        while (!this.pendingTasks.isEmpty() && ((PendingTask) this.pendingTasks.getLast()).getPriority() >= i) {
            this.pendingTasks.removeLast();
        }
    }

    // Runs the task at once when the delegate exists, else queues it and asks for the delegate.
    private final void addPendingTask(Bundle bundle, PendingTask pendingTask) {
        LifecycleDelegate lifecycleDelegate = this.delegate;
        if (lifecycleDelegate != null) {
            pendingTask.execute(lifecycleDelegate);
            return;
        }
        if (this.pendingTasks == null) {
            this.pendingTasks = new LinkedList();
        }
        this.pendingTasks.add(pendingTask);
        // The first bundle is cloned so later putAll calls never change the caller's bundle; later
        // bundles are merged over it, and a repeated key keeps the newest value.
        if (bundle != null) {
            Bundle bundle2 = this.savedState;
            if (bundle2 == null) {
                this.savedState = (Bundle) bundle.clone();
            } else {
                bundle2.putAll(bundle);
            }
        }
        // Asked again for each task queued while the delegate is missing.
        initialize(this.delegateInitializer);
    }

    protected abstract void initialize(DelegateInitializer delegateInitializer2);

    public LifecycleDelegate getDelegate() {
        return this.delegate;
    }

    public void onCreate(Bundle bundle) {
        // The bundle goes into the queued SaveStateTask and is also merged into savedState, so
        // onSaveInstanceState can return it before a delegate exists.
        addPendingTask(bundle, new SaveStateTask(this, bundle));
    }

    public void onDestroy() {
        LifecycleDelegate lifecycleDelegate = this.delegate;
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDestroy();
        } else {
            // Every task has priority 1 or more, so a destroy before the delegate arrives empties
            // the whole queue.
            removePendingTasksAtOrAbove(1);
        }
    }

    public void onLowMemory() {
        LifecycleDelegate lifecycleDelegate = this.delegate;
        // Without a delegate the call is dropped, not queued.
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onLowMemory();
        }
    }

    public void onPause() {
        LifecycleDelegate lifecycleDelegate = this.delegate;
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onPause();
        } else {
            // Only priority 5 entries, the queued StopTask that replays onResume, are dropped; the
            // queued create and start remain.
            removePendingTasksAtOrAbove(5);
        }
    }

    public void onResume() {
        // StopTask replays the delegate's onResume and carries priority 5.
        addPendingTask(null, new StopTask(this));
    }

    public void onSaveInstanceState(Bundle bundle) {
        LifecycleDelegate lifecycleDelegate = this.delegate;
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onSaveInstanceState(bundle);
            return;
        }
        // Without a delegate the buffered onCreate state is copied out, so the state passed in is
        // not lost while the delegate is still pending.
        Bundle bundle2 = this.savedState;
        if (bundle2 != null) {
            bundle.putAll(bundle2);
        }
    }

    public void onStart() {
        addPendingTask(null, new StartTask(this));
    }

    public void onStop() {
        LifecycleDelegate lifecycleDelegate = this.delegate;
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onStop();
        } else {
            // Priority 4 and up drops queued StartTask and StopTask entries and keeps
            // SaveStateTask.
            removePendingTasksAtOrAbove(4);
        }
    }

    /**
     * These static accessors give the package's tasks and InitializerCallback access to the
     * private fields.
     */
    static LifecycleDelegate delegateOf(DeferredLifecycle deferredLifecycle) {
        return deferredLifecycle.delegate;
    }

    static LinkedList getPendingTasks(DeferredLifecycle deferredLifecycle) {
        return deferredLifecycle.pendingTasks;
    }

    static void setDelegate(DeferredLifecycle deferredLifecycle, LifecycleDelegate lifecycleDelegate) {
        deferredLifecycle.delegate = lifecycleDelegate;
    }

    /**
     * Sets savedState to null after the queue has been replayed; the bundle argument is not read.
     */
    static void clearSavedState(DeferredLifecycle deferredLifecycle, Bundle bundle) {
        deferredLifecycle.savedState = null;
    }
}
