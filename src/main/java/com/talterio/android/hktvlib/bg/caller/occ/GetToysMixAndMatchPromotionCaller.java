/*
 * Requests one mix-and-match promotion of the toys-and-books section from the OCC service and
 * stores the response text in the HKTVCaller bundle. fetch() wraps the promotion index in a
 * Caller. That Caller runs at once when TokenUtils has the OCC token ready and otherwise waits in
 * TokenUtils. run() sends a GET with lang and the index as query parameters plus the OCC app
 * token, then calls successCallback or failureCallback.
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

public class GetToysMixAndMatchPromotionCaller extends HKTVCaller{

    public GetToysMixAndMatchPromotionCaller(Bundle bundle){
        super(bundle);
    }

    @Override
    protected boolean addReplace(){ return true;}

    /**
     * The index is passed through unchecked; any int, negative ones included, goes into the query.
     */
    public void fetch(int currentPromotionIndex){
        Caller runner = new Caller(currentPromotionIndex);

        if(TokenUtils.getInstance().isOCCTokenReady()){
            runner.run();
        }else{
            TokenUtils.getInstance().addOCCTokenWaitingTask(runner);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable{
        private OCCHttpRequest mRequest;
        /**
         * The index is held per Caller, so a deferred run still sends the index given to its own
         * fetch() call.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // Cancelling before run() has built the request is a no-op, because mRequest is still
            // null.
            if(mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String requestURL = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_TOYSNBOOKS_MIX_AND_MATCH_PROMOTION),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            // The index is sent in decimal. For example, 3 becomes
                            // currentPromotionIndex=3, and -1 becomes currentPromotionIndex=-1.
                            add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                        }
                    }));
            LogUtils.d(TAG, requestURL);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity responseObj) {
                    // The response is stored under this key ahead of successCallback(), so code
                    // reacting to success can read it.
                    addResponseToBundle(responseObj.getString(),"get-toysnbooks-mix-and-match-promotion");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity responseObj) {
                    // failureCallback runs only if OCCExceptionHandler reports that it did not
                    // handle the error for this Caller.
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
