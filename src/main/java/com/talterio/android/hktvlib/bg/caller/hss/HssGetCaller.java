/*
 * Shared request path of the HSS callers: a subclass names its endpoint and its bundle key.
 * request builds a fresh Caller for each call, holding the key and any extra query parameters. The
 * Caller checks the endpoint, puts lang ahead of the extra params, attaches the app token and
 * sends the GET. The body lands in the bundle before successCallback fires. Errors go first to
 * OCCExceptionHandler and reach failureCallback only when it does not handle them.
 */
package com.talterio.android.hktvlib.bg.caller.hss;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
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
import java.util.Arrays;
import java.util.List;

/**
 * A GET to an HSS endpoint in the current OCC language with the app token, made now when the OCC
 * token is ready, else once it is; the response is stored under the bundle key. With
 * endpointRequired, a missing endpoint fails the call before any request.
 */
abstract class HssGetCaller extends HKTVCaller {
    /**
     * Only when this is true does an empty endpoint stop the call. Otherwise getHssAPI is still
     * asked for a url built from the null or empty endpoint.
     */
    private final boolean mEndpointRequired;

    HssGetCaller(Bundle bundle, boolean endpointRequired) {
        super(bundle);
        mEndpointRequired = endpointRequired;
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The HSS endpoint, read when the request is made.
     */
    protected abstract String getEndpoint();

    /**
     * Each call gets its own Caller, so concurrent requests keep separate keys and params. This
     * class keeps no reference to the Caller.
     */
    void request(String bundleKey, NameValuePair... moreParams) {
        Caller caller = new Caller(bundleKey, moreParams);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private final String mBundleKey;
        /**
         * This is an empty array when the subclass passes no extras, as CountCaller and
         * LiveDataCaller do.
         */
        private final NameValuePair[] mMoreParams;
        private OCCHttpRequest mRequest;

        Caller(String bundleKey, NameValuePair[] moreParams) {
            mBundleKey = bundleKey;
            mMoreParams = moreParams;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // getEndpoint is read here at send time, so a config value set after the caller was
            // built is still used.
            if (mEndpointRequired && StringUtils.isNullOrEmpty(getEndpoint())) {
                failureCallback(new Exception("Endpoints or configField not exists"));
                return;
            }
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            // Extra params follow lang. For example, request(key) with no extras yields a query
            // holding only lang.
            params.addAll(Arrays.asList(mMoreParams));
            String url = String.format("%s?%s", HKTVLibHostConfig.getHssAPI(getEndpoint()),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), mBundleKey);
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // A true result means the OCC handler took charge of the error, given this
                    // Caller, and no failure is reported here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);
            // The app token must be attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
