/*
 * Fetches a page of questions and answers for one product, with filter and sort options, and
 * reports the outcome through the HKTVCaller callbacks. fetch builds a Caller and runs it now when
 * TokenUtils reports the OCC token ready, or otherwise queues that same Caller as a TokenUtils
 * waiting task. Caller.run puts the encoded product code into the endpoint path and builds the
 * query. It sends errors to OCCExceptionHandler before falling back to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.net.Uri;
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

public class GetProductQuestionAnswerCaller extends HKTVCaller {

    public GetProductQuestionAnswerCaller(Bundle args) {
        super(args);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch(String productCode, int pageSize, String filterCode, String sorts, int currentPage) {

        Caller c = new Caller(productCode, pageSize, filterCode, sorts, currentPage);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            // The Caller is queued directly, because it is already a Runnable.
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mProductCode;
        private String mPageSize;
        private String mFilterCode;
        private String mSorts;
        private String mCurrentPage;

        /**
         * pageSize and currentPage become strings here; for example, pageSize 20 and currentPage 0
         * give "20" and "0".
         */
        public Caller(String productCode, int pageSize, String filterCode, String sorts, int currentPage) {
            mProductCode = productCode;
            mPageSize = Integer.toString(pageSize);
            mFilterCode = filterCode;
            mSorts = sorts;
            mCurrentPage = Integer.toString(currentPage);
        }

        @Override
        public void cancel() {
            if(mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // Only the config key constant is tested for emptiness; an empty key fails with
            // EndpointMissingException and no request is sent.
            if(TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QUESTION_ANSWER)) {
                failureCallback(new EndpointMissingException());
                return;
            }
            // The product code goes through Uri.encode before it replaces each {{product_code}}.
            // The query order is lang, page_size, filter_code, sorts, current_page, and
            // filter_code and sorts are added without any emptiness check.
            String url = String.format("%s?%s", HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QUESTION_ANSWER).replaceAll("\\{\\{product_code\\}\\}", Uri.encode(mProductCode)), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("page_size", mPageSize));
                    add(new BasicNameValuePair("filter_code", mFilterCode));
                    add(new BasicNameValuePair("sorts", mSorts));
                    add(new BasicNameValuePair("current_page", mCurrentPage));
                }}));
            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Only a false return from handleOCCHttpException leads to failureCallback.
                    // The handler receives this Caller, and a true return leaves the error to it.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body goes to addResponseToBundle with the tag
                    // get-product-question-answer, and then successCallback runs.
                    addResponseToBundle(entity.getString(), "get-product-question-answer");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            // mRequest is assigned before get is called, so cancel can reach the request while it
            // is in flight.
            mRequest.get(url);
        }
    }

    private static final String TAG = "GetProductQuestionAnswerCaller";
}
