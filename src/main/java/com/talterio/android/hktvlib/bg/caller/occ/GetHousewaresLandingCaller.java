/*
 * Fetches the housewares landing content from the OCC API, with only the language as a query
 * parameter. The raw response text is stored in the result bundle under "get-housewares-landing".
 * fetch runs the Caller immediately when TokenUtils reports the OCC token ready, and otherwise
 * passes it to addOCCTokenWaitingTask. Success saves the body and then calls successCallback.
 * Errors go to OCCExceptionHandler first and reach failureCallback only when unhandled.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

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
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetHousewaresLandingCaller extends HKTVCaller {

    public GetHousewaresLandingCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Each call creates its own Caller, so repeated calls send separate requests with nothing
     * shared between them.
     */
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
         * Remains null until run() executes, which makes cancel() a no-op for a task still waiting
         * on the token.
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
            // The language is looked up at run time, so a task that waited for the token sends the
            // language current when it finally runs.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOUSEWARES_LANDING),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }
                    }));

            LogUtils.d(TAG, (url));

            HttpRequest.Listener occHttpListener = new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Saving the body before successCallback lets code reacting to success read it
                    // from the bundle.
                    addResponseToBundle(response.getString(),
                            "get-housewares-landing");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // This Caller is supplied as the cancellable task. A false result sends the
                    // response's exception to failureCallback.
                    boolean exceptionHandled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!exceptionHandled) {
                        failureCallback(response.getException());
                    }
                }
            };

            mRequest = new OCCHttpRequest(occHttpListener, false);

            /* OCCAPI Token */
            mRequest.addOCCAPIAppToken();

            // The app token has been added just before this, so the GET goes out with it attached.
            mRequest.get(url);
        }
    }
}
