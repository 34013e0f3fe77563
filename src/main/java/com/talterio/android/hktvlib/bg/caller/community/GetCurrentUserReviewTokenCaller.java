/*
 * Sends a GET request for the current user's review token to a community endpoint and reports the
 * outcome through the HKTVCaller callbacks. Each fetch overload packs its arguments into a private
 * Caller. It runs that Caller at once when TokenUtils reports the OCC token ready, or otherwise
 * queues it as a TokenUtils waiting task. Caller.run resolves the endpoint and builds the query
 * from the fields its constructor enabled. It also keeps the live OCCHttpRequest so that cancel
 * can reach it.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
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

public class GetCurrentUserReviewTokenCaller extends HKTVCaller {
    public GetCurrentUserReviewTokenCaller(Bundle args) {
        super(args);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Sends both is_token_consumed and is_token_expired. The Caller is built here, so its
     * arguments are fixed even if it runs later, once the token is ready.
     */
    public void fetch(final String key,
                      final String value,
                      final boolean tokenConsumed,
                      final boolean isTokenExpire) {
        final Caller c = new Caller(key, value, tokenConsumed, isTokenExpire);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    c.run();
                }
            });

        }
    }

    /**
     * Sends is_token_consumed but never is_token_expired, because this Caller constructor leaves
     * mPassTokenExpireField false.
     */
    public void fetch(final String key,
                      final String value,
                      final boolean tokenConsumed) {

        final Caller c = new Caller(key, value, tokenConsumed);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    c.run();
                }
            });

        }
    }
    /**
     * Sends neither flag, only the key/value pair (when both are non-empty) and lang.
     */
    public void fetch(final String key,
                      final String value) {

        final Caller c = new Caller(key, value);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    c.run();
                }
            });

        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private final boolean mTokenConsumed;
        private final String mKey;
        private final String mValue;
        private boolean mIsTokenExpire;

        /**
         * Only the four-argument constructor sets this; it decides whether is_token_expired is
         * added to the query.
         */
        private boolean mPassTokenExpireField = false;
        /**
         * This is false only for the two-argument constructor; when it is false, mTokenConsumed is
         * ignored and is_token_consumed is left out of the query.
         */
        private final boolean passTokenConsumed;

        /**
         * Stays null until run creates the request, so cancel called before run does nothing.
         */
        private OCCHttpRequest mHttpRequest;
        private Caller(String key,
                       String value,
                       boolean tokenConsumed,
                       boolean isTokenExpire) {
            passTokenConsumed = true;
            mTokenConsumed = tokenConsumed;
            mKey = key;
            mValue = value;
            mIsTokenExpire = isTokenExpire;
            mPassTokenExpireField = true;
        }

        private Caller(String key,
                       String value,
                       boolean tokenConsumed) {
            passTokenConsumed = true;
            mTokenConsumed = tokenConsumed;
            mKey = key;
            mValue = value;
        }

        private Caller(String key,
                       String value) {
            passTokenConsumed = false;
            mTokenConsumed = false;
            mKey = key;
            mValue = value;
        }

        @Override
        public void cancel() {
            if(mHttpRequest != null)
                mHttpRequest.cancel();
        }

        @Override
        public void run() {
            String communityAPI = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_CURRENT_USER_REVIEW_TOKEN);
            // With no endpoint configured, failureCallback gets an IllegalAccessException and no
            // request is made.
            if(TextUtils.isEmpty(communityAPI)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            String url = String.format(
                    "%s?%s"
                    , communityAPI
                    , OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        // The pair is added only when both key and value are non-empty; a lone key
                        // or value is dropped rather than sent.
                        if(!TextUtils.isEmpty(mValue) && !TextUtils.isEmpty(mKey)) {
                            add(new BasicNameValuePair(mKey, mValue));
                        }

                        // Example: fetch(key, value, true) gives is_token_consumed=true and no
                        // is_token_expired, while fetch(key, value) gives neither flag.
                        if(passTokenConsumed) {
                            add(new BasicNameValuePair("is_token_consumed", mTokenConsumed ? "true" : "false"));
                        }

                        if(mPassTokenExpireField) {
                            add(new BasicNameValuePair("is_token_expired", mIsTokenExpire ? "true" : "false"));
                        }

                        // lang is always added, after any optional pairs.
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }})
                    );
            LogUtils.v(TAG, "url: " + url);
            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Errors go straight to failureCallback, with no OCCExceptionHandler pass.
                    failureCallback(entity.getException());
                }
                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body string is handed to addResponseToBundle with the tag
                    // get-current-user-review-token before successCallback runs.
                    addResponseToBundle(entity.getString(), "get-current-user-review-token");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mHttpRequest.get(url);
        }
    }
}
