/*
 * Fetches a housewares SKU promotion from the OCC API, selected by a promotion index, and puts the
 * raw response text in the result bundle under "get-housewares-sku-promotion". fetch creates a
 * Caller holding the index, then runs it now if the OCC token is ready, or passes it to
 * addOCCTokenWaitingTask otherwise. Caller.run builds a query of language and index, adds the app
 * token and issues a GET. On success the body is stored before successCallback fires. Errors go to
 * OCCExceptionHandler and reach failureCallback only when it declines them.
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

public class GetHousewaresSkuPromotionCaller extends HKTVCaller {

    public GetHousewaresSkuPromotionCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The argument becomes currentPromotionIndex unchanged, so fetch(0) sends
     * currentPromotionIndex=0. No bounds check is applied here.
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
         * Converted to a string only when run() builds the query, so the index captured by fetch
         * survives a wait for the token.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // Before run() there is no request yet, so cancelling a waiting task is a no-op.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOUSEWARES_SKU_PROMOTION),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            // lang is looked up at run time, while the index is the one captured
                            // when the Caller was created.
                            add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                        }
                    }));

            LogUtils.d(TAG, (url));

            HttpRequest.Listener occHttpListener = new HttpRequest.Listener() {

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // Storing before successCallback means the body is already in the bundle when
                    // success is reported.
                    addResponseToBundle(response.getString(),
                            "get-housewares-sku-promotion");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // This Caller is supplied as the cancellable task. When the handler returns
                    // false, the response's exception goes to failureCallback.
                    boolean exceptionHandled = OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true);
                    if (!exceptionHandled) {
                        failureCallback(response.getException());
                    }
                }
            };

            // A new request per run replaces mRequest, so cancel() reaches only the latest
            // request.
            mRequest = new OCCHttpRequest(occHttpListener, false);

            /* OCCAPI Token */
            mRequest.addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
