/*
 * Requests a token from the OCC login endpoint by posting a client id and a fixed grant type, plus
 * a username and an access token when present. Unlike the other callers here, fetch runs the
 * Caller at once without checking TokenUtils, and the request is sent without addOCCAPIAppToken.
 * The response text is stored in the bundle under "get_clare_token" before successCallback.
 * Exceptions go to the OCC exception handler first and reach failureCallback only if it does not
 * consume them.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ClareTokenCaller extends HKTVCaller {

    public ClareTokenCaller(Bundle eventBudle) {
        super(eventBudle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String userId, String occToken) {

        Caller caller = new Caller(userId, occToken);

        // Runs on the calling thread at once; there is no token-ready check or waiting task here.
        caller.run();

    }

    public class Caller implements Runnable, HKTVAPICancellable{

        private final String mUserId;
        private final String mOCCToken;
        private OCCHttpRequest mRequest;

        public Caller(String userid, String occToken){
            mUserId = userid;
            mOCCToken = occToken;
        }

        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();

        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccLoginAPI(HKTVLibHostConfig.OCC_LOGIN);
            // Adds type=h as the only query parameter by plain string concatenation, with no
            // encoding and no check for an existing query.
            url = url +"?type=h";
            List<NameValuePair> postBodyList = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
                add(new BasicNameValuePair("grant_type", "hktv-chatbot-user"));
            }};
            // A null or empty user id or token is left out of the body instead of being sent as an
            // empty value; with both empty, only client_id and grant_type are posted.
            if ( !TextUtils.isEmpty(mUserId) ) {
                postBodyList.add(new BasicNameValuePair("username", mUserId));
            }
            if ( !TextUtils.isEmpty(mOCCToken) ) {
                postBodyList.add(new BasicNameValuePair("access_token", mOCCToken));
            }

            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    boolean isConsumed = OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true);
                    if (!isConsumed) {
                        ClareTokenCaller.this.failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "get_clare_token");
                    ClareTokenCaller.this.successCallback();
                }
            }, false)).post(url, postBodyList);

        }
    }
}
