/*
 * Parses the message center's unread-count reply into four integers on a worker thread and
 * delivers them through Callback on the Looper of the thread that built the parser. parseAll
 * fetches the last response under a fixed bundle key. If that lookup throws
 * BundleKeyNotFoundException it returns false with no callback; otherwise it starts a fresh Parser
 * thread, and parseLast does the same. Failures are sent to onFailure, replaced by a
 * HybrisMaintenanceException when the raw response is a maintenance reply.
 */
package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class CountParserV2 extends HKTVParser {

    public interface Callback{
        void onSuccess(int totalCount, int systemCount, int groupChatCount, int merchantChatCount);
        void onFailure(Exception e);
    }

    private Callback mCallback;
    private Object mLock = new Object();
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle bundle) {
        try{
            final String json = getLastResponse(bundle, "message-center-get-unread-count");
            new Thread(new Parser(json)).start();
            return true;
        }catch (BundleKeyNotFoundException e){
            return false;
        }
    }

    @Override
    public boolean parseLast(Bundle bundle) {
        return parseAll(bundle);
    }

    public void setCallback(final Callback callback) {
        mCallback = callback;
    }

    private class Parser implements Runnable{

        private String mResponse;
        private int mTotalCount;
        private int mSystemCount;
        private int mGroupChatCount;
        private int mMerchantChatCount;
        private Exception mException;

        public Parser(final String response) {
            mResponse = response;
        }

        private void parseJSON(final String content) throws Exception {
            IndiaJSONObject obj;
            obj = new IndiaJSONObject(content);
            // All four reads must succeed before onSuccess is posted; if one throws, fields
            // already set are ignored and only onFailure fires.
            synchronized (mLock) {
                mSystemCount = obj.getInt("systemCount");
                mGroupChatCount = obj.getInt("groupChatCount");
                mMerchantChatCount = obj.getInt("merchantChatCount");
                // totalCount is taken from the reply as sent, not summed from the other three.
                mTotalCount = obj.getInt("totalCount");
            }
        }

        @Override
        public void run() {
            try{
                parseJSON(mResponse);
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            // The argument order differs from the read order: a reply with
                            // systemCount 2, groupChatCount 1, merchantChatCount 0 and totalCount
                            // 3 yields onSuccess(3, 2, 1, 0).
                            mCallback.onSuccess(mTotalCount,mSystemCount,mGroupChatCount,mMerchantChatCount);
                        }
                    }
                });
            }catch (Exception e){
                if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
                }else{
                    mException = e;
                }
                mInternalHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCallback != null){
                            mCallback.onFailure(mException);
                        }
                    }
                });

            }
        }
    }

}
