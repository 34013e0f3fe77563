/*
 * Fetches the current customer's profile once the OCC token is ready: fetch either runs a Caller
 * at once or queues it with TokenUtils until the token arrives. Caller reads the profile path from
 * the Solnobex ecom host config and builds a GET URL whose query holds the language and the user
 * id. It sends that URL through an OCCHttpRequest that carries the OCC app token. A success stores
 * the raw body in the shared bundle; a missing path or an error that OCCExceptionHandler does not
 * take is reported as failure.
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the customer profile from the Solnobex ecom host and stores the raw response in the
 * bundle under "customer_profile".
 */
public class CustomerProfileCaller extends HKTVCaller {
    private static final String TAG = CustomerProfileCaller.class.getSimpleName();
    /**
     * Used by the inner Caller when it logs, so its entries carry this class's simple name.
     */
    static String getTag() { return TAG; }

    public CustomerProfileCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Kept so that cancel can stop the request in flight. It stays null until run builds it,
         * so a cancel before then does nothing.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // A null SOLNOBEX_ECOM config and an empty profile path both collapse to an empty
            // string, so the single check below covers both cases.
            String path = (HKTVLibHostConfig.SOLNOBEX_ECOM != null && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.SOLNOBEX_ECOM.getCustomerProfile())) ?
                    HKTVLibHostConfig.SOLNOBEX_ECOM.getCustomerProfile() : "";
            if (StringUtils.isNullOrEmpty(path)) {
                // With no configured path, failure is reported with a null exception and nothing
                // is sent.
                failureCallback(null);
                return;
            }

            String fullUrl = HKTVLibHostConfig.getSolnobexEcomFullUrl(path);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            // The user-id pair is appended after lang and before the query string is built, so
            // both parameters end up in the GET URL.
            ParamUtils.addUserIdParam(params);
            String url = String.format("%s?%s", fullUrl, OCCUtils.convertToQueryString(params));

            LogUtils.d(CustomerProfileCaller.getTag(), url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // OCCExceptionHandler gets the first chance at the error and is given this
                    // Caller. Only a false return reports failure with the response's exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // A null response ends the handler without storing data or calling either
                    // callback.
                    if (response == null) {
                        return;
                    }

                    addResponseToBundle(response.getString(), "customer_profile");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }
}
