/*
 * Looks up a single record by its requestPk value for the signed-in user from the OCC API, and
 * returns the raw JSON in the bundle. fetch wraps the value in an inner Caller. That runnable runs
 * immediately when the OCC token is ready, or is queued with TokenUtils until it becomes ready.
 * run sends lang, requestPk and the user id as query parameters in a GET carrying the app token.
 * It stores a successful body under "get_record_with_request_pk" and then signals success;
 * exceptions the OCC handler leaves unhandled are passed to failureCallback.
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
 * get-record-with-request-pk
 */

public class GetRecordWithRequestPkCaller extends HKTVCaller {

    public GetRecordWithRequestPkCaller(Bundle bundle) { super(bundle); }

    @Override
    protected boolean addReplace() { return true; }

    public void fetch(String requestPk){
        Runnable caller = new Caller(requestPk);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }


    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The requestPk value passed to fetch, sent unchanged as the requestPk query parameter.
         */
        private String mReqestPK;

        public Caller(String requestPk) {
            mReqestPK = requestPk;
        }

        @Override
        public void cancel() {
            // The null check is needed because the request exists only after run; cancelling a
            // caller still waiting for the token has nothing to stop.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("requestPk", mReqestPK));

                }
            };
            // The user id parameter is added after lang and requestPk, so it appears last in the
            // query string.
            ParamUtils.addUserIdParam(params);
            String urlString = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_RECORD_WITH_REQUEST_PK),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, urlString);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // If the OCC handler deals with the error it returns true and no failure is
                    // reported here; otherwise the entity's exception is forwarded.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is stored before successCallback, so it is already in the bundle
                    // when success is signalled.
                    addResponseToBundle(entity.getString(), "get_record_with_request_pk");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(urlString);
        }
    }
}
