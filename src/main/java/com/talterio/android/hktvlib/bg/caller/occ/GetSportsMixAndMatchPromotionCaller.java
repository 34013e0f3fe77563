/*
 * Fetches a sports mix-and-match promotion from OCC for a given promotion index and the current
 * language. fetch builds a Caller holding the index and runs it at once when the OCC token is
 * ready, or queues it with TokenUtils. Caller puts lang and currentPromotionIndex into the query
 * and sends a GET with the OCC app token. It then stores the body in the bundle and calls
 * successCallback. Errors go to OCCExceptionHandler before any failureCallback.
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

public class GetSportsMixAndMatchPromotionCaller extends HKTVCaller{

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetSportsMixAndMatchPromotionCaller(Bundle extras) {
        super(extras);
    }

    /**
     * The index is not range-checked: fetch(-1) sends currentPromotionIndex=-1.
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
         * Null until run assigns it, so cancel before that does nothing.
         */
        private OCCHttpRequest mRequest;
        /**
         * Fixed at construction, so a queued Caller still sends the index given to fetch.
         */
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
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_SPORTSNTRAVEL_MIX_AND_MATCH_PROMOTION),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        // String.valueOf turns the int into text, so index 3 is sent as "3".
                        add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                    }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-sportsntravel-mix-and-match-promotion");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // When the handler returns true the response counts as handled and
                    // failureCallback is skipped.
                    if (!OCCExceptionHandler.handleOCCHttpException(response,Caller.this,true)) {
                        failureCallback(response.getException());
                    }
                }
            },false)
                    .addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
