/*
 * Adds an androidx Lifecycle and a ViewModelStore to HKTVFragment, fed from its callbacks through
 * two registries: one for the fragment and one for its current view. Creation of the fragment
 * registry is signalled from onPostCreate, and the view registry is created in onViewCreated and
 * moved through each state only while a view exists. On ON_STOP, pending input on the view is
 * cancelled. The store is cleared on destroy, and getHktvmallApplication casts the activity's
 * application to HKTVmall.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.app.Activity;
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

import com.talterio.android.hktvmall.main.HKTVmall;

/**
 * Be aware of lifecycle
 */
public abstract class LifecycleAwareHKTVFragment extends HKTVFragment implements LifecycleOwner, ViewModelStoreOwner {

    private LifecycleRegistry mLifecycleRegistry;
    private ViewModelStore mViewModelStore;
    private LifecycleOwner mViewLifecycleOwner;
    private LifecycleRegistry mViewLifecycleRegistry;

    {
        // initLifecycle discards this registry and installs a new one, and the observer is
        // attached only to that new registry.
        mLifecycleRegistry = new LifecycleRegistry(this);
        mViewModelStore = new ViewModelStore();
        initLifecycle();
    }

    private void initLifecycle() {
        mLifecycleRegistry = new LifecycleRegistry(this);

        // Cancelling pending input events on ON_STOP keeps taps queued before the stop from being
        // handled by the stopped view.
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

    /**
     * Needs an attached activity whose application is an HKTVmall instance, otherwise the call or
     * the cast fails.
     */
    protected HKTVmall getHktvmallApplication() {
        Activity activity = getActivity();
        return (HKTVmall) activity.getApplication();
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
        // ON_CREATE is sent from the onPostCreate hook, so observers see CREATED only after
        // HKTVFragment's own post-create work.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The registry is created lazily by getLifecycle. Nulling the field next makes sure a
        // recreated view never reuses the previous view's registry.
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
            // Forces the registry to exist, because the guarded handleLifecycleEvent calls in
            // later callbacks do not null-check it.
            mViewLifecycleOwner.getLifecycle();
        } else {
            if (mViewLifecycleRegistry != null) {
                throw new IllegalStateException(
                        "Called getViewLifecycleOwner() but "
                                + "onCreateView() returned null");
            }
            // Leaving the owner null makes getViewLifecycleOwner throw whenever no view was
            // created.
            mViewLifecycleOwner = null;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (getView() != null) {
            // The view registry enters CREATED only once the saved view state has been restored.
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    /**
     * @return The LifecycleOwner for the Fragment's View
     */
    public LifecycleOwner getViewLifecycleOwner() {
        // Throws unless onViewCreated ran with a non-null view.
        if (mViewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when "
                    + "getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        return mViewLifecycleOwner;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start, resume, pause and stop moves the fragment registry first and the view
        // registry second.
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
        // Clearing the store calls onCleared on the ViewModels it holds.
        mViewModelStore.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view registry receives ON_DESTROY only when getView() is still non-null after the
        // superclass call.
        if (getView() != null) {
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }
}
