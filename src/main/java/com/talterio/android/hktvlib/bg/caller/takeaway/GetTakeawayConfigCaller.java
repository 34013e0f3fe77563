/*
 * Fetches the takeaway configuration with a GET request to a fixed host URL once the OCC token is
 * ready. fetch makes a fresh Caller that either runs at once or waits in the TokenUtils queue. run
 * builds the request, attaches the app token and sends it. Errors pass through a retry counter
 * that every instance shares.
 */
package com.talterio.android.hktvlib.bg.caller.takeaway;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.APIRetryExceedLimitException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetTakeawayConfigCaller extends HKTVCaller {
    public static final String TAG = GetTakeawayConfigCaller.class.getSimpleName();
    /**
     * Static, so one count covers every instance of this caller. It rises on each error and
     * returns to zero only on success.
     */
    private static int mCounter = 0;

    public GetTakeawayConfigCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch() {
        final Caller mCaller = new Caller();

        // If the token is not ready, the Caller is queued on TokenUtils instead of running, so the
        // request is not sent before the token exists.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest stays null until run builds it, so cancelling a Caller that is still queued
            // does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String url = HKTVLibHostConfig.TAKEAWAY_CONFIG_URL;
            LogUtils.d(TAG, HKTVLibHostConfig.TAKEAWAY_CONFIG_URL);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity ex) {
                    mCounter++;

                    // Starting from 0, the first error makes the count 1 and goes to the OCC
                    // handler. A second error before any success makes it 2 and fails with the
                    // retry-limit exception without asking the handler.
                    if(mCounter > 1){
                        failureCallback(new APIRetryExceedLimitException());
                    }else if (!OCCExceptionHandler.handleOCCHttpException(ex, Caller.this, true)) {
                        failureCallback(ex.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    mCounter = 0;
                    // Hands the response body to addResponseToBundle under the key
                    // "get-takeaway-config" before signalling success.
                    addResponseToBundle(entity.getString(), "get-takeaway-config");
                    successCallback();
                }

            }, false);

            mRequest.addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
