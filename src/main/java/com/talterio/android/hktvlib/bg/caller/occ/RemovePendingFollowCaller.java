/*
 * Removes a pending store follow for the current user by POSTing a code, the OCC language code and
 * the user id to the OCC endpoint. fetch passes the store code into a Caller, running it now if
 * the OCC token is ready or queueing it with TokenUtils otherwise. The response string goes into
 * the bundle under "remove-pending-follow" before successCallback. Errors reach failureCallback
 * only when OCCExceptionHandler does not handle them. cancel aborts the request once run has
 * created it.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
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

public class RemovePendingFollowCaller extends HKTVCaller {

    public RemovePendingFollowCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String storeCode) {
        // The Caller itself is queued when the token is not ready, so it runs later with this
        // store code.
        Caller caller = new Caller(storeCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        private String mFollowPage;

        /**
         * The store code from fetch is kept here and sent as the "code" pair.
         */
        public Caller(String page) {
            mFollowPage = page;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REMOVE_PENDING_FOLLOW_STORE);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // fill in the page code
                add(new BasicNameValuePair("code", mFollowPage));
                // Language is read when run executes, so a deferred run uses the language current
                // at that time.
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

                add(new BasicNameValuePair("user_id", TokenUtils.getInstance().getOCCTokenPackage().getOCCUserId()));
            }};
            // Whatever ParamUtils.addUserIdParam adds comes after the code, lang and user_id pairs
            // built above, in the same POST body.
            ParamUtils.addUserIdParam(params);

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "remove-pending-follow");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // A true return means the handler took over the error, so the failure callback
                    // is skipped.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
            }, false);

            // The app token is attached before post() sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, params);
        }
    }
}
