/*
 * Fetches the logged-in user's reactions for a batch of reviews and stores the raw response in the
 * caller's bundle. fetch runs the Caller now only when the OCC token is ready and a user is logged
 * in. Otherwise it queues a forwarding Runnable on the token wait list. run puts the source type
 * and up to one hundred review ids into the query. It then sends a GET carrying the app token. The
 * response is stored under the key that getBundleTags returns.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetUserReactionsCaller extends HKTVCaller{

    public GetUserReactionsCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(List<String> reviewIds, String type){
        Caller caller = new Caller(reviewIds, type);

        // Both conditions must hold to run now. With a ready token but no logged-in user, the call
        // is still queued on the token wait list rather than sent.
        if(TokenUtils.getInstance().isOCCTokenReady() && HKTVLib.isLoggedIn()){
            caller.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    /**
     * Public so callers can read the response from the bundle under the same key that onSuccess
     * uses.
     */
    public String getBundleTags() {
        return "get-user-reaction";
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Caps how many review ids go into one request.
         */
        private static final int MAX_REVIEW_ID = 100;

        private final List<String> mReviewIds;
        private OCCHttpRequest mHttpRequest;
        private String mType;

        private Caller(List<String> reviewIds, String type) {
            // The list is kept by reference and read only when run executes, so changes made to it
            // before then affect what is sent.
            mReviewIds = reviewIds;
            mType = type;
        }

        @Override
        public void cancel() {
            if(mHttpRequest != null){
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_USER_REACTIONS);

            // An empty endpoint fails the call with IllegalAccessException and sends nothing.
            if(TextUtils.isEmpty(url)){
                failureCallback(new IllegalAccessException());
                return;
            }

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>() {
                {
                    // source is always the first pair, even when mType is null.
                    add(new BasicNameValuePair("source", mType));
                }
            };

            if(mReviewIds != null) {
                // Each id becomes its own repeated source_ids pair. For example, 150 ids give
                // min(150, 100) = 100 pairs, and 3 ids give 3. A null or empty list leaves only
                // the source pair.
                int minReviewIdSize = Math.min(mReviewIds.size(), MAX_REVIEW_ID);
                // only the first MAX_REVIEW_ID review ids are sent
                for(int i = 0 ; i < minReviewIdSize ; i++){
                    String reviewId = mReviewIds.get(i);
                    nameValuePairs.add(new BasicNameValuePair("source_ids", reviewId));
                }
            }

            url = String.format("%s?%s",
                    url,
                    OCCUtils.convertToQueryString(nameValuePairs)
            );

            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Exceptions go directly to failureCallback without passing through the OCC
                    // exception handler.
                    failureCallback(entity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity networkEntity) {
                    String result = networkEntity.getString();
                    addResponseToBundle(result, getBundleTags());

                    successCallback();
                }
            }, false);

            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(url);
        }
    }
}
