/*
 * Loads the return-record list for one order from an OCC endpoint and stores the response text in
 * the caller's Bundle. fetch creates a Caller holding the order id. It runs the Caller immediately
 * if the OCC token is ready and otherwise parks it with TokenUtils until the token is available.
 * run sends an authenticated GET whose listener saves the body and calls successCallback. On error
 * the listener lets OCCExceptionHandler try first and only falls back to failureCallback when the
 * handler declines it.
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

public class GetReturnRecordListCaller extends HKTVCaller {
    public GetReturnRecordListCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String orderId){
        GetReturnRecordListCaller.Caller c = new GetReturnRecordListCaller.Caller(orderId);
        if (TokenUtils.getInstance().isOCCTokenReady())
            c.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
    }

    /**
     * Acts as both the deferred task given to TokenUtils and the cancellable handed to
     * OCCExceptionHandler, so one object ties the pending request to its error handling.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mOrderId;

        public Caller(String orderId) {
            mOrderId = orderId;
        }

        @Override
        public void cancel() {
            // The null check covers a cancel issued before run has created the request.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // The order id is sent under the query name orderCode, after lang.
                add(new BasicNameValuePair("orderCode", mOrderId));
            }};
            ParamUtils.addUserIdParam(params);
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_RETURN_RECORD_LIST),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is stored under the key "get_valid_sku_list", so readers of this
                    // Bundle must use that key for the return-record list.
                    addResponseToBundle(entity.getString(), "get_valid_sku_list");
                    successCallback();
                }
            }, false);
            // The OCC app token is added before get so it travels with the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
