/*
 * Fetches the report SKUs for one request number from an OCC endpoint and keeps the raw response
 * text in the caller's Bundle. fetch wraps the number in a Caller runnable. It runs the Caller
 * straight away when TokenUtils reports the OCC token ready, and otherwise queues it with
 * TokenUtils. Caller.run builds the query, attaches the OCC app token and sends a GET. Its
 * listener either stores the body under "get_report_skus" and signals success, or hands the error
 * to OCCExceptionHandler and falls back to failureCallback.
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

public class GetReportSkusCaller extends HKTVCaller {
    public GetReportSkusCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String requestNumber){
        GetReportSkusCaller.Caller c = new GetReportSkusCaller.Caller(requestNumber);
        // When the token is ready the request is built and sent synchronously on the thread that
        // called fetch; otherwise the Caller is held by TokenUtils as a waiting task.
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
            // mRequest is only assigned inside run, so cancelling a Caller that is still waiting
            // for the token does nothing.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // The double-brace initialiser is an anonymous ArrayList subclass, which is how it can
            // read mRequestNumber from the enclosing Caller; lang goes in before requestNumber.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("requestNumber", mRequestNumber));
            }};
            // The list is handed over before conversion, so anything addUserIdParam appends lands
            // in the query after requestNumber.
            ParamUtils.addUserIdParam(params);
            // Endpoint and query are joined with one '?': endpoint E and query
            // lang=x&requestNumber=R1 give E?lang=x&requestNumber=R1.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_REPORT_SKUS),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // The handler receives this Caller as its cancellable. Only when it returns
                    // false is the entity's exception reported through failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_report_skus");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
