/*
 * Follows a page for the current user with a POST to the OCC follow-page endpoint. fetch runs a
 * Caller immediately when the OCC token is ready, or else queues that Caller with TokenUtils. The
 * form holds the page as code, the language and the user-id parameter. A success stores the body
 * in the bundle under "follow-page". An error goes first to OCCExceptionHandler and is reported as
 * failure only if that handler returns false.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FollowPageCaller extends HKTVCaller {


    public FollowPageCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The page identifier, sent under the form key code rather than contentId.
         */
        private String mFollowPage;

        /**
         * Only stores the page; nothing is sent until run is called.
         */
        public Caller(String followPage) {
            this.mFollowPage = followPage;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String urlStr = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_FOLLOW_PAGE);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("code", mFollowPage));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            // The user-id pair follows code and lang in the posted form.
            ParamUtils.addUserIdParam(params);

            LogUtils.d(TAG, urlStr);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A true return from the handler means it took the error, and then neither
                    // callback is called here.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The raw body is stored under "follow-page" before successCallback is
                    // signalled.
                    addResponseToBundle(response.getString(), "follow-page");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.post(urlStr, params);
        }
    }

    public void fetch(String followPage) {
        FollowPageCaller.Caller caller = new FollowPageCaller.Caller(followPage);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The Caller waits in the TokenUtils queue until the OCC token is ready.
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }
}
