/*
 * Posts a product review as JSON to the community API and stores the returned text under
 * "community-post-submit-review". One fetch sends a public review with no recommendation; the
 * other sets the private flag and, if given, a recommendation value. Both run the Caller at once
 * when the OCC token is ready, or queue a wrapping Runnable. run fails straight away with
 * IllegalAccessException when the community endpoint is empty. Errors bypass OCCExceptionHandler:
 * a 422 with a non-empty body becomes HeaderErrorException carrying the status and body, any other
 * error passes on the response's own exception, and a null response produces no callback.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.HeaderErrorException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.community.AddReviewSubmit;
import com.talterio.android.hktvlib.bg.objects.community.UserRecommendationResult;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddReviewCaller extends HKTVCaller {

    /**
     * Holds the review payload and the query flags; the request field is set only when run
     * executes.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mHttpRequest;
        private AddReviewSubmit mAddReviewSubmit;
        private boolean mPrivateReview;
        private UserRecommendationResult mRecommended;

        /**
         * With this constructor mPrivateReview is false and mRecommended stays null, so run sends
         * private=false and omits recommended.
         */
        private Caller(AddReviewSubmit addReviewSubmit) {
            mAddReviewSubmit = addReviewSubmit;
            mPrivateReview = false;
        }

        private Caller(AddReviewSubmit addReviewSubmit, boolean privateReview, UserRecommendationResult recommended) {
            mAddReviewSubmit = addReviewSubmit;
            mPrivateReview = privateReview;
            mRecommended = recommended;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String apiUrl = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_POST_REVIEWS);

            // TextUtils.isEmpty covers both null and empty, so an unset endpoint ends the call
            // with a failure and no network request.
            if (TextUtils.isEmpty(apiUrl)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            String apiUrlWithParams = String.format("%s?%s", apiUrl,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            // The flag is written as lowercase "true" or "false", and ret is
                            // always "true".
                            add(new BasicNameValuePair("private", mPrivateReview ? "true" : "false"));
                            add(new BasicNameValuePair("ret", "true"));
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));

                            // The recommended parameter is added only when a value was passed,
                            // using that object's toString.
                            if (mRecommended != null) {
                                add(new BasicNameValuePair("recommended", mRecommended.toString()));
                            }
                        }
                    }));

            LogUtils.v(TAG, "url: " + apiUrlWithParams);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // When the response is null, neither failureCallback nor successCallback is
                    // called.
                    if (response != null) {
                        int httpStatusCode = response.getHttpStatusCode();
                        String errorResponse = response.getString();

                        // For example, 422 with a JSON error body gives HeaderErrorException(422,
                        // body), while 422 with an empty body or a 500 passes on
                        // response.getException().
                        if (httpStatusCode == 422 && !StringUtils.isNullOrEmpty(errorResponse)) {
                            failureCallback(new HeaderErrorException(httpStatusCode, response.getString()));
                        } else {
                            failureCallback(response.getException());
                        }
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "community-post-submit-review");
                    successCallback();
                }
            }, false);

            // The whole AddReviewSubmit is serialized with the shared GSON instance as the body;
            // the flags stay in the URL query.
            String body = GSON.toJson(mAddReviewSubmit);
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.post(apiUrlWithParams, body, "application/json; charset=utf-8");
        }
    }

    public void fetch(AddReviewSubmit addReviewSubmit) {
        final Caller caller = new Caller(addReviewSubmit);
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The Caller is wrapped in a new Runnable rather than queued directly, so it still
            // runs once when the token becomes ready.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    public void fetch(AddReviewSubmit addReviewSubmit, boolean privateReview, UserRecommendationResult recommended) {
        final Caller caller = new Caller(addReviewSubmit, privateReview, recommended);
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    public AddReviewCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }
}
