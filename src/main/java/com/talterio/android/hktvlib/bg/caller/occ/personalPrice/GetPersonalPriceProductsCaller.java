/*
 * Fetches a user's personal-price products with a GET request that sends user_id and lang in the
 * query string, with an optional per-instance timeout. fetch builds an inner Caller and runs it
 * immediately when the OCC token is ready, or hands it to TokenUtils to run once the token is
 * available. run fails without a network call if the endpoint is unset, then builds the URL, sets
 * the timeout if one was given, attaches the token and sends. The response body goes into the
 * bundle, and errors pass through OCCExceptionHandler before failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ.personalPrice;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetPersonalPriceProductsCaller extends HKTVCaller {
    public static final String TAG = GetPersonalPriceProductsCaller.class.getSimpleName();
    /**
     * Set once by the constructor and read each time run executes. A value of zero or less leaves
     * the request's own default timeout in place.
     */
    private int timeOutSecond;

    public GetPersonalPriceProductsCaller(Bundle bundle, int timeOutSec) {
        super(bundle);
        timeOutSecond = timeOutSec;
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String userId, String lang) {
        final Caller caller = new Caller(userId, lang);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Implements HKTVAPICancellable so OCCExceptionHandler can receive it and a pending request
     * can be cancelled through mRequest.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private final String mLang;
        private final String mUserId;
        private OCCHttpRequest mRequest;

        public Caller(String userId, String lang) {
            mUserId  = userId;
            mLang = lang;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Only this endpoint constant is checked; a null or empty value fails fast.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_PERSONAL_PRICE_PRODUCTS)) {
                failureCallback(new Exception("Endpoints not exists"));
                return;
            }

            // The URL has the form endpoint + "?" + the query string, which OCCUtils builds from
            // user_id and lang in that order.
            final String getPersonalPriceProductsUrl = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PERSONAL_PRICE_PRODUCTS), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("user_id", mUserId));
                add(new BasicNameValuePair("lang", mLang));
            }}));

            LogUtils.d(TAG, getPersonalPriceProductsUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is stored under "api_personal_price_products" before
                    // successCallback runs, so the data is already in the bundle when listeners
                    // are told of success.
                    addResponseToBundle(entity.getString(), "api_personal_price_products");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity exception) {
                    if (!OCCExceptionHandler.handleOCCHttpException(exception, Caller.this, true)) {
                        failureCallback(exception.getException());
                    }
                }
            }, false);
            // A value of 10 results in setTimeout(10, 10). A value of 0 or less skips the call and
            // keeps the default timeout.
            if(timeOutSecond > 0) {
                mRequest.setTimeout(timeOutSecond, timeOutSecond);
            }
            // Both the timeout and the token are applied before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(getPersonalPriceProductsUrl);
        }
    }
}
