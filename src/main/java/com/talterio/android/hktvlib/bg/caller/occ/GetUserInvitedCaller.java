/*
 * Asks the service which users a given user has invited, using a signed query, and stores the
 * response text in the HKTVCaller bundle. fetch() wraps the user id in a Caller. That Caller runs
 * immediately when the OCC token is ready and is otherwise handed to TokenUtils. run() first
 * checks that the endpoint is configured and fails early if it is not. It then builds user and
 * lang parameters, lets ParamUtils sign them, sends a GET with the OCC app token, and reports
 * through successCallback or failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUserInvitedCaller extends HKTVCaller{

    public GetUserInvitedCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace(){
        return true;
    }

    public void fetch(long muid){
        Caller runner = new Caller(muid);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            runner.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(runner);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable{

        private OCCHttpRequest mRequest;

        /**
         * The user id is final and fixed at construction, so a deferred run uses the id given to
         * fetch().
         */
        private final long mMuid;

        public Caller(long muid){
            mMuid = muid;
        }

        @Override
        public void cancel(){
            // When run() stopped at the empty-endpoint check or has not run yet, mRequest is null
            // and nothing is cancelled.
            if(mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // A null or empty endpoint string fails here through failureCallback and returns
            // before any request is built. As a result, mRequest stays null.
            if (TextUtils.isEmpty(HKTVLibHostConfig.CNY_GAME_GET_USER_INVITED)) {
                failureCallback(new IllegalStateException("no longer support"));
                return;
            }
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(){
                {
                    // Concatenating with an empty string writes the long in decimal, so 12345
                    // becomes user=12345.
                    add(new BasicNameValuePair("user", mMuid+""));
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };
            // Sign the query parameters with the endpoint path
            ParamUtils.addAPISignatureParam(Uri.parse(HKTVLibHostConfig.CNY_GAME_GET_USER_INVITED).getPath(), params);
            // The URL is built only after signing, so whatever the signing step put into params is
            // part of the query string.
            String requestURL = String.format("%s?%s",
                    HKTVLibHostConfig.CNY_GAME_GET_USER_INVITED,
                    OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, requestURL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseObj) {
                    // The body is stored under this key before successCallback() so listeners can
                    // read it.
                    addResponseToBundle(responseObj.getString(), "get-user_invited");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseObj) {
                    // failureCallback fires only when OCCExceptionHandler returns false for this
                    // Caller.
                    if(!OCCExceptionHandler.handleOCCHttpException(responseObj, Caller.this, true)){
                        failureCallback(responseObj.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(requestURL);

        }
    }
}
