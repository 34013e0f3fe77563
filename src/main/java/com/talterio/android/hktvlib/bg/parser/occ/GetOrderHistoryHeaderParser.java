/*
 * Turns the cached get-order-history-header response into an OrderHistoryHeaderDto on a worker
 * thread and reports it through a Callback. parseLast fetches the response string, starts a thread
 * running Parser and returns true in every case. Parser maps the JSON with Gson, then posts
 * onSuccess or onFailure to mInternalHandler, so the callback runs on the Looper thread the
 * handler was bound to when the parser was built.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.OrderHistoryHeaderDto;
import com.talterio.android.hktvlib.bg.objects.occ.OrderHistoryPageResponseDto;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

public class GetOrderHistoryHeaderParser extends HKTVParser {

    public interface Callback {
        void onSuccess(OrderHistoryHeaderDto orderHistoryHeader);
        void onFailure(Exception e);
    }

    private static final String TAG = GetOrderHistoryHeaderParser.class.getSimpleName();

    private Callback mCallback;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the parser must
     * be created on a thread with a Looper, and callbacks arrive on that thread.
     */
    private Handler mInternalHandler = new Handler();

    @Override
    public boolean parseAll(Bundle b) {
        return parseLast(b);
    }

    @Override
    public boolean parseLast(Bundle b) {
        // A failure while fetching the response is only logged; no thread starts and no callback
        // fires, yet the method still returns true.
        try {
            String s = getLastResponse(b, "get-order-history-header");
            new Thread(new Parser(s)).start();
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return true;
    }

    private class Parser implements Runnable {
        private final String mResponse;
        private OrderHistoryPageResponseDto mData;
        private Exception mException;

        private Parser(String response) {
            mResponse = response;
        }

        @Override
        public void run() {
            // A null or empty response skips parsing and falls through to onFailure with
            // mException still null.
            if(!TextUtils.isEmpty(mResponse)){
                try {
                    mData = GsonUtils.get().fromJson(mResponse, OrderHistoryPageResponseDto.class);
                    // A null Gson result is turned into an exception so it takes the failure path
                    // instead of posting a null page.
                    if (mData == null) {
                        throw new IllegalArgumentException();
                    }
                    mInternalHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                // Only the nested orderHistoryPage is handed to the caller, not
                                // the page response that wraps it.
                                mCallback.onSuccess(mData.orderHistoryPage);
                            }
                        }
                    });
                    return;
                } catch (Exception e) {
                    mException = e;
                }
            }
            mInternalHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFailure(mException);
                    }
                }
            });
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
