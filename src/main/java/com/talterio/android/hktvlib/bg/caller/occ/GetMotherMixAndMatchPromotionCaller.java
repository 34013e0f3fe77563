/*
 * Fetches one page of mother and baby mix-and-match promotions from the OCC API, chosen by a
 * promotion index. It stores the response text under
 * "get-mothernbabynbaby-mix-and-match-promotion". fetch captures the index in a new Caller and
 * runs it at once when the OCC token is ready; otherwise it hands the Caller to TokenUtils as a
 * waiting task. run sends a GET with the language and the index as query parameters. The listener
 * stores the result and signals success, or routes errors through the OCC exception handler before
 * failureCallback.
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

public class GetMotherMixAndMatchPromotionCaller extends HKTVCaller {

    public GetMotherMixAndMatchPromotionCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Each call sends one request for the given index; a caller paging through promotions calls
     * fetch again with the next index.
     */
    public void fetch(int currentPromotionIndex) {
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
         * Fixed at construction, so a queued task sends the index it was created with.
         */
        private int mCurrentPromotionIndex;

        /**
         * The parameter shadows the field name, so the assignment must go through this.
         */
        public Caller(int mCurrentPromotionIndex) {
            this.mCurrentPromotionIndex = mCurrentPromotionIndex;
        }

        @Override
        public void run() {
            String params = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_MOTHERNBABY_MIX_AND_MATCH_PROMOTION), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    // The int is sent as its decimal text: an index of 2 becomes "2".
                    add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                }
            }));

            LogUtils.d(TAG, params);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback fires only when the OCC exception handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The exact key string is what readers of the bundle must use to find this
                    // response.
                    addResponseToBundle(entity.getString(), "get-mothernbabynbaby-mix-and-match-promotion");
                    // Signalled after the response is stored, so listeners can read it
                    // immediately.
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
            // Only cancels a request already created by run.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
}
