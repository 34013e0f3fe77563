/*
 * Posts a JSON search body to the KWS endpoint and stores the raw reply in the caller's bundle
 * under "api_post_api_search". fetch wraps the body in a Caller, which runs at once when the OCC
 * token is ready and is otherwise queued with TokenUtils until the token arrives. The Caller picks
 * a logged-in or anonymous API key and sets the request headers before posting. The listener
 * either reports failure or saves the response and then reports success.
 */
package com.talterio.android.hktvlib.bg.caller.kws;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KWSSearchCaller extends HKTVCaller {

    private static final String TAG = "KWSSearchCaller";

    public KWSSearchCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        // Returns false, where the leaderboard caller returns true; the base HKTVCaller reads this
        // value.
        return false;
    }

    public void fetch(final String postBody) {
        final Caller caller = new Caller(postBody);
        // The request never goes out before the OCC token is ready; the same Caller object is
        // queued so it can later be run or cancelled.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Stays null until run gets past its checks, so cancel before that point, or after a
         * failed check, does nothing.
         */
        private OCCHttpRequest mRequest;

        private final String postBody;

        public Caller(String postBody) {
            this.postBody = postBody;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // A null or empty endpoint fails the call before any key lookup or header work.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.getKWSEndpoint())) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // A guest token package counts as not logged in, so it gets the anonymous key even
            // when HKTVLib reports a login.
            boolean isLoggedIn = HKTVLib.isLoggedIn()
                    && TokenUtils.getInstance().getOCCTokenPackage() != null
                    && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount();

            String authKey;
            if (isLoggedIn) {
                authKey = OCCSystemConfig.KWS_APP_SEARCH_KEY_LOGIN;
            } else {
                authKey = OCCSystemConfig.KWS_APP_SEARCH_KEY_ANONYMOUS;
            }

            // Either key constant may be empty, and the call fails before any request is built.
            if (StringUtils.isNullOrEmpty(authKey)) {
                failureCallback(new Exception("No Auth Key"));
                return;
            }

            String url = HKTVLibHostConfig.getKWSEndpoint();

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("Authorization", "ApiKey " + authKey));

            // The mall user id is read for every request, but only logged-in requests send it as
            // HKTV-PKEY.
            long pkey = TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId();
            if (isLoggedIn) {
                nameValuePairs.add(new BasicNameValuePair("HKTV-PKEY", String.valueOf(pkey)));
            }

            LogUtils.d(TAG, url);

            // On error, OCCExceptionHandler gets this Caller as the cancellable first, and
            // failureCallback runs only when the handler returns false.
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "api_post_api_search");
                    successCallback();
                }
            }, false);
            mRequest.setHeaders(nameValuePairs);
            // The body is sent unchanged as application/json, with the ApiKey Authorization header
            // set above.
            mRequest.post(url, postBody, "application/json");
        }
    }
}
