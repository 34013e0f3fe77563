/*
 * Fetches the review sort data for a community user, either the signed-in user or one named by
 * primary key, and hands the response string to addResponseToBundle under "get-user-sort". fetch
 * runs an inner Caller immediately when the OCC token is ready, or queues it with TokenUtils. run
 * chooses the endpoint, fails early on an empty one, adds only the language pair, and sends a GET
 * with the app token. Results go to the inherited success or failure callbacks.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetCommunityUserReviewsSortCaller extends HKTVCaller {

    /********************************
     *		Constructor
     ********************************/
    public GetCommunityUserReviewsSortCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    /********************************
     *		Fetch API
     ********************************/
    public void fetch(String userPK, boolean isMySelf) {

        // The Caller is built before the token check so that the same object can either run now or
        // later from the TokenUtils queue.
        Caller caller = new Caller(userPK, isMySelf);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /********************************
     *		Caller
     ********************************/
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        private String mUserPK;
        private Boolean isMySelf;

        public Caller(String userPK, boolean isMySelf) {
            mUserPK = userPK;
            this.isMySelf = isMySelf;
        }

        /** API Action **/
        @Override
        public void cancel(){
            // The null check covers cancel arriving before run has created the request, such as
            // while the Caller waits for the token.
            if(mRequest != null) {
                mRequest.cancel();
            }
        }


        /** Main **/
        @Override
        public void run() {
            String url;

            // The own-user endpoint ignores mUserPK. For another user, the literal "{{user_pk}}"
            // in the endpoint template is replaced by the key.
            if(isMySelf) {
                url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_MY_USER_SORT);
            } else {
                url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_USER_SORT)
                        .replaceAll("\\{\\{user_pk\\}\\}", mUserPK);
            }

            // An empty endpoint makes failureCallback receive an IllegalAccessException and stops
            // before any request is created.
            if(TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            url = String.format("%s?%s",
                    url,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        // The language code, read when run executes, is the only query pair this
                        // endpoint gets.
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity res) {
                    // The exception reaches failureCallback only when the OCC exception handler
                    // returns false; a true result leaves the error to that handler.
                    if(!OCCExceptionHandler.handleOCCHttpException(res, Caller.this, true)) {
                        failureCallback(res.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity res) {
                    addResponseToBundle(res.getString(), "get-user-sort");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
