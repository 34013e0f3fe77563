/*
 * Fetches a fashion mix-and-match promotion from the OCC API, selected by an integer index, and
 * stores the response text in the Bundle held by HKTVCaller. fetch creates a Caller for the index.
 * It runs the Caller now if the OCC token is ready, or hands it to TokenUtils to wait. run formats
 * the index into the query, attaches the app token and issues a GET. The listener records the
 * result and signals success, or routes the error through OCCExceptionHandler before
 * failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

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

public class GetFashionMixAndMatchPromotionCaller extends HKTVCaller {

    public GetFashionMixAndMatchPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The index is not range-checked here; any int, including negatives, is sent.
     */
    public void fetch(int currentPromotionIndex) {
        Caller caller = new Caller( currentPromotionIndex );
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            // Synchronous when the token is ready: the GET starts before fetch returns.
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Fixed when the Caller is created; a Caller waiting for the token still sends this value
         * when it finally runs.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // Only a request that run has already created can be cancelled.
            if( mRequest != null ) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_MIX_AND_MATCH_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    // String.valueOf turns the int into its decimal text; for example, 3 becomes
                    // "3" and -1 becomes "-1".
                    add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                }
            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity netEntity) {
                    // A false return from the handler means it did not deal with the error, so
                    // failureCallback receives the exception.
                    if(!OCCExceptionHandler.handleOCCHttpException(netEntity, Caller.this, true)) {
                        failureCallback(netEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity netEntity) {
                    // Stored under "get-fashion-mix-and-match-promotion" before successCallback,
                    // so success listeners find it.
                    addResponseToBundle(netEntity.getString(), "get-fashion-mix-and-match-promotion");
                    successCallback();
                }
            }, false);
            // The token is attached before the GET so it is sent with it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
