/*
 * Fetches one SKU promotion, chosen by an index, from the endpoint configured under
 * OCC_GET_HOMENFAMILY2018_SKU_PROMOTION. It stores the response string under
 * "get-homenfamily2018-sku-promotion". fetch wraps the index in a new worker that runs immediately
 * when the OCC token is ready and is otherwise registered with TokenUtils as a waiting task. The
 * worker sends a GET with the language and index parameters and the app token. It finishes in
 * successCallback, or in failureCallback for exceptions the handler leaves unhandled.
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

public class GetElectricalSkuPromotionCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetElectricalSkuPromotionCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    /**
     * Any int is accepted, with no bounds check before it reaches the query.
     */
    public void fetch(int currentPromotionIndex) {
        GetElectricalSkuPromotionCaller.Caller worker = new GetElectricalSkuPromotionCaller.Caller(currentPromotionIndex);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            worker.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(worker);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Kept on the worker so the value survives while the worker waits for the token.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // Safe to call before run only in the sense that a null mRequest is skipped and
            // nothing else happens.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String URL = String.format(
                    "%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOMENFAMILY2018_SKU_PROMOTION),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {
                                {
                                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                    // lang is added first, then the index, so for index 0 the pair
                                    // list holds the language pair followed by
                                    // currentPromotionIndex=0.
                                    add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                                }
                            }
                    )
            );
            LogUtils.d(TAG, URL);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Only exceptions that handleOCCHttpException does not take reach
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-homenfamily2018-sku-promotion");
                    successCallback();
                }

            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(URL);
        }
    }
}
