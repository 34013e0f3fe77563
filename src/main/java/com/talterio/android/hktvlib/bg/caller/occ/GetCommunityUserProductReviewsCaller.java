/*
 * Fetches a user's product reviews from the community API, either for the signed-in user or for
 * the user named by a primary key. The response string goes to addResponseToBundle under
 * "get-comm-user-product-reviews". fetch creates an inner Caller and runs it at once if the OCC
 * token is ready, otherwise it queues the Caller on TokenUtils. run picks the endpoint and fails
 * early if it is empty. It then appends paging, sort, rating, zone and language pairs, sends a GET
 * with the app token, and passes the outcome to the inherited success or failure callbacks.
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

public class GetCommunityUserProductReviewsCaller extends HKTVCaller {

    /********************************
     *		Constructor
     ********************************/
    public GetCommunityUserProductReviewsCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    /********************************
     *		Fetch API
     ********************************/
    public void fetch(String userPK, boolean isMySelf, String category, String rate, String sort, int offset, int limit) {

        Caller caller = new Caller(userPK, isMySelf, category, rate, sort, offset, limit);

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

        private String mUserId;
        /**
         * Stored boxed but always set from a primitive boolean, so it is never null when run
         * unboxes it in the endpoint choice.
         */
        private Boolean isMySelf;
        private String mCategory;
        private String mRate;
        private String mSort;
        private String mOffset;
        private String mLimit;


        public Caller(String userPK, boolean isMySelf, String category, String rate, String sort, int offset, int limit) {
            mUserId = userPK;
            this.isMySelf = isMySelf;
            mCategory = category;
            mRate = rate;
            mSort = sort;
            mOffset = Integer.toString(offset);
            mLimit = Integer.toString(limit);
        }

        /** API Action **/
        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }


        /** Main **/
        @Override
        public void run() {
            String url;

            // For the signed-in user, the own-reviews endpoint is used and mUserId is ignored.
            // Otherwise, every literal "{{user_pk}}" placeholder in the endpoint template is
            // replaced with mUserId.
            if(isMySelf) {
                url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_MY_USER_PRODUCT_REVIEW);
            } else {
                url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_USER_PRODUCT_REVIEW)
                        .replaceAll("\\{\\{user_pk\\}\\}", mUserId);
            }

            // An empty endpoint ends the call with an IllegalAccessException passed to
            // failureCallback, and no request is created, so a later cancel finds mRequest null.
            if(TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            url = String.format("%s?%s",
                    url,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        add(new BasicNameValuePair("current_page", mOffset));
                        add(new BasicNameValuePair("page_size", mLimit));
                        add(new BasicNameValuePair("sort", mSort));
                        // rate is sent as rating, and category is sent under the key zone. For
                        // example, rate "5" with offset 0 and limit 10 yields the pairs rating 5,
                        // current_page 0 and page_size 10.
                        add(new BasicNameValuePair("rating", mRate));
                        add(new BasicNameValuePair("zone", mCategory));
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity res) {
                    // The exception is reported through failureCallback only when the OCC
                    // exception handler returns false for it.
                    if(!OCCExceptionHandler.handleOCCHttpException(res, Caller.this, true)) {
                        failureCallback(res.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity res) {
                    addResponseToBundle(res.getString(), "get-comm-user-product-reviews");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
