/*
 * Gives plain, non-application view models the same lazily created event stream and loading flag,
 * here typed as LiveData of ViewModelEvent and Boolean. A getter or a protected setter creates its
 * LiveData on first use. The loading flag starts as false only when getLoadingStatus creates it.
 * All writes use setValue, so they must come from the main thread.
 */
package com.talterio.android.hktvmall.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talterio.android.hktvmall.ui.viewmodel.event.EventLiveData;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

@Deprecated
public abstract class BaseViewModel extends ViewModel {

    private EventLiveData<ViewModelEvent> mEventLiveData;
    private MutableLiveData<Boolean> mLoadingStatusLiveData;

    public LiveData<ViewModelEvent> getEvent() {
        if (mEventLiveData == null) {
            mEventLiveData = new EventLiveData<>();
        }
        return mEventLiveData;
    }

    public LiveData<Boolean> getLoadingStatus() {
        if (mLoadingStatusLiveData == null) {
            mLoadingStatusLiveData = new MutableLiveData<>();
            mLoadingStatusLiveData.setValue(false);
        }
        return mLoadingStatusLiveData;
    }

    protected void sendEvent(ViewModelEvent event) {
        if (mEventLiveData == null) {
            mEventLiveData = new EventLiveData<>();
        }
        mEventLiveData.setValue(event);
    }

    protected void setLoadingStatus(boolean status) {
        if (mLoadingStatusLiveData == null) {
            mLoadingStatusLiveData = new MutableLiveData<>();
        }
        mLoadingStatusLiveData.setValue(status);
    }
}
