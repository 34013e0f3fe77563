package com.talterio.android.hktvmall.ui.utils;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.hss.CountCallerV2;
import com.talterio.android.hktvlib.bg.parser.hss.CountParserV2;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.main.HKTVmallEvent;

public class MessageCenterHelperV2 implements HKTVCaller.CallerCallback {

    public interface FetchCountCallback {

        void onSuccess(int totalCount, int systemCount, int groupChatCount, int merchantChatCount);
    }

    /**
     * instance
     **/
    private static MessageCenterHelperV2 instance;

    /**
     * api
     **/
    private CountCallerV2 mCountCaller;
    private CountParserV2 mCountParser;
    private Bundle mBundle;

    /**
     * values
     **/
    private int mTotalCount;
    private int mSystemCount;
    private int mGroupChatCount;
    private int mMerchantChatCount;
    private FetchCountCallback mCallback;
    private boolean mAutoUpdateCount;

    private MessageCenterHelperV2() {
        setupApi();
    }

    public static MessageCenterHelperV2 getInstance() {
        if (instance == null) {
            instance = new MessageCenterHelperV2();
        }
        return instance;
    }

    private void setupApi() {
        mBundle = new Bundle();
        mCountCaller = new CountCallerV2(mBundle);
        mCountCaller.setCallerCallback(this);

        mCountParser = new CountParserV2();
        mCountParser.setCallback(new CountParserV2.Callback() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                updateCount(0, 0, 0, 0);
            }

            @Override
            public void onSuccess(int totalCount, int systemCount, int groupChatCount, int merchantChatCount) {
                updateCount(totalCount, systemCount, groupChatCount, merchantChatCount);
            }
        });
    }

    public void fetchCount(boolean hideProgress) {
        mAutoUpdateCount = true;
        fetchData(hideProgress);
    }

    public void fetchCount(FetchCountCallback callback) {
        mCallback = callback;
        fetchData(false);
    }

    private void fetchData(boolean hideProgress) {
        if (HKTVLib.isLoggedIn()) {
            mCountCaller.fetch(hideProgress);
        } else {
            updateCount(0, 0, 0, 0);
        }
    }

    public void resetCount() {
        mTotalCount = 0;
        mSystemCount = 0;
        mGroupChatCount = 0;
        mMerchantChatCount = 0;

        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_MESSAGECENTER_BADGE);
    }

    /**
     * Apply all the message counts, update GUI if needed
     */
    private void updateCount(int totalCount, int systemCount, int groupChatCount, int merchantChatCount) {
        mTotalCount = totalCount;
        mSystemCount = systemCount;
        mGroupChatCount = groupChatCount;
        mMerchantChatCount = merchantChatCount;

        if (mCallback != null) {
            mCallback.onSuccess(totalCount, systemCount, groupChatCount, merchantChatCount);
            mCallback = null;
        }

        if (mAutoUpdateCount) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.UPDATE_MESSAGECENTER_BADGE);
            mAutoUpdateCount = false;
        }
    }

    public int getGroupChatCount() {
        return mGroupChatCount;
    }

    public int getMerchantChatCount() {
        return mMerchantChatCount;
    }

    public int getSystemCount() {
        return mSystemCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    // ---- start of caller callback ----
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        e.printStackTrace();
        updateCount(0, 0, 0, 0);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller.equals(mCountCaller)) {
            mCountParser.parseLast(mBundle);
        }
    }
    // ---- end of caller callback ----

}
