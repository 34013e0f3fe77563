/*
 * Gives application-aware view models two observable streams: one-off events and a loading flag.
 * Each LiveData is created lazily by whichever is called first, its getter or its protected
 * setter. The loading flag starts as false only when getLoadingStatus creates it. If
 * setLoadingStatus comes first, the first value observed is the value it sets.
 */
package com.talterio.android.hktvmall.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talterio.android.hktvmall.ui.viewmodel.event.EventLiveData;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;

public abstract class BaseAndroidViewModel extends AndroidViewModel {

    private EventLiveData<ViewModelEvent> mEventLiveData;
    /**
     * A raw MutableLiveData, so the Boolean loading values are not checked at compile time.
     */
    private MutableLiveData mLoadingStatusLiveData;

    public BaseAndroidViewModel(Application application) {
        super(application);
    }

    public LiveData getEvent() {
        if (mEventLiveData == null) {
            mEventLiveData = new EventLiveData<>();
        }
        return mEventLiveData;
    }

    public LiveData getLoadingStatus() {
        if (mLoadingStatusLiveData == null) {
            mLoadingStatusLiveData = new MutableLiveData();
            mLoadingStatusLiveData.setValue(false);
        }
        return mLoadingStatusLiveData;
    }

    protected void sendEvent(ViewModelEvent event) {
        if (mEventLiveData == null) {
            mEventLiveData = new EventLiveData<>();
        }
        // setValue must run on the main thread, so subclasses must call sendEvent from that
        // thread.
        mEventLiveData.setValue(event);
    }

    protected void setLoadingStatus(boolean status) {
        if (mLoadingStatusLiveData == null) {
            mLoadingStatusLiveData = new MutableLiveData();
        }
        mLoadingStatusLiveData.setValue(status);
    }
}
