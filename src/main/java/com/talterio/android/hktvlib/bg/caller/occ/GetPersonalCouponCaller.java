/*
 * Fetches personal coupons for the user-id parameter and stores the raw response in the bundle
 * under "get-personal-coupons". fetch runs a Caller at once when the OCC token is ready, and
 * otherwise queues it with TokenUtils. run stops early with EndpointMissingException when the
 * endpoint key is empty. Otherwise it builds the query, applies an optional timeout and sends a
 * GET with the app token.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.EndpointMissingException;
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

public class GetPersonalCouponCaller extends HKTVCaller {

    /**
     * Timeout in seconds for the request. The default of -1, like any value of zero or below,
     * leaves the request's own timeout unchanged; with 10, run calls setTimeout(10, 10).
     */
    private int timeOutSec = -1;

    public GetPersonalCouponCaller(Bundle bundle) {
        super(bundle);
    }

    public GetPersonalCouponCaller(Bundle bundle, int timeOutSec){
        super(bundle);
        this.timeOutSec = timeOutSec;
    }

    @Override
    protected boolean addReplace() {
       return true;
    }

    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }


    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if(mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // This check runs before any request is built. When the endpoint is missing, mRequest
            // stays null, cancel does nothing and failure is reported with
            // EndpointMissingException.
            if(TextUtils.isEmpty(HKTVLibHostConfig.OCC_GET_PERSONAL_COUPON)){
                failureCallback(new EndpointMissingException());
                return;
            }

            ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            // ParamUtils adds its user-id parameter to the list before the list becomes the query
            // string.
            ParamUtils.addUserIdParam(paramList);
            String params = OCCUtils.convertToQueryString(paramList);
            String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PERSONAL_COUPON), params);
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity httpEntity) {
                    // A true result means the OCC handler has dealt with the error and nothing
                    // more is reported. Otherwise failure carries the entity's exception, and the
                    // error body is not stored.
                    if(!OCCExceptionHandler.handleOCCHttpException(httpEntity, Caller.this, true)) {
                        failureCallback(httpEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity httpEntity) {
                    addResponseToBundle(httpEntity.getString(), "get-personal-coupons");
                    successCallback();
                }
            }, false);
            if(timeOutSec > 0){
                mRequest.setTimeout(timeOutSec, timeOutSec);
            }

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
