/*
 * Requests an MGM promotion campaign from the OCC API for a given campaign code and stores the
 * response text under "get-promotion-campaigns". fetch wraps the code in a new Caller and runs it
 * at once if the OCC token is ready; otherwise it hands the Caller to TokenUtils as a waiting
 * task. The Caller's listener either stores the result and signals success, or passes errors to
 * the OCC exception handler and then, when that returns false, to failureCallback.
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

public class GetMgmPromotionCampaignCaller extends HKTVCaller {

    public GetMgmPromotionCampaignCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The code is captured by the Caller when it is created, so a queued request keeps the code it
     * was given even if fetch is called again.
     */
    public void fetch(String campaignCode) {
        Caller fetchTaskCaller = new Caller(campaignCode);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            fetchTaskCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(fetchTaskCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Set only in run, so cancel before the token is ready has nothing to cancel.
         */
        private OCCHttpRequest mRequest;
        private String mCampaignCode;

        public Caller(String campaignCode) {
            this.mCampaignCode = campaignCode;
        }

        @Override
        public void run() {
            // The URL is the OCC promotion campaign API followed by "?" and the two query
            // parameters below, language first.
            String params = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_MGM_PROMOTION_CAMPAIGN), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    // The campaign code is sent exactly as passed to fetch.
                    add(new BasicNameValuePair("mgmCampaignCode", mCampaignCode));
                }
            }));

            LogUtils.d(TAG, params);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // A false result from the OCC exception handler is the only path to
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // Storing the response before successCallback lets listeners read it from the
                    // bundle right away.
                    addResponseToBundle(entity.getString(), "get-promotion-campaigns");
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
            // Cancels only the request of this Caller; other fetches keep running.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
}
