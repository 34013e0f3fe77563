/*
 * Fetches one refund record, identified by its request number, for the signed-in user from the OCC
 * API, and returns the raw JSON in the bundle. fetch builds an inner Caller around the number. It
 * runs that runnable immediately when the OCC token is ready, or queues it with TokenUtils until
 * then. run sends lang, requestNumber and the user id in a GET carrying the app token. A
 * successful body is stored under "get_refund_record_with_number" before success is signalled, and
 * exceptions the OCC handler does not claim go to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * get-refund-record-with-number
 */

public class GetRefundRecordWithNumberCaller extends HKTVCaller {

    public GetRefundRecordWithNumberCaller(Bundle bundle) { super(bundle); }

    @Override
    protected boolean addReplace() { return true; }

    public void fetch(String requestNumber){
        // The qualified name resolves to the same private inner Caller that a plain Caller
        // reference would.
        Runnable caller = new GetRefundRecordWithNumberCaller.Caller(requestNumber);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Request number given to fetch, sent unchanged as the requestNumber query parameter.
         */
        private String mRequestNumber;

        public Caller(String requestNumber) {
            mRequestNumber = requestNumber;
        }

        @Override
        public void cancel() {
            // The request is created only in run, so cancelling a caller that is still waiting for
            // the token is a no-op.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("requestNumber", mRequestNumber));

                }
            };
            // The user id parameter is added after lang and requestNumber, so it comes last in the
            // query string.
            ParamUtils.addUserIdParam(params);
            String urlString = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_REFUND_RECORD_WITH_NUMBER),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, urlString);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // When the OCC handler returns true the error is treated as handled here;
                    // otherwise the entity's exception is reported through failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_refund_record_with_number");
                    successCallback();
                }
            }, false);

            // The app token is attached before the GET; fetch only runs this caller once
            // TokenUtils reports the token ready or releases the queued task.
            mRequest.addOCCAPIAppToken();
            mRequest.get(urlString);
        }
    }

}
