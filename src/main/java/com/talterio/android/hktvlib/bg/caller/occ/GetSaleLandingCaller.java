/*
 * Loads one page of sale-landing data from an OCC endpoint, filtered by a caller-supplied filter,
 * and stores the response text in the Bundle. fetch turns the filter, offset and limit into a
 * Caller. It runs the Caller immediately when the OCC token is ready and otherwise queues it with
 * TokenUtils. run maps the arguments into filter, lang, currentPage and pageSize query parameters,
 * adds the user id, attaches the app token and sends a GET. Success saves the body under
 * "get-sale-landing"; errors go through OCCExceptionHandler before failureCallback.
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

public class GetSaleLandingCaller extends HKTVCaller {
    public GetSaleLandingCaller(Bundle bundle) {
        super(bundle);
    }


    @Override
    protected boolean addReplace() {
        // This caller answers false here, where the other callers in this package answer true.
        return false;
    }

    public void fetch(String filter,int offset,int limit){
        // Each fetch builds a fresh Caller, so separate pages are separate requests with their own
        // cancel handle.
        Caller c = new Caller(filter,offset,limit);
        if (TokenUtils.getInstance().isOCCTokenReady())
            c.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
    }


    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mFilter;
        private String mOffset;
        private String mLimit;

        public Caller(String filter,int offset,int limit) {
            mFilter = filter;
            // Numbers are turned into strings once at construction because BasicNameValuePair
            // takes string values; offset 2 and limit 20 become "2" and "20".
            mOffset = String.valueOf(offset);
            mLimit = String.valueOf(limit);
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // Parameter order in the query is filter, lang, currentPage, pageSize, then
                // whatever addUserIdParam adds.
                add(new BasicNameValuePair("filter", mFilter));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // The offset argument is sent as currentPage, so it is passed through unchanged as
                // a page index: fetch(f, 3, 20) sends currentPage=3&pageSize=20.
                add(new BasicNameValuePair("currentPage", mOffset));
                add(new BasicNameValuePair("pageSize", mLimit));
            }};
            ParamUtils.addUserIdParam(params);
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_SALE_LANDING),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Failure is reported only when OCCExceptionHandler returns false for this
                    // Caller.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-sale-landing");
                    successCallback();
                }
            }, false);
            // The token is attached before get so the request carries it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
