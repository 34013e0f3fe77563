/*
 * Stand-in for com.isseiaoki.simplecropview.callback.LoadCallback (SimpleCropView, not served by the registry).
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
