/*
 * A MutableLiveData that delivers each value set to each observer at most once. Observers are
 * wrapped in wrappers that hold a pending flag. setValue marks every wrapper pending before
 * dispatch, and a wrapper forwards a value only while pending, clearing the flag as it does.
 * LiveData re-sends a stored value on lifecycle restarts or to new observers, and that repeat
 * delivery is dropped.
 */
package com.talterio.android.hktvmall.ui.viewmodel.event;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventLiveData<T> extends MutableLiveData<T> {
    /**
     * Keeps every wrapper registered through observe or observeForever, so setValue can flag them
     * and removeObserver can find the wrapper for an original observer.
     */
    private List<ObserverWrapper<T>> mObservers = new ArrayList<>();

    private static class ObserverWrapper<T> implements androidx.lifecycle.Observer<T> {
        private Observer mObserver;
        /**
         * Starts false, so an observer added after a value was set does not receive that stored
         * value.
         */
        private boolean mPending = false;

        public ObserverWrapper(Observer observer) {
            mObserver = observer;
        }

        @Override
        public void onChanged(T t) {
            // For example, setValue("a") flags the wrapper, and the first onChanged delivers "a"
            // and clears the flag. If LiveData re-sends "a" when the owner is started again, the
            // flag is false and nothing is delivered.
            if (mPending) {
                mPending = false;
                mObserver.onChanged(t);
            }
        }

        private void newValue() {
            mPending = true;
        }
    }

    @Override
    public void observe(LifecycleOwner owner, Observer observer) {
        final ObserverWrapper<T> observerWrapper = new ObserverWrapper<T>(observer);
        mObservers.add(observerWrapper);
        super.observe(owner, observerWrapper);
    }

    @Override
    public void observeForever(Observer observer) {
        final ObserverWrapper<T> observerWrapper = new ObserverWrapper<T>(observer);
        mObservers.add(observerWrapper);
        super.observeForever(observerWrapper);
    }

    @Override
    public void removeObserver(Observer observer) {
        // The argument may itself be a wrapper, such as the one LiveData passes when an owner is
        // destroyed. Otherwise the wrapper holding the given observer is found below.
        if (mObservers.remove(observer)) {
            super.removeObserver(observer);
            return;
        }
        Iterator<ObserverWrapper<T>> iterator = mObservers.iterator();
        while (iterator.hasNext()) {
            ObserverWrapper<T> wrapper = iterator.next();
            if (wrapper.mObserver == observer) {
                iterator.remove();
                super.removeObserver(wrapper);
                // Stops after the first match, so an observer registered twice needs two calls to
                // remove it.
                break;
            }
        }
    }

    @Override
    public void setValue(T t) {
        // Flags are set before super.setValue because LiveData dispatches to active observers
        // inside that call.
        for (ObserverWrapper<T> wrapper : mObservers) {
            wrapper.newValue();
        }
        super.setValue(t);
    }
}
