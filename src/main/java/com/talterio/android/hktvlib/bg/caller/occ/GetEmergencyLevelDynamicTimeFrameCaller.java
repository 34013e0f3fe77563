/*
 * Sends a GET to a URL supplied by the caller and stores the response string under
 * "get-emergency-level-dynamic-time-frame". Unlike the other callers here, fetch runs the worker
 * at once without checking the OCC token, and no app token is added to the request. A null or
 * empty URL is reported through failureCallback with a NullPointerException, and no request is
 * made.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

public class GetEmergencyLevelDynamicTimeFrameCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * Set by the constructor and read by fetch, which gives its current value to each new worker.
     */
    String mURL = null;

    public GetEmergencyLevelDynamicTimeFrameCaller(Bundle resultBundle, String url) {
        super(resultBundle);
        mURL = url;
        return;
    }

    public void fetch() {
        GetEmergencyLevelDynamicTimeFrameCaller.Caller worker = new GetEmergencyLevelDynamicTimeFrameCaller.Caller(mURL);

        // Runs on the calling thread with no token wait, so the request is started before fetch
        // returns.
        worker.run();
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mURL;

        public Caller(String url) {
            mURL = url;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String URL = mURL;
            // The check runs inside run, so a missing URL goes to failureCallback instead of
            // reaching the request object.
            if (StringUtils.isNullOrEmpty(URL)) {
                failureCallback(new NullPointerException());
                return;
            }
            LogUtils.d(TAG, URL);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-emergency-level-dynamic-time-frame");
                    successCallback();
                }

            }, false);
            // Set before get so both limits are in place when the request is sent.
            mRequest.setTimeout(3, 3);
            mRequest.get(URL);
        }
    }
}
