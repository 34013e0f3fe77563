/*
 * Fetches a fashion SKU promotion from the OCC API for a given integer index and stores the
 * response text in the HKTVCaller's Bundle. fetch wraps the index in an inner Caller. The Caller
 * runs immediately when the OCC token is ready; otherwise TokenUtils holds it as a waiting task.
 * run builds the query from language and index, adds the app token and sends a GET. Success stores
 * the result and calls successCallback. Errors go first to OCCExceptionHandler and then to
 * failureCallback if it declines them.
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

public class GetFashionSkuPromotionCaller extends HKTVCaller{


    public GetFashionSkuPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * No bounds check: the index is forwarded as is.
     */
    public void fetch(int currentPromotionIndex) {
        Caller caller = new Caller( currentPromotionIndex );
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            // When the token is ready, the request is issued synchronously within fetch.
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Taken when the Caller is created and reused unchanged if the Caller has to wait for the
         * token.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // Guards against a cancel before run, when no request exists yet.
            if( mRequest != null ) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_SKU_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    // The int is sent as decimal text; for example, index 0 gives "0". It follows
                    // lang in the query string.
                    add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                }
            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity netEntity) {
                    // handleOCCHttpException receives this Caller; failureCallback runs only if it
                    // returns false.
                    if(!OCCExceptionHandler.handleOCCHttpException(netEntity, Caller.this, true)) {
                        failureCallback(netEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity netEntity) {
                    // The Bundle entry under "get-fashion-sku-promotion" is written before
                    // successCallback is invoked.
                    addResponseToBundle(netEntity.getString(), "get-fashion-sku-promotion");
                    successCallback();
                }
            }, false);
            // The app token must be on the request before get(url) sends it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
