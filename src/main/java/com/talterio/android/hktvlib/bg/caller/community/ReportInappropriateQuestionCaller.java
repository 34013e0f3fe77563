/*
 * Reports a Q&A question as inappropriate by POSTing a reason id to the community API with the OCC
 * app token. send builds a Caller from the question and reason ids, then runs it at once or queues
 * it with TokenUtils until the token is ready. run builds the URL with the language query, puts
 * the question id into its placeholder, serialises the reason and posts. Errors pass through
 * OCCExceptionHandler first; the rest become failure callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.dto.community.ReportInappropriateReviewRequest;
import com.talterio.android.hktvlib.bg.exception.QNAHeaderErrorException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class ReportInappropriateQuestionCaller extends HKTVCaller {


    //region --- constructor ---//
    public ReportInappropriateQuestionCaller(Bundle extra) {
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
    /**
     *
     * @param reviewId questionCode
     * @param reasonId Reason code
     */
    public void send(final String reviewId, final String reasonId) {
        // reviewId carries the question id, as the Caller's use of it shows. A token that is not
        // ready defers the whole run.
        Caller caller = new Caller(reviewId, reasonId);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }
    //endregion --- api ---//


    //region --- class ---//
    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * mRequest is null until run, so an early cancel is a no-op. mReviewId is what fills
         * {{question_id}} in the URL.
         */
        private OCCHttpRequest mRequest;
        private final String mReviewId;
        private final String mReasonId;

        public Caller(String reviewId, String reasonId){
            mReviewId = reviewId;
            mReasonId = reasonId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The lang query is added with Uri.Builder while {{question_id}} is still in the
            // template.
            String url = Uri.parse(HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_REPORT_INAPPROPRIATE_QNA_QUESTION))
                    .buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                    .build()
                    .toString();
            // This is a literal replace with no encoding. For example, id "q7" turns
            // {{question_id}} into q7. Only this one placeholder is filled.
            url = url.replace("{{question_id}}", mReviewId);
            LogUtils.d(TAG, url);

            // The body carries only the reason id.
            ReportInappropriateReviewRequest answer = new ReportInappropriateReviewRequest();
            answer.setReasonId(mReasonId);


            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The body is saved under post_product_qna_question_inappropriate before
                    // successCallback.
                    addResponseToBundle(responseNetworkEntity.getString(), "post_product_qna_question_inappropriate");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // This Caller is passed as the cancellable. A true result means the handler
                    // dealt with the error, and nothing more happens here.
                    if (OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller .this, true)) {

                    } else {
                        // A null entity gives no callback. A 422 with a non-empty body becomes a
                        // QNAHeaderErrorException; any other case forwards the entity's own
                        // exception.
                        if(responseNetworkEntity != null) {
                            int statusCode = responseNetworkEntity.getHttpStatusCode();
                            String errorMsg = responseNetworkEntity.getString();

                            if (statusCode == 422 && !StringUtils.isNullOrEmpty(errorMsg)) {
                                failureCallback(new QNAHeaderErrorException(statusCode, responseNetworkEntity.getString()));
                            } else {
                                failureCallback(responseNetworkEntity.getException());
                            }
                        }
                    }
                }
            }, false);

            // Serialised once the reason id has been set.
            String body = GsonUtils.get().toJson(answer);

            mRequest.addOCCAPIAppToken();
            // The app token is added before post so that it goes out with the request.
            mRequest.post(url, body,"application/json; charset=utf-8");
        }



    }
    //endregion --- class ---//
}
