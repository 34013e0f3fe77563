/*
 * Follows a KOL media page for the current user with a POST to the OCC follow-KOL-media endpoint.
 * fetch runs a Caller at once when the OCC token is ready, or else hands that same Caller to
 * TokenUtils to run later. The form carries the page as contentId, plus the language and the
 * user-id parameter. A success stores the body in the bundle under "follow-media-page". An error
 * is first offered to OCCExceptionHandler and is reported as failure only when that handler does
 * not take it.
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

/**
 * Follow KOL (key opinion leader) Media Page
 */
public class FollowKOLMediaCaller extends HKTVCaller {
    public FollowKOLMediaCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The content id of the page to follow, sent as the contentId parameter.
         */
        private String mFollowPage;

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
            // The endpoint is resolved with getOccAPI, whereas the delete callers use
            // getNewOccAPI.
            final String urlStr = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_FOLLOW_KOL_MEDIA);
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("contentId", mFollowPage));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            // The user-id pair is appended after contentId and lang.
            ParamUtils.addUserIdParam(params);

            LogUtils.d(TAG, urlStr);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The handler receives this Caller and the true flag. A false return means it
                    // did not take the error, so failure is reported with the response's
                    // exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "follow-media-page");
                    successCallback();
                }
            }, false);
            // The app token is attached before post, so the request carries it.
            mRequest.addOCCAPIAppToken();
            mRequest.post(urlStr, params);
        }
    }

    public void fetch(String followPage) {
        FollowKOLMediaCaller.Caller caller = new FollowKOLMediaCaller.Caller(followPage);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The Caller itself is the queued task, so the same object runs once the token is
            // ready.
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }
}
