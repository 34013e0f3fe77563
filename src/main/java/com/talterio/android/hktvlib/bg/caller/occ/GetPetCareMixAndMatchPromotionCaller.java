/*
 * Requests the pet-care mix-and-match promotion for a given promotion index and stores the raw
 * response in the bundle under "get-pets-mix-and-match-promotion". fetch builds a Caller holding
 * the index. It runs that Caller at once when the OCC token is ready, and otherwise queues it with
 * TokenUtils. run sends a GET with lang and currentPromotionIndex and reports through the
 * HKTVCaller callbacks.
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

public class GetPetCareMixAndMatchPromotionCaller extends HKTVCaller {

    public GetPetCareMixAndMatchPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The index is not range-checked and is sent as its decimal text, so 3 becomes "3" and -1
     * becomes "-1".
     */
    public void fetch(int currentPromotionIndex) {
        Caller caller = new Caller(currentPromotionIndex);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * Assigned only in the constructor, so a queued Caller keeps the index it was created
         * with.
         */
        private int mCurrentPromotionIndex;

        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }

        @Override
        public void cancel() {
            // Does nothing before run has created the request.
            if(mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // lang is read when run executes, not when fetch was called, and it comes ahead of
            // currentPromotionIndex in the list.
            String params = OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
            }});

            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PETCARE_MIX_AND_MATCH_PROMOTION), params);
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity httpEntity) {
                    // A true result from the OCC handler ends error handling here without a
                    // callback. Otherwise failure gets the entity's exception.
                    if(!OCCExceptionHandler.handleOCCHttpException(httpEntity, Caller.this, true)) {
                        failureCallback(httpEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity httpEntity) {
                    addResponseToBundle(httpEntity.getString(), "get-pets-mix-and-match-promotion");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
