/*
 * Fetches promotion slots for one category from the OCC API and keeps the response text in the
 * Bundle held by HKTVCaller. fetch creates an inner Caller for the category code. It runs the
 * Caller right away when the OCC token is ready, or hands it to TokenUtils to wait. run sends a
 * GET with the language, category code and a fixed slot count. The listener stores the response
 * and signals success, or forwards the error to failureCallback when OCCExceptionHandler does not
 * handle it.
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

public class GetFashionCategoryPromoSlotCaller extends HKTVCaller {

    /**
     * The slot count is kept as a String because it goes straight into the query as a parameter
     * value; every request asks for 15 slots.
     */
    public final static String FASHION_PROMOTION_SLOT_SIZE = "15";

    public GetFashionCategoryPromoSlotCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String mainCatCode) {
        Caller caller = new Caller( mainCatCode );
        // With a ready token, run runs synchronously in the caller of fetch.
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * This value is sent to the server under the name "categoryCode", not "mainCatCode".
         */
        private String mMainCatCode;

        public Caller(String mainCatCode) {
            mMainCatCode = mainCatCode;
        }

        @Override
        public void cancel() {
            // cancel is a no-op until run has created the request.
            if( mRequest != null ) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The query pairs are lang, categoryCode and promotionSlotSize, in that order. They
            // are joined after a "?" on the promotion slot endpoint.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_PROMOTION_SLOT), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("categoryCode", mMainCatCode));
                    add(new BasicNameValuePair("promotionSlotSize", FASHION_PROMOTION_SLOT_SIZE));
                }
            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity netEntity) {
                    // The exception goes to failureCallback only when handleOCCHttpException
                    // returns false.
                    if(!OCCExceptionHandler.handleOCCHttpException(netEntity, Caller.this, true)) {
                        failureCallback(netEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity netEntity) {
                    // The Bundle is filled before successCallback, so listeners can read the
                    // result when they are notified.
                    addResponseToBundle(netEntity.getString(), "get-fashion-promo-slot");
                    successCallback();
                }
            }, false);
            // The app token is attached before the GET is issued.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
