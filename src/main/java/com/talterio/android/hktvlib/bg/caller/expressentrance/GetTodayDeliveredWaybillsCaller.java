/*
 * Sends a GET for the user's waybills delivered today, in the OCC language and with the user id,
 * carrying the app token. It reports the outcome through the base caller's success or failure
 * callback. fetch creates a fresh inner Caller and either runs it at once or parks it with
 * TokenUtils until the OCC token is ready. That Caller owns the request and the fetching flag,
 * which isFetching and cancel read. The flag is set once the endpoint check passes and cleared on
 * success, on an unhandled error and on cancel.
 */
package com.talterio.android.hktvlib.bg.caller.expressentrance;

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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the user's waybills delivered today from the Express Entrance API and stores the raw response in the
 * bundle under "get-today-delivered-waybills".
 */
public class GetTodayDeliveredWaybillsCaller extends HKTVCaller {
    public static final String TAG = "GetTodayDeliveredWaybillsCaller";

    /**
     * The Caller of the latest fetch. It is null before the first fetch and after cancel, so
     * isFetching is then false.
     */
    private Caller mCaller;

    public GetTodayDeliveredWaybillsCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        mCaller = new Caller();
        // When the token is ready the request starts inside this call. Otherwise the same Caller
        // goes to TokenUtils, and isFetching stays false until it actually runs.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    public boolean isFetching() {
        return mCaller != null && mCaller.mFetching;
    }

    public void cancel() {
        if (mCaller != null) {
            mCaller.cancel();
            // Dropping the reference makes isFetching false, and a later fetch starts with a new
            // Caller.
            mCaller = null;
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * True from the moment the request is built until success, an unhandled failure or cancel.
         */
        private boolean mFetching;

        @Override
        public void cancel() {
            if (null != mRequest) {
                mRequest.cancel();
            }
            mFetching = false;
        }

        @Override
        public void run() {
            // The url is the plain concatenation of these two values, so both must be non-empty.
            // If either is empty, failure is reported before mFetching is set.
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.EXPRESS_ENTRANCE_BASE_URL,
                    HKTVLibHostConfig.EXPRESS_ENTRANCE_GET_TODAY_DELIVERED_WAYBILLS)) {
                failureCallback(new Exception("Endpoints or configField not exists"));
                return;
            }
            mFetching = true;
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            // ParamUtils adds the user id parameter to the same list that already holds lang.
            ParamUtils.addUserIdParam(params);
            // The url is the base url, then the path, then "?" and the query string of lang and
            // the user id.
            String url = HKTVLibHostConfig.EXPRESS_ENTRANCE_BASE_URL + HKTVLibHostConfig.EXPRESS_ENTRANCE_GET_TODAY_DELIVERED_WAYBILLS
                    + "?" + OCCUtils.convertToQueryString(params);
            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A true result means the OCC handler took charge of the error, given this
                    // Caller, so neither the flag nor the failure callback is touched here.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        mFetching = false;
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The raw body is stored before successCallback, so whoever handles the
                    // callback finds it in the bundle.
                    addResponseToBundle(response.getString(), "get-today-delivered-waybills");
                    mFetching = false;
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
