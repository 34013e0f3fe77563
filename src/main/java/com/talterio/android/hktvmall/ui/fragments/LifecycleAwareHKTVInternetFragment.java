/*
 * Adds an androidx Lifecycle and a ViewModelStore to HKTVInternetFragment. It drives a fragment
 * registry and a separate per-view registry from the fragment's callbacks. The fragment registry
 * is marked created from onPostCreate, while the view registry is made in onViewCreated and
 * advanced only when a view exists. Pending input is cancelled on stop, and stored ViewModels are
 * cleared on destroy.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Be aware of lifecycle
 */
public abstract class LifecycleAwareHKTVInternetFragment extends HKTVInternetFragment implements LifecycleOwner, ViewModelStoreOwner {

    private LifecycleRegistry mLifecycleRegistry;
    private ViewModelStore mViewModelStore;
    private LifecycleOwner mViewLifecycleOwner;
    private LifecycleRegistry mViewLifecycleRegistry;

    {
        // This registry is overwritten at once by initLifecycle; getLifecycle returns the second
        // one, which carries the observer.
        mLifecycleRegistry = new LifecycleRegistry(this);
        mViewModelStore = new ViewModelStore();
        initLifecycle();
    }

    private void initLifecycle() {
        mLifecycleRegistry = new LifecycleRegistry(this);

        // Input events still queued when the fragment stops are cancelled, so they are not handled
        // afterwards.
        mLifecycleRegistry.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_STOP) {
                    if (getView() != null) {
                        getView().cancelPendingInputEvents();
                    }
                }
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return mViewModelStore;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Creation is signalled from onPostCreate rather than onCreate, after the superclass's
        // post-create step.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The owner builds its registry on first use. The field is reset next so that each view
        // gets a new registry rather than the last view's one.
        mViewLifecycleOwner = new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                if (mViewLifecycleRegistry == null) {
                    mViewLifecycleRegistry = new LifecycleRegistry(mViewLifecycleOwner);
                }
                return mViewLifecycleRegistry;
            }
        };
        mViewLifecycleRegistry = null;
        if (getView() != null) {
            // The call is made for its side effect of creating the view registry, which the later
            // getView()-guarded calls rely on.
            mViewLifecycleOwner.getLifecycle();
        } else {
            if (mViewLifecycleRegistry != null) {
                throw new IllegalStateException(
                        "Called getViewLifecycleOwner() but "
                                + "onCreateView() returned null");
            }
            // With no view, the owner becomes null and getViewLifecycleOwner throws.
            mViewLifecycleOwner = null;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (getView() != null) {
            // The view registry's ON_CREATE is deferred until view state restoration has finished.
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    /**
     * @return The LifecycleOwner for the Fragment's View
     */
    public LifecycleOwner getViewLifecycleOwner() {
        // Null before onViewCreated, or when it ran without a view.
        if (mViewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when "
                    + "getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        return mViewLifecycleOwner;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment registry moves before the view registry here and in onResume, onPause and
        // onStop.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        if (getView() != null) {
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        if (getView() != null) {
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        if (getView() != null) {
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        if (getView() != null) {
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // Every ViewModel in the store gets onCleared when the fragment is destroyed.
        mViewModelStore.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view registry is only destroyed when a view is still present after
        // super.onDestroyView.
        if (getView() != null) {
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }
}
