/*
 * Requests the linked-account list for the user id that ParamUtils adds, from the OCC service, and
 * stores the raw reply in the caller's bundle. fetch builds a Caller runnable and either runs it
 * at once, when TokenUtils reports the OCC token ready, or hands it to TokenUtils to wait.
 * Caller.run builds the URL with the language and user-id parameters and sends a GET through
 * OCCHttpRequest. The reply then goes to the success or failure callbacks.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLinkedAccountListCaller extends HKTVCaller {

    public GetLinkedAccountListCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * The Caller is local, so no field keeps it and nothing outside this class can cancel the
     * request; each call starts a separate, independent request.
     */
    public void fetch() {
        Caller caller = new Caller();
        // When the token is ready, run executes on the current thread; otherwise the runnable is
        // queued with TokenUtils rather than sent without a token.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // This endpoint comes from getNewOccAPI, unlike the getOccAPI call used by several
            // other callers here.
            String requestUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_LINKED_ACCOUNT_LIST);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};

            // ParamUtils appends its user-id pair to the same list, so this must happen before the
            // query string is built on the next line.
            ParamUtils.addUserIdParam(params);
            String fullUrl = String.format("%s?%s", requestUrl, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, fullUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // Failure reaches failureCallback only when the OCC handler returns false;
                    // when it returns true, no callback fires from this listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The raw response text is stored under this key before successCallback, so
                    // whatever that callback triggers can read it from the bundle.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-linked-account-list");
                    successCallback();
                }
            }, false);

            // The app token is attached before get, so it is in place when the GET is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.get(fullUrl);
        }
    }
}
