/*
 * Reports a Q&A answer as inappropriate by POSTing a reason id to the community API with the OCC
 * app token. send builds a Caller from the answer, reason and question ids, then runs it at once
 * or queues it with TokenUtils until the token is ready. run adds the language query, fills both
 * id placeholders and builds the body, then posts. Errors first go to OCCExceptionHandler; only
 * errors it leaves unhandled become a failure callback.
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

public class ReportInappropriateAnswerCaller extends HKTVCaller {


    //region --- constructor ---//
    public ReportInappropriateAnswerCaller(Bundle extra) {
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
     * @param answerId answer Code
     * @param reasonId Reason code
     * @param questionId QuestionCode
     */
    public void send(final String answerId, final  String reasonId, final String questionId) {
        // The argument order is answer, reason, question, while the Caller's fields keep the same
        // names. A token that is not ready defers the whole run, including the URL building.
        Caller caller = new Caller(answerId, reasonId, questionId);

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
         * Stays null until run, so cancel before run does nothing. The three ids are final and
         * fixed at construction.
         */
        private OCCHttpRequest mRequest;
        private final String mAnswerId;
        private final String mReasonId;
        private final String mQuestionID;

        public Caller(String answerId, String reasonId, String questionId){
            mAnswerId = answerId;
            mReasonId = reasonId;
            mQuestionID = questionId;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The lang parameter is appended through Uri.Builder while the template still holds
            // its placeholders, so the query is in place before substitution.
            String url = Uri.parse(HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_REPORT_INAPPROPRIATE_QNA_ANS))
                    .buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                    .build()
                    .toString();

            // String.replace matches literally, not as a regex. The ids go in as given, with no
            // encoding. For example, question "q1" and answer "a9" turn {{question_id}} into q1
            // and {{answer_id}} into a9.
            url = url.replace("{{question_id}}", mQuestionID).replace("{{answer_id}}", mAnswerId);

            LogUtils.d(TAG, url);

            // The reason id is the only field set on the request body.
            ReportInappropriateReviewRequest answer = new ReportInappropriateReviewRequest();
            answer.setReasonId(mReasonId);


            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The response body is stored under post_product_qna_answer_inappropriate,
                    // then success is signalled.
                    addResponseToBundle(responseNetworkEntity.getString(), "post_product_qna_answer_inappropriate");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // The handler gets the entity and this Caller as its cancellable. When it
                    // returns true, the error counts as handled and no failure callback comes from
                    // here.
                    if (OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller .this, true)) {

                    } else {
                        // Unhandled errors with a null entity produce no callback. A 422 with a
                        // non-empty body becomes a QNAHeaderErrorException with the code and text.
                        // Anything else forwards the entity's exception.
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

            // The body is serialised after the listener is created but before posting, so the
            // reason id is already set.
            String body = GsonUtils.get().toJson(answer);

            // The token is attached first, because post is the step that sends.
            mRequest.addOCCAPIAppToken();
            mRequest.post(url, body,"application/json; charset=utf-8");
        }



    }
    //endregion --- class ---//
}
