/*
 * Gives a framework DialogFragment its own androidx lifecycle and ViewModel store by driving two
 * LifecycleRegistry objects from the fragment callbacks. One registry follows the fragment itself,
 * and the other follows its view; the view registry is only advanced while getView() is non-null.
 * An observer on the fragment registry cancels the view's pending input events on ON_STOP. The
 * ViewModelStore is cleared when the fragment is destroyed.
 */
package com.talterio.android.hktvmall.ui.fragments;

import android.app.DialogFragment;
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
public abstract class LifecycleAwareDialogFragment extends DialogFragment implements LifecycleOwner, ViewModelStoreOwner {

    private LifecycleRegistry mLifecycleRegistry;
    private ViewModelStore mViewModelStore;
    private LifecycleOwner mViewLifecycleOwner;
    private LifecycleRegistry mViewLifecycleRegistry;

    {
        // The registry created here is replaced straight away by initLifecycle, which creates the
        // one actually returned by getLifecycle.
        mLifecycleRegistry = new LifecycleRegistry(this);
        mViewModelStore = new ViewModelStore();
        initLifecycle();
    }

    private void initLifecycle() {
        mLifecycleRegistry = new LifecycleRegistry(this);

        // On ON_STOP, queued input events are cancelled so that taps delivered after the dialog
        // stops do not reach its view.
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

    /**
     * Used to initialize the Fragment.  See {@link #onCreate(Bundle)} for more information.
     *
     * @param savedInstanceState If the fragment is being re-created from a previous saved state,
     *                           this is the state.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registry reaches CREATED here in onCreate, before any view callbacks touch
        // the view registry.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The anonymous owner creates its registry lazily on the first getLifecycle call.
        // Resetting the field to null right after gives each new view a fresh registry.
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
            // Called only to force creation of the view registry now, so the later
            // handleLifecycleEvent calls guarded by getView() find it non-null.
            mViewLifecycleOwner.getLifecycle();
        } else {
            if (mViewLifecycleRegistry != null) {
                throw new IllegalStateException(
                        "Called getViewLifecycleOwner() but "
                                + "onCreateView() returned null");
            }
            // With no view, the owner is left null, so getViewLifecycleOwner throws instead of
            // returning an owner with no registry.
            mViewLifecycleOwner = null;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (getView() != null) {
            // The view registry gets ON_CREATE here, after the view state is restored, rather than
            // in onViewCreated.
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }
    }

    /**
     * @return The LifecycleOwner for the Fragment's View
     */
    public LifecycleOwner getViewLifecycleOwner() {
        // Null before onViewCreated has run, or when it ran without a view.
        if (mViewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when "
                    + "getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        return mViewLifecycleOwner;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment registry is advanced before the view registry on start, resume, pause and
        // stop alike.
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
        // Clearing the store calls onCleared on every ViewModel it holds, so they cannot be reused
        // after destroy.
        mViewModelStore.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getView() != null) {
            // The view registry is destroyed only if getView() is still non-null after
            // super.onDestroyView.
            mViewLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        }
    }
}
