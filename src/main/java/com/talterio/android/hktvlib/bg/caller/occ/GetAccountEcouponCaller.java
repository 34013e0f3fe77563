/*
 * Fetches one page of the account's e-coupons with a GET to the OCC account-ecoupon endpoint.
 * fetch builds a Caller from an offset and a limit, then either runs it immediately when the OCC
 * token is ready or queues it with TokenUtils. The page values, the language and the user id
 * become the query string. A success stores the body in the bundle under "get-account-ecoupon". An
 * error that OCCExceptionHandler does not take is reported as failure.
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

public class GetAccountEcouponCaller extends HKTVCaller {
    public GetAccountEcouponCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The offset and limit are kept as decimal strings because the request parameters are
         * text; for example, offset 2 becomes "2".
         */
        private String mOffset;
        private String mLimit;

        public Caller(int offset, int limit) {
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String api = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ACCOUNT_ECOUPON);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // The offset is sent as currentPage and the limit as pageSize, so fetch(2, 20)
                // yields currentPage=2 and pageSize=20.
                add(new BasicNameValuePair("currentPage", mOffset));
                add(new BasicNameValuePair("pageSize", mLimit));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            // The user-id pair is added after lang and before the query string is built, so it
            // appears in the URL too.
            ParamUtils.addUserIdParam(params);
            // The parameters travel in the URL because the request is a GET; the API address and
            // the converted query string are joined with a question mark.
            String url = String.format("%s?%s",
                    api,
                    OCCUtils.convertToQueryString(params)
            );
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The handler receives this Caller; only when it returns false is the
                    // response's exception passed to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-account-ecoupon");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();

            mRequest.get(url);
        }
    }

    /**
     * The offset and limit are passed through as given, and a new Caller and request are made on
     * every call.
     */
    public void fetch(int offset, int limit) {
        Caller caller = new Caller(offset, limit);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }
}
