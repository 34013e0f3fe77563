/*
 * Callback base for a request, with one hook each for success, a general exception and a typed OTT
 * error that carries the retry count kept in mRetried.
 */
package com.talterio.android.hktvlib.bg.network.response;

import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;

public abstract class OTTSimpleResponse<T> {


    private int mRetried = 0;

    public OTTSimpleResponse() {

    }

    public abstract void onException(Exception exception);

    public abstract void onSuccess(T object);

    public abstract void onOTTException(OTTExceptionHandler.OTTExceptionTypeEnum code, int retried);


    public int getRetried() {
        return mRetried;
    }

    public void setRetried(int mRetried) {
        this.mRetried = mRetried;
    }
}
