/*
 * Asks the OCC API to unfollow a single page identified by its page code. fetch wraps the code in
 * a Caller and runs it immediately when the OCC token is ready, and otherwise queues it with
 * TokenUtils. run posts code, lang and the parameters added by ParamUtils.addUserIdParam, with the
 * OCC app token attached. The response string is stored under unfollow-page before
 * successCallback, while errors pass through OCCExceptionHandler first.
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

/**
 * Unfollow single page.
 */
public class UnfollowPageCaller extends HKTVCaller {

    public UnfollowPageCaller(Bundle callerBundle) {
        super(callerBundle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Unfollow a page.
     * @param followPage The page code.
     */
    public void fetch(String followPage) {
        Caller caller = new Caller(followPage);

        // Add into waiting list if OCC token is not ready.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    /**
     * The runnable for unfollow page.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Null until run; cancel before that has no effect.
         */
        private OCCHttpRequest mRequest;

        // The param values.
        private String mFollowPage;

        /**
         * Constructor.
         * @param followPage The page code.
         */
        public Caller(String followPage) {
            // Stored as given; a null or empty page code is not rejected here and would be posted
            // as the code value.
            this.mFollowPage = followPage;
        }

        /**
         * Cancel running task.
         */
        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {

            // Create end point and parameters.
            String endPoint = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_UNFOLLOW_PAGE);
            // The page code travels under the key code. lang is read inside run, so it reflects
            // the language at send time.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("code", mFollowPage));
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };

            // Appends to this same list before the post.
            ParamUtils.addUserIdParam(params);

            LogUtils.d(TAG, endPoint);

            // Http request listener.
            HttpRequest.Listener listener = new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "unfollow-page");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // The handler gets this Caller as the cancellable; failure is reported only if
                    // the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true))
                        failureCallback(entity.getException());
                }
            };
            mRequest = new OCCHttpRequest(listener, false);
            mRequest.addOCCAPIAppToken();

            // The token was attached to mRequest just before, so it is part of this post.
            mRequest.post(endPoint, params);
        }
    }
}
