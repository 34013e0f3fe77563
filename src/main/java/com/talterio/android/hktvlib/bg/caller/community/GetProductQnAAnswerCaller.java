/*
 * Fetches one page of answers to a product Q&A question and reports the outcome through the
 * HKTVCaller callbacks. fetch builds a Caller and runs it now when TokenUtils reports the OCC
 * token ready, or otherwise hands that same Caller to TokenUtils as a waiting task. Caller.run
 * puts the question id into the endpoint path and adds lang and paging to the query. It passes
 * errors to OCCExceptionHandler before falling back to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.EndpointMissingException;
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

public class GetProductQnAAnswerCaller extends HKTVCaller {

    public GetProductQnAAnswerCaller(Bundle args) {
        super(args);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch(String questionId, int pageSize, int currentPage) {
        Caller c = new Caller(questionId, pageSize, currentPage);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            // The Caller itself is queued, because it is already a Runnable.
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The paging values are converted to strings once, in the constructor; for example,
         * pageSize 10 becomes "10".
         */
        private String mPageSize;
        private String mCurrentPage;
        private String mQuestionId;

        public Caller(String questionId, int pageSize, int currentPage) {
            mQuestionId = questionId;
            mPageSize = Integer.toString(pageSize);
            mCurrentPage = Integer.toString(currentPage);
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // The check is made on the endpoint key constant, not on the URL that getCommunityAPI
            // returns; an empty key fails with EndpointMissingException before any request is
            // sent.
            if (TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_COMMUNITY_GET_PRODUCT_QNA_ANSWER)) {
                failureCallback(new EndpointMissingException());
                return;
            }
            // Every {{question_id}} in the endpoint is replaced with mQuestionId as given, without
            // Uri.encode; the query order is lang, current_page, page_size.
            final String url = String.format("%s?%s", HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_COMMUNITY_GET_PRODUCT_QNA_ANSWER).replaceAll("\\{\\{question_id\\}\\}", mQuestionId), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("current_page", mCurrentPage));
                add(new BasicNameValuePair("page_size", mPageSize));
            }}));

            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback runs only when the handler returns false. The handler
                    // receives this Caller as both Runnable and HKTVAPICancellable, and a true
                    // return leaves the error entirely to it.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // On success the body goes to addResponseToBundle with the tag
                    // get-product-qna-answer, and then successCallback runs.
                    addResponseToBundle(entity.getString(), "get-product-qna-answer");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(url);
        }
    }

    /**
     * Log tag for the URL that run logs.
     */
    private static final String TAG = "GetProductQnAAnswerCaller";
}
