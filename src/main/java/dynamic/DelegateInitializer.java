/*
 * Callback given to initialize that receives the delegate once it is built.
 */
package dynamic;

public interface DelegateInitializer {
    void onReady(LifecycleDelegate lifecycleDelegate);
}
