/*
 * Fetches a Macau SKU promotion from the OCC service for a given promotion index and stores the
 * raw reply in the bundle. A Caller captures the index, and fetch runs it immediately if
 * TokenUtils reports the OCC token ready, or queues it there otherwise. run builds a URL with
 * language and index parameters and sends a GET through OCCHttpRequest. The reply is stored and
 * then goes to successCallback, or goes to failureCallback when the OCC error handler returns
 * false.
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

public class GetMacauSkuPromotionCaller extends HKTVCaller {

    public GetMacauSkuPromotionCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Repeated calls each create a separate Caller and request; none is kept, so none can be
     * cancelled from here.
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
         * Set only in the constructor and read in run, so a queued Caller sends the index it was
         * given at fetch time.
         */
        private int mCurrentPromotionIndex;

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
            String requestUrl = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_MACAU_SKU_PROMOTION);
            // The query string holds lang and then the index as text; for example, index 0 gives
            // currentPromotionIndex "0", and no range check is made.
            String fullUrl = String.format("%s?%s", requestUrl, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
            }}));

            LogUtils.d(TAG, fullUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // failureCallback is reached only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The response text is stored under this key before successCallback runs, so
                    // that callback can read it.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-macau-sku-promotion");
                    successCallback();
                }
            }, false);

            // The app token is added before the GET is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.get(fullUrl);
        }
    }
}
