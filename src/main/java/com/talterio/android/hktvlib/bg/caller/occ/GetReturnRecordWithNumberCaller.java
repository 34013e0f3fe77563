/*
 * Retrieves a single return record by its request number from an OCC endpoint and saves the
 * response text into the Bundle given at construction. fetch either runs a Caller at once, when
 * TokenUtils says the OCC token is ready, or queues it to wait for the token. Caller.run assembles
 * lang, requestNumber and the user-id parameter into a query, attaches the app token and issues a
 * GET. Success stores the body under "get_return_record_with_number". Errors go first to
 * OCCExceptionHandler and reach failureCallback only when it does not handle them.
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

public class GetReturnRecordWithNumberCaller  extends HKTVCaller {
    public GetReturnRecordWithNumberCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String requestNumber){
        // The Caller captures the request number now, so the value queued behind a missing token
        // is the one given to this fetch call.
        GetReturnRecordWithNumberCaller.Caller c = new GetReturnRecordWithNumberCaller.Caller(requestNumber);
        if (TokenUtils.getInstance().isOCCTokenReady())
            c.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mRequestNumber;

        public Caller(String requestNumber) {
            mRequestNumber = requestNumber;
        }

        @Override
        public void cancel() {
            // Before run there is no request object yet, so a cancel at that point has nothing to
            // stop.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // lang is read from LanguageCodeUtils when run executes, not when fetch was called, so
            // a deferred Caller uses the language current at send time.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("requestNumber", mRequestNumber));
            }};
            // User id is appended to the same list, so it is encoded in the same query string as
            // lang and requestNumber.
            ParamUtils.addUserIdParam(params);
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_RETURN_RECORD_WITH_NUMBER),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Passing Caller.this gives the handler the object it can cancel; a true
                    // return means the error is consumed and no failure callback fires.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_return_record_with_number");
                    successCallback();
                }
            }, false);
            // mRequest is set before get, which keeps cancel able to reach a request that is in
            // flight.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
