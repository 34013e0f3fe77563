/*
 * Posts a request that activates personal coupons, optionally tagged with a trigger, and stores
 * the raw response in the result Bundle. fetch either runs the inner Caller at once, when the OCC
 * token is ready, or hands it to TokenUtils. run first checks that the endpoint constant is set.
 * It then builds language, optional trigger and user-id pairs, sends them as both the URL query
 * and the POST body with the OCC app token, and routes the result to the callbacks.
 * OCCExceptionHandler sees exceptions first.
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

public class PostActivatedPersonalCouponCaller extends HKTVCaller {

    public PostActivatedPersonalCouponCaller(Bundle returnData) {
        super(returnData);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * trigger may be null or empty; it only decides whether a trigger pair is sent.
     */
    public void fetch(String trigger) {
        Caller caller = new Caller(trigger);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private String mTrigger;
        private OCCHttpRequest mRequest;

        public Caller(String trigger) {
            mTrigger = trigger;
        }

        @Override
        public void cancel() {
            // Cancelling before run, or after run returned early for a missing endpoint, finds
            // mRequest null and does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Checks the raw endpoint constant before getOccAPI is called. When it is empty,
            // failureCallback gets EndpointMissingException and no request is made.
            if(TextUtils.isEmpty(HKTVLibHostConfig.OCC_POST_ACTIVATED_COUPON)){
                failureCallback(new EndpointMissingException());
                return;
            }

            String API = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_POST_ACTIVATED_COUPON);
            // The initializer block runs when the list is created, so mTrigger is read at that
            // moment. With trigger "x" the list is [lang, trigger=x]; with null or "" it is just
            // [lang], and user-id pairs follow in either case.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                if (!TextUtils.isEmpty(mTrigger)) {
                    add(new BasicNameValuePair("trigger", mTrigger));
                }
            }};

            ParamUtils.addUserIdParam(params);

            // The same pairs are serialized into the query string here and passed again as the
            // POST body below, so the server receives them in both places.
            String url = String.format("%s?%s", API, OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback runs only when OCCExceptionHandler returns false for this
                    // Caller.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Stored under "get-activate-personal-coupon", followed by successCallback.
                    addResponseToBundle(response.getString(), "get-activate-personal-coupon");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, params);
        }
    }
}
