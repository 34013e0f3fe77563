package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.CountCaller;
import com.talterio.android.hktvlib.bg.parser.hss.CountParser;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallEvent;

public class MessageCenterHelper implements HKTVCaller.CallerCallback {

    public interface FetchCountCallback {
        void onSuccess(int count);
    }

    /**
     * instance
     **/
    private static MessageCenterHelper instance;

    /**
     * api
     **/
    private CountCaller mCountCaller;
    private CountParser mCountParser;
    private Bundle mBundle;

    /**
     * values
     **/
    private int mCount;
    private FetchCountCallback mCallback;
    private boolean mAutoUpdateCount;

    private MessageCenterHelper() {
        setupApi();
    }

    public static MessageCenterHelper getInstance() {
        if (instance == null) {
            instance = new MessageCenterHelper();
        }
        return instance;
    }

    private void setupApi() {
        mBundle = new Bundle();
        mCountCaller = new CountCaller(mBundle);
        mCountCaller.setCallerCallback(this);

        mCountParser = new CountParser();
        mCountParser.setCallback(new CountParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                updateCount(0);
            }

            @Override
            public void onSuccess(int count) {
                updateCount(count);
            }
        });
    }

    public void fetchCount() {
        mAutoUpdateCount = true;
        fetchData();
    }

    public void fetchCount(FetchCountCallback callback) {
        mCallback = callback;
        fetchData();
    }

    private void fetchData() {
        if (HKTVLib.isLoggedIn()) {
            mCountCaller.fetch();
        } else {
            updateCount(0);
        }
    }

    public void resetCount() {
        mCount = 0;

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_MESSAGECENTER_BADGE);
    }

    private void updateCount(int count) {
        mCount = count;

        if (mCallback != null) {
            mCallback.onSuccess(count);
            mCallback = null;
        }

        if (mAutoUpdateCount) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_MESSAGECENTER_BADGE);
            mAutoUpdateCount = false;
        }
    }

    public int getCount() {
        return mCount;
    }

    // ---- start of caller callback ----
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        updateCount(0);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mCountCaller)) {
            mCountParser.parseLast(mBundle);
        }
    }
    // ---- end of caller callback ----

}
