/*
 * Requests the home overlay shortcuts from the OCC API with the language and a fixed shortcut
 * count, then saves the raw response text in the result bundle under "get-home_overlay_shortcut".
 * fetch runs the Caller immediately when the OCC token is ready, or registers it with
 * addOCCTokenWaitingTask otherwise. The base URL comes from getNewOccAPI rather than getOccAPI.
 * Success stores the body before calling successCallback. Errors reach failureCallback only when
 * OCCExceptionHandler does not handle them.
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

public class GetHomeOverlayShortcutCaller extends HKTVCaller {

    public GetHomeOverlayShortcutCaller(Bundle resultBundle) {
        super(resultBundle);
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
        private OCCHttpRequest mRequest;
        /**
         * Fixed at 30 and sent as homeOverlayShortcutsSize. Changing it changes how many shortcuts
         * the request asks for; nothing here trims the response to this size.
         */
        private final int MAX_OTHER_SHORTCUT_SIZE = 30;

        public Caller() {
        }

        @Override
        public void cancel() {
            // Guards against the window before run() has created a request, for example while the
            // task waits for the token.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // With the constant at 30, the query carries lang plus homeOverlayShortcutsSize=30,
            // appended to the base URL after a question mark.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_HOME_OVERLAY_SHORTCUT),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            add(new BasicNameValuePair("homeOverlayShortcutsSize", String.valueOf(MAX_OTHER_SHORTCUT_SIZE)));
                        }
                    }));

            LogUtils.d(TAG, (url));

            HttpRequest.Listener occHttpListener = new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The body is put into the bundle before successCallback, so success handlers
                    // can read it immediately.
                    addResponseToBundle(response.getString(),
                            "get-home_overlay_shortcut");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // This Caller is handed over as the cancellable task. failureCallback runs
                    // only when the handler returns false.
                    boolean exceptionHandled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!exceptionHandled) {
                        failureCallback(response.getException());
                    }
                }
            };

            mRequest = new OCCHttpRequest(occHttpListener, false);

            /* OCCAPI Token */
            mRequest.addOCCAPIAppToken();

            // The app token has already been added, so it is part of the request that get sends.
            mRequest.get(url);
        }
    }
}
