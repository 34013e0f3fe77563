package com.talterio.android.hktvmall.ui.fragmentcontainers;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talterio.android.hktvmall.ui.utils.CollectionUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerVisibilityChangedListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for views that host fragments and track an open/closing state. Subclasses own the state
 * flags. This class handles overlay bookkeeping and visibility listeners.
 */
public abstract class FragmentContainer extends FrameLayout {

    /**
     * -1 means no limit, the same value as MAX_FRAGMENT_NO_LIMIT.
     */
    public static final int DEFAULT_MAX_FRAGMENT_COUNT = -1;
    public static final int MAX_FRAGMENT_NO_LIMIT = -1;

    /**
     * Listeners are held weakly, so registering here does not keep a listener alive. The list is
     * null until the first add and goes back to null once it empties.
     */
    private List<WeakReference<ContainerVisibilityChangedListener>> mVisibilityChangedListenerRefs;

    public FragmentContainer(Context context) {
        super(context);
    }

    public FragmentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Listeners that have been garbage collected are skipped. The callback returns false for every
     * reference.
     */
    private void notifyVisibilityChanged(final boolean visible) {
        CollectionUtils.iterateReferences(mVisibilityChangedListenerRefs, new CollectionUtils.OnNextReferenceListener<ContainerVisibilityChangedListener>() {
            @Override
            public boolean onNextReference(Iterator<? extends Reference<ContainerVisibilityChangedListener>> iterator, Reference<ContainerVisibilityChangedListener> ref) {
                // get() is called twice and a reference can be cleared between the calls. A local
                // copy would avoid a null dereference.
                if (ref.get() != null) {
                    ref.get().onContainerVisibilityChanged(FragmentContainer.this, visible);
                }
                return false;
            }
        });
    }

    /**
     * Add a {@link ContainerVisibilityChangedListener}
     *
     * @param listener Listener to add
     */
    public void addContainerVisibilityChangedListener(ContainerVisibilityChangedListener listener) {
        if (mVisibilityChangedListenerRefs == null)
            mVisibilityChangedListenerRefs = new ArrayList<>();
        // Duplicates are detected by identity, so the same listener is stored at most once.
        for (WeakReference<ContainerVisibilityChangedListener> listenerRef: mVisibilityChangedListenerRefs) {
            if (listenerRef != null && listenerRef.get() == listener)
                return;
        }
        mVisibilityChangedListenerRefs.add(new WeakReference<>(listener));
    }

    /**
     * Check should this container allow auto popping back to other container when popping the underlying container
     *
     * @return {@code true} if allow auto close
     */
    public abstract boolean allowAutoClose();

    /**
     * Close the container
     */
    public abstract void close();

    /**
     * Invoke when this container must be closed
     */
    public void closed() {
        // Overlay bookkeeping must happen before listeners hear about the change, so they see the
        // updated overlay state.
        if (isOverlay())
            ContainerUtils.onOverlayClosed();

        notifyVisibilityChanged(false);

    }

    /**
     * Get the fragmentManager associated with the container
     *
     * @return The fragment manager
     */
    public abstract FragmentManager getFragmentManager();

    /**
     * Get the max fragment count of a container may allow the container
     */
    public int getMaxFragmentCount() {
        return DEFAULT_MAX_FRAGMENT_COUNT;
    }

    /**
     * Child class Must Override this function
     *
     * @return {@code true} if the container is invisible after close
     */
    public abstract boolean isClosed();

    /**
     * Child class Must Override this function
     *
     * @return {@code true} if the container is invisible when closing the animation is in progress
     */
    public abstract boolean isClosing();

    /**
     * Child class Must Override this function
     *
     * @return {@code true} if the container is opened
     */
    public abstract boolean isOpened();

    /**
     * Child class Must Override this function
     *
     * @return {@code true} if the container has the highest z-index. Force dismissing when apply hiding
     */
    public abstract boolean isOpenedTop();

    /**
     * Child class Must Override this function
     *
     * @return {@code true} if the container is invisible when opening the animation is in progress
     */
    public abstract boolean isOpening();

    /**
     * Check whether the container is overlay.
     *
     * @return {@code true} if it is an overlay
     */
    public abstract boolean isOverlay();

    /**
     * Invoke when the fragment of the container replaced
     */
    public void onFragmentChange() {

    }

    /**
     * Invoke when the fragment of the container had been replaced
     */
    public void onFragmentChanged() {

    }

    /**
     * Open the container
     */
    public abstract void open();

    /**
     * Invoke when this container must be opened
     */
    public void opened() {
        // Mirrors closed(): overlay bookkeeping first, then listeners are told the container is
        // visible.
        if (isOverlay())
            ContainerUtils.onOverlayOpened();
        notifyVisibilityChanged(true);
    }

    /**
     * Remove a {@link ContainerVisibilityChangedListener}
     *
     * @param listener Listener to remove
     * @return whether the listener was removed successfully
     */
    public boolean removeContainerVisibilityChangedListener(ContainerVisibilityChangedListener listener) {
        // Nothing can be removed if no listener was ever added, because the list is
        // null until the first add.
        if (mVisibilityChangedListenerRefs == null)
            return false;
        final boolean success = CollectionUtils.removeReference(mVisibilityChangedListenerRefs, listener);
        // The list is dropped once empty so a later add starts a fresh one.
        if (mVisibilityChangedListenerRefs.isEmpty())
            mVisibilityChangedListenerRefs = null;
        return success;
    }

    /**
     * Set the fragmentManager be associated with the container
     *
     * @param fragmentManager The fragmentManager
     */
    public abstract void setFragmentManager(FragmentManager fragmentManager);

}
