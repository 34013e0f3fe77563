/*
 * Reports a review as inappropriate. send wraps the review id and reason in a Caller, which runs
 * at once when the OCC token is ready and is otherwise queued with TokenUtils until the token
 * arrives. The Caller builds the community report URL with a lang query parameter and fills in the
 * review id. It then posts a JSON body holding the reason id, with the OCC app token attached. On
 * success the raw response JSON goes into the caller's bundle. On error OCCExceptionHandler gets
 * the first chance, and a 422 response with a body becomes a HeaderErrorException.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.community.ReportInappropriateReviewRequest;
import com.talterio.android.hktvlib.bg.exception.HeaderErrorException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class ReportInappropriateReviewCaller extends HKTVCaller {

    public ReportInappropriateReviewCaller(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * reason is stored as the request's reason id. The Caller is built before the token check, so
     * a queued task carries the same arguments when TokenUtils later runs it.
     */
    public void send(String reviewId, String reason) {
        Caller caller = new Caller(reviewId, reason);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mReviewId;
        private final String mReasonId;
        /**
         * Assigned only inside run, so a cancel that comes before run, for example while the
         * Caller waits for the token, finds null and does nothing.
         */
        private OCCHttpRequest mRequest;

        public Caller(String reviewId, String reasonId) {
            mReviewId = reviewId;
            mReasonId = reasonId;
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // Api url
            String urlStr = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_REPORT_INAPPROPRIATE_REVIEW);

            // Use Uri to add param
            Uri.Builder builder = Uri.parse(urlStr).buildUpon();
            Uri uri = builder.appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode()).build();

            urlStr = uri.toString();

            // The id is substituted after the query is added, using plain String.replace, so it is
            // inserted as given rather than passed through Uri.Builder; a null reviewId makes
            // replace throw NullPointerException.
            urlStr = urlStr.replace("{{review_id}}", mReviewId);

            LogUtils.d(TAG, urlStr);

            // Build the request body
            ReportInappropriateReviewRequest reviewRequest = new ReportInappropriateReviewRequest();
            reviewRequest.setReasonId(mReasonId);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // A true return means OCCExceptionHandler dealt with the response, and no
                    // failure callback is sent from here.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        if(responseNetworkEntity != null) {
                            int errorCode = responseNetworkEntity.getHttpStatusCode();
                            String errorMsg = responseNetworkEntity.getString();

                            // Example: status 422 with a non-empty body gives
                            // HeaderErrorException(422, body); a 422 with an empty body, or any
                            // other status such as 500, forwards the entity's own exception.
                            if (errorCode == 422 && !StringUtils.isNullOrEmpty(errorMsg))
                                failureCallback(new HeaderErrorException(errorCode, responseNetworkEntity.getString()));
                            else
                                failureCallback(responseNetworkEntity.getException());
                        }
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    String resultJSon = responseNetworkEntity.getString();
                    // The raw JSON is stored under the key report-inappropriate-review before
                    // successCallback, so listeners can read it when they are notified.
                    addResponseToBundle(resultJSon, "report-inappropriate-review");
                    successCallback();
                }
            }, false);

            // API authentication token
            mRequest.addOCCAPIAppToken();

            // Request
            mRequest.post(urlStr, GsonUtils.get().toJson(reviewRequest), "application/json; charset=utf-8");
        }
    }

}
