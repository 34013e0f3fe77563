/*
 * Sends a user's reaction to the community reactions endpoint as a JSON POST with the OCC app
 * token. send wraps the UserReaction in a Caller. It runs the Caller at once when the token is
 * ready, or queues a Runnable that calls it once TokenUtils is ready. run stops with a failure if
 * the URL is empty, posts the serialised reaction, and passes the response or the entity's
 * exception to the base callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class PostUserReactionCaller extends HKTVCaller{


    //region --- constructor ---//
    public PostUserReactionCaller(Bundle extra) {
        super(extra);
    }
    //endregion --- constructor ---//
    //region --- override ---//
    @Override
    protected boolean addReplace() {
        return true;
    }
    //endregion override ---//
    //region --- api ---//
    public void send(final UserReaction reaction) {
        // The Caller is made before the token check, so the same instance is used whichever branch
        // runs.
        Caller caller = new Caller(reaction);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The queued task is a wrapper that calls caller.run, not the Caller itself.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {

                @Override
                public void run() {
                    caller.run();
                }

            });
        }
    }
    //endregion --- api ---//


    //region --- caller ---//
    private class Caller implements Runnable, HKTVAPICancellable{
        /**
         * Set in run; cancel is a no-op until then.
         */
        private OCCHttpRequest mHttpRequest;
        private UserReaction mReaction;
        private Caller(final UserReaction reaction) {
            mReaction = reaction;
        }

        @Override
        public void cancel() {
            if(mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            // An empty URL fails with IllegalAccessException and nothing is sent.
            String url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_USER_REACTIONS);
            if(TextUtils.isEmpty(url)){
                failureCallback(new IllegalAccessException());
                return;
            }
            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The body is stored under the key post-reviews-guidelines before
                    // successCallback.
                    addResponseToBundle(responseNetworkEntity.getString(), "post-reviews-guidelines");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // Every failure forwards the entity's exception directly. There is no 422
                    // special case here.
                    failureCallback(responseNetworkEntity.getException());
                }
            }, false);
            // The whole UserReaction object is serialised as the body. No lang query is added to
            // this URL.
            String body = GSON.toJson(mReaction);

            mHttpRequest.addOCCAPIAppToken();
            // The content type here names utf-8 as the charset.
            mHttpRequest.post(url, body, "application/json; charset=utf-8");


        }
    }
    //endregion --- caller ---//
}
