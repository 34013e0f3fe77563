/*
 * Requests Disney mix-and-match promotion data from OCC for a given promotion index and stores the
 * raw response under "get-disney-mix-and-match-promotion" in the caller's bundle. fetch wraps the
 * index in a new Caller. It runs the Caller immediately on the calling thread if the OCC token is
 * ready, or queues it with TokenUtils until it is. Caller then builds the URL, sends a GET
 * carrying the app token and ends in successCallback or failureCallback.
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

public class GetDisneyMixAndMatchPromotionCaller extends HKTVCaller {

    public GetDisneyMixAndMatchPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * The index is passed through unchanged: no range check is made here, so even a negative value
     * is sent as is.
     */
    public void fetch(int currentPromotionIndex) {

        Caller caller = new Caller(currentPromotionIndex);

        if (TokenUtils.getInstance().isOCCTokenReady()){

            caller.run();

        }else{

            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);

        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Runnable so it can wait in the token queue; cancellable so it can be passed to
     * OCCExceptionHandler.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        /**
         * Captured at construction, so a queued Caller still sends the index given to fetch even
         * when it runs later.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // A cancel that arrives before run finds mRequest null and has no effect.
            if (mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            // Parameters are added in the order lang, then currentPromotionIndex; an index of 3 is
            // sent as the text "3".
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_DISNEY_MIX_AND_MATCH_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang"         , LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                }
            }));
            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback fires only when the OCC handler returns false; otherwise no
                    // failure is reported from here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {

                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The bundle is filled before successCallback, so the response is present when
                    // success is signalled.
                    addResponseToBundle(entity.getString(), "get-disney-mix-and-match-promotion");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
