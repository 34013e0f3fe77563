/*
 * Fetches a sports SKU promotion from OCC for one promotion index in the current language. fetch
 * wraps the index in a new Caller. It runs the Caller directly on the calling thread when the OCC
 * token is ready, or else hands it to TokenUtils's waiting tasks. Caller builds the lang and
 * currentPromotionIndex query, attaches the OCC app token and sends a GET. A success stores the
 * body under its key and then calls successCallback, and an error reaches failureCallback only if
 * OCCExceptionHandler does not handle it.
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

public class GetSportsSkuPromotionCaller extends HKTVCaller{

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetSportsSkuPromotionCaller(Bundle extras) {
        super(extras);
    }

    /**
     * Any int is accepted, and zero or negative values are sent unchanged; for example, fetch(0)
     * gives currentPromotionIndex=0.
     */
    public void fetch(int currentPromotionIndex){
        Caller caller = new Caller(currentPromotionIndex);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null before run; cancel checks for that, so an early cancel does nothing.
         */
        private OCCHttpRequest mRequest;
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex){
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
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_SPORTSNTRAVEL_SKU_PROMOTION),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        // The query keeps the order of these adds, lang then
                        // currentPromotionIndex.
                        add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The body goes into the bundle before successCallback, so it is present when
                    // that callback runs.
                    addResponseToBundle(response.getString(), "get-sportsntravel-sku-promotion");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // This Caller is passed to the handler as well, and a true result ends
                    // reporting here.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            },false)
                    .addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
