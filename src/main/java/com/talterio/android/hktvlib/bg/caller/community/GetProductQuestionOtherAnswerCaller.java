/*
 * Fetches one page of answers to a product question from the community API. The request is keyed
 * by product code and shaped by page size, page number, filter and sort strings. fetch builds a
 * Caller and runs it at once when the OCC token is ready; otherwise it queues the Caller with
 * TokenUtils to run later. Caller.run builds the URL and sends a GET carrying the app token. On
 * success it stores the raw body under "get-product-question-answer" and signals success; errors
 * reach failureCallback unless OCCExceptionHandler claims them.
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

public class GetProductQuestionOtherAnswerCaller extends HKTVCaller {
    private static final String TAG = GetProductQuestionOtherAnswerCaller.class.getSimpleName();

    public GetProductQuestionOtherAnswerCaller(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    /**
     * When the token is ready the request starts on the calling thread. Otherwise this same Caller
     * is queued, so its parameters are fixed at this call. Each call makes a new Caller, so two
     * calls send two requests.
     */
    public void fetch(String productCode, int pageSize, int currentPage, String filters, String sorts) {
        Caller tokenWaitingTask = new Caller(productCode, pageSize, currentPage, filters, sorts);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            tokenWaitingTask.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(tokenWaitingTask);
        }
    }

    /**
     * Holds one request's query values as strings and the live OCCHttpRequest. It is also the
     * cancellable handle given to OCCExceptionHandler.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mPageSize;
        private String mCurrentPage;
        private String mFilters;
        private String mSorts;
        private String mProductCode;

        public Caller(String productCode, int pageSize, int currentPage, String filters, String sorts) {
            mProductCode = productCode;
            // The ints become query text here; for example, pageSize 20 and currentPage 1 become
            // "20" and "1".
            mPageSize = Integer.toString(pageSize);
            mCurrentPage = Integer.toString(currentPage);
            mFilters = filters;
            mSorts = sorts;
        }

        @Override
        public void cancel() {
            // mRequest is assigned only inside run, so cancelling before run has built the request
            // does nothing.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // With no configured endpoint no request is sent, and the failure goes through the
            // same callback as network errors.
            if (TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QUESTION_ANSWER)) {
                failureCallback(new EndpointMissingException());
                return;
            }

            // The {{product_code}} placeholder is replaced with the Uri-encoded code, so "A B"
            // becomes "A%20B". Encoding also turns $ and backslash into %-escapes, so replaceAll
            // never reads them as group references.
            final String url = String.format("%s?%s",
                    HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QUESTION_ANSWER
                    ).replaceAll("\\{\\{product_code\\}\\}", Uri.encode(mProductCode)),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        // The anonymous ArrayList's initializer reads the Caller's fields when run
                        // executes. It adds the parameters in the order lang, page_size, filters,
                        // sorts, current_page.
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        add(new BasicNameValuePair("page_size", mPageSize));
                        add(new BasicNameValuePair("filters", mFilters));
                        add(new BasicNameValuePair("sorts", mSorts));
                        add(new BasicNameValuePair("current_page", mCurrentPage));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-product-question-answer");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // Caller.this is passed as the cancellable handle. A true result means the
                    // handler has taken the error, so no failure is reported here.
                    if (!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);

        }
    }
}
