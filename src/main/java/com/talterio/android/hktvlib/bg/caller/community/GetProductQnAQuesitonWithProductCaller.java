/*
 * Fetches a product Q&A question together with its product from a community endpoint, keyed by
 * question id, and reports through the HKTVCaller callbacks. fetch wraps a Caller in a Runnable
 * that runs at once when TokenUtils reports the OCC token ready, or later as a TokenUtils waiting
 * task. Caller.run puts the id into the endpoint path and adds only lang to the query. It then
 * sends the GET and keeps the request so that cancel can reach it.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.EndpointMissingException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetProductQnAQuesitonWithProductCaller extends HKTVCaller {

    public GetProductQnAQuesitonWithProductCaller(Bundle args) {
        super(args);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(final String questionId) {
        final Caller caller = new Caller(questionId);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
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

    private class Caller implements Runnable, HKTVAPICancellable {
        final private String mQuestionId;

        /**
         * Null until run, so cancel called before that does nothing.
         */
        private OCCHttpRequest mHttpRequest;

        private Caller(String questionId) {
            mQuestionId = questionId;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null)
                mHttpRequest.cancel();
        }

        public String getBoolean(boolean bool) {
            return bool ? "true" : "false";
        }

        @Override
        public void run() {
            // The id goes through Uri.encode before it replaces each {{question_id}}, so special
            // characters reach the path escaped; for example, "a b" becomes "a%20b".
            final String url = HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_PRODUCT_QA_QUESTION_WITH_PRODUCT).replaceAll("\\{\\{question_id\\}\\}", Uri.encode(mQuestionId));

            // Emptiness is checked on the URL after the id is put in; an empty result fails with
            // EndpointMissingException and nothing is sent.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new EndpointMissingException());
                return;
            }
            String api = String.format(
                    "%s?%s"
                    , url
                    , OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        // lang is the only query parameter for this endpoint.
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }})
            );

            (mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Errors go directly to failureCallback, without an OCCExceptionHandler pass.
                    failureCallback(entity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body goes to addResponseToBundle with the tag
                    // get-product-qna-question-with-product, and then successCallback runs.
                    addResponseToBundle(entity.getString(), "get-product-qna-question-with-product");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mHttpRequest.get(api);
        }
    }
}
