/*
 * Loads the hot search keyword list from the OCC API for the current language and last seen zone.
 * The raw response text goes into the result bundle under "get_list_hot_keywords". fetch runs the
 * Caller straight away when the OCC token is ready, otherwise it registers it with
 * addOCCTokenWaitingTask. The base URL comes from getNewOccAPI. Success stores the body and then
 * calls successCallback. Errors pass through OCCExceptionHandler, and failureCallback is called
 * only when that handler returns false.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetHotSearchKeywordsCaller extends HKTVCaller {

    public GetHotSearchKeywordsCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Null until run() builds the request, so cancel() on a task still waiting for the token
         * has no effect.
         */
        private OCCHttpRequest mRequest;

        public Caller() {
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Both parameters are read when run() executes, so a delayed task sends the language
            // and zone current at that time.
            String url = String.format("%s?%s", HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_LIST_HOT_SEARCH_KEYWORDS),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){
                                {
                                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                    // TextUtils.isEmpty treats null and "" alike, so with no last
                                    // seen zone the request sends zone=default; any other stored
                                    // zone is sent as is.
                                    add(new BasicNameValuePair("zone", TextUtils.isEmpty(ZoneUtils.getLastSeenZone()) ? "default" : ZoneUtils.getLastSeenZone()));
                                }
                            }));

            LogUtils.d(TAG, url);

            HttpRequest.Listener occHttpListener = new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Stored before successCallback so success listeners can already read it from
                    // the bundle.
                    addResponseToBundle(response.getString(), "get_list_hot_keywords");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Passes this Caller as the cancellable task. Only an unhandled error reaches
                    // failureCallback with the response's exception.
                    boolean exceptionHandled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!exceptionHandled) {
                        failureCallback(response.getException());
                    }
                }
            };

            // Each run builds a new request and overwrites mRequest, so cancel() only affects the
            // most recent one.
            mRequest = new OCCHttpRequest(occHttpListener, false);

            /* OCCAPI Token */
            mRequest.addOCCAPIAppToken();

            // The token is attached before get, which is what sends the request.
            mRequest.get(url);
        }
    }
}
