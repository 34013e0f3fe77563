/*
 * Base class for file downloaders: it holds the target directory, the file name and an optional
 * callback, and subclasses report their results through that callback.
 */
package com.talterio.android.hktvlib.bg.downloader;

public abstract class HKTVDownloader {
    protected String TAG = this.getClass().getName();

    protected String mPath;
    protected String mName;
    protected String mMimeType;
    protected CallerCallback mCallerCallback;

    public HKTVDownloader(final String path, final String name) {
        mPath = path;
        mName = name;
    }

    protected void failureCallback(Exception e) {
        if (mCallerCallback != null) {
            // A null exception is replaced by a generic one, so onFailure never gets null; with no
            // callback set, results are dropped silently.
            mCallerCallback.onFailure(this, e != null ? e : new Exception("Unknow exception"));
        }
    }

    public void setCallerCallback(CallerCallback callerCallback) {
        mCallerCallback = callerCallback;
    }


    protected void successCallback() {
        if (mCallerCallback != null) {
            mCallerCallback.onSuccess(this);
        }
    }

    public interface CallerCallback {
        void onSuccess(HKTVDownloader caller);

        void onFailure(HKTVDownloader caller, Exception e);
    }
}
