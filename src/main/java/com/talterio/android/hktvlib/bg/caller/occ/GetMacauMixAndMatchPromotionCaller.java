/*
 * Fetches a Macau mix-and-match promotion from the OCC service for a given promotion index and
 * stores the raw reply in the bundle. fetch captures the index in a Caller and runs it now if the
 * OCC token is ready, otherwise hands it to TokenUtils to wait. run builds the URL with language
 * and index parameters and sends a GET. The reply is stored and then goes to successCallback, or
 * goes to failureCallback when the OCC error handler returns false.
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

public class GetMacauMixAndMatchPromotionCaller extends HKTVCaller {

    public GetMacauMixAndMatchPromotionCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The index is not range-checked here, and whatever int is given goes to the server. The
     * Caller is not kept, so this class offers no way to cancel it.
     */
    public void fetch(int currentPromotionIndex) {
        Caller caller = new Caller(currentPromotionIndex);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Final and captured at fetch time, so a Caller queued for the token still sends the index
         * it was created with.
         */
        private final int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String requestUrl = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_MACAU_MIX_AND_MATCH_PROMOTION);
            String fullUrl = String.format("%s?%s", requestUrl, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                // The int is sent as decimal text, added after lang: an index of 3 becomes "3" and
                // -1 becomes "-1".
                add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
            }}));

            LogUtils.d(TAG, fullUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // A true return from the handler means no callback fires from this listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // Stored under this key before successCallback, so the callback can read it
                    // from the bundle.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-macau-mix-and-match-promotion");
                    successCallback();
                }
            }, false);

            // The token is attached first so the GET goes out with it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(fullUrl);
        }
    }
}
