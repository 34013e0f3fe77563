/*
 * Lifecycle callbacks that DeferredLifecycle forwards directly or replays from its queue.
 */
package dynamic;

import android.os.Bundle;

public interface LifecycleDelegate {
    public void onCreate(Bundle bundle);

    void onDestroy();

    void onLowMemory();

    void onPause();

    void onResume();

    void onSaveInstanceState(Bundle bundle);

    void onStart();

    void onStop();
}
