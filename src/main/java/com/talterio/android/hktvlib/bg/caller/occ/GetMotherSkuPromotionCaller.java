/*
 * Fetches one page of mother and baby SKU promotions from the OCC API for a promotion index. It
 * stores the response text in the bundle under "get-mothernbaby-sku-promotion". fetch wraps the
 * index in a new Caller and runs it straight away if the OCC token is ready; otherwise it hands
 * the Caller to TokenUtils as a waiting task. The request carries the language and the index as
 * query parameters and the app token. The listener turns the outcome into the HKTVCaller success
 * or failure callback.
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

public class GetMotherSkuPromotionCaller extends HKTVCaller {

    public GetMotherSkuPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(int currentPromotionIndex) {
        // A fresh Caller per call, so several indexes can be requested without sharing request
        // state.
        Caller fetchTaskCaller = new Caller(currentPromotionIndex);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            fetchTaskCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(fetchTaskCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Captured at construction; later fetch calls do not change what this Caller sends.
         */
        private int mCurrentPromotionIndex;

        /**
         * The parameter shares the field's name, so this is needed to reach the field.
         */
        public Caller(int mCurrentPromotionIndex) {
            this.mCurrentPromotionIndex = mCurrentPromotionIndex;
        }

        @Override
        public void run() {
            String params = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_MOTHERNBABY_SKU_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    // Sent as decimal text, for example index 0 as "0".
                    add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                }
            }));
            LogUtils.d(TAG, params);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity entity) {

                    // Only a false result from the OCC exception handler leads to failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The response text goes into the bundle before success is signalled, so
                    // listeners can read it there.
                    addResponseToBundle(entity.getString(), "get-mothernbaby-sku-promotion");
                    successCallback();
                }
            }, false);

            if (mRequest != null) {
                mRequest.addOCCAPIAppToken();
                mRequest.get(params);
            }
        }

        @Override
        public void cancel() {
            // Does nothing for a Caller still waiting on the token, because its request has not
            // been created.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
}
