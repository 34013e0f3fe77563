/*
 * Requests one SKU promotion of the toys-and-books section from the OCC service and puts the
 * response text into the HKTVCaller bundle. fetch() creates a Caller holding the promotion index.
 * It then either runs that Caller synchronously, when TokenUtils says the OCC token is ready, or
 * registers it with TokenUtils as a waiting task. run() issues a GET carrying lang, the index and
 * the OCC app token, and finishes through successCallback or failureCallback.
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

public class GetToysSkuPromotionCaller extends HKTVCaller {

    public GetToysSkuPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * No range check is made on currentPromotionIndex; the value is forwarded into the query as
     * given.
     */
    public void fetch(int currentPromotionIndex) {
        Caller runner = new Caller(currentPromotionIndex);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            runner.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(runner);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * The index is captured at construction, so the value sent is the one passed to fetch(),
         * even if the run is deferred.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // Until run() creates mRequest, this method does nothing.
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String requestURL = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_TOYSNBOOKS_SKU_PROMOTION),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            // String.valueOf writes the int in decimal. For example, index 0 sends
                            // currentPromotionIndex=0.
                            add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                        }
                    }));
            LogUtils.d(TAG, requestURL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseObj) {
                    // The response string is written to the bundle under this key before success
                    // is signalled.
                    addResponseToBundle(responseObj.getString(),"get-toysnbooks-sku-promotion");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseObj) {
                    // When OCCExceptionHandler returns true the error is considered dealt with,
                    // and no failureCallback follows.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseObj, Caller.this, true)) {
                        failureCallback(responseObj.getException());
                    }
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(requestURL);
        }
    }

}
