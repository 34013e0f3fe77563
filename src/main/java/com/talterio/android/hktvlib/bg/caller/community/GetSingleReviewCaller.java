/*
 * Fetches a single community review by its id, asking for its reply status and product details,
 * and stores the raw response in the caller's bundle. fetch builds a Caller, then runs it now or
 * queues the Caller itself on TokenUtils until the OCC token is ready. run fills the id into the
 * endpoint template and adds the fixed query flags. It then sends a GET carrying the app token.
 * Exceptions go first to the OCC exception handler and reach failureCallback only when the handler
 * does not accept them.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.os.Bundle;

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

public class GetSingleReviewCaller extends HKTVCaller {

    private final static String TAG = GetSingleReviewCaller.class.getSimpleName();

    public GetSingleReviewCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace(){
        return false;
    }

    /**
     * Because the Caller itself is queued, the same instance later runs and can be cancelled.
     */
    public void fetch(String reviewId) {
        Caller caller = new Caller(reviewId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        private String mReviewId;

        public Caller(String reviewId) {
            mReviewId = reviewId;
        }

        @Override
        public void cancel() {
            // Cancel is a no-op until run has created mRequest.
            if (mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The {{review_id}} placeholder is replaced with the id as given, without URL
            // encoding, so id "42" produces a path segment "42".
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_SINGLE_REVIEW).replaceAll("\\{\\{review_id\\}\\}", mReviewId),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            // Both flags are always sent as "true", so every response asks for the
                            // reply status and the product data.
                            add(new BasicNameValuePair("show_replyable_status","true"));
                            add(new BasicNameValuePair("show_product", "true"));
                        }
                    })
            );
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity networkEntity) {
                    // The handler receives this Caller as the task. failureCallback fires only
                    // when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(networkEntity, Caller.this, true)) {
                        failureCallback(networkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity networkEntity) {
                    // Stores the body under "get-single-review" before signalling success.
                    addResponseToBundle(networkEntity.getString(),"get-single-review");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
