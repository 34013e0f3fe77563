/*
 * Fetches landing-page campaign banner data from the OCC backend and stores the raw response text
 * in the caller's result Bundle. fetch builds an inner Caller and runs it at once when TokenUtils
 * reports the OCC token ready; otherwise it hands the Caller to TokenUtils. Caller.run builds a
 * query from the language, user-id parameters and an optional zone, then sends a GET with the OCC
 * app token. The result goes to successCallback or failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LandingCampaignBannerCaller extends HKTVCaller {

    public LandingCampaignBannerCaller(Bundle returnData) {
        super(returnData);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * When the token is ready, the request starts synchronously on the calling thread; otherwise
     * nothing is sent until TokenUtils runs the queued Caller.
     */
    public void fetch(final String zone) {
        Caller caller = new Caller(zone);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mZone;
        private OCCHttpRequest mRequest;

        private Caller(String zone) {
            mZone = zone;
        }

        @Override
        public void cancel() {
            // mRequest is set only inside run, so cancelling a Caller that has not run yet does
            // nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String API = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_LANDING_CAMPAIGN_BANNER);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};

            // The same list object is passed in, so any pairs ParamUtils adds here are serialized
            // with the rest.
            ParamUtils.addUserIdParam(params);

            // TextUtils.isEmpty treats null and "" alike, so fetch(null) and fetch("") both send
            // the query without a zone pair.
            if(!TextUtils.isEmpty(mZone)){
                params.add(new BasicNameValuePair("zone",mZone));
            }

            String url = String.format("%s?%s", API, OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Caller.this is passed so the handler can work with this cancellable request.
                    // A true return means the handler took the exception, and failureCallback is
                    // skipped.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The raw response string is stored under this fixed key before
                    // successCallback is called.
                    addResponseToBundle(response.getString(), "get-landing-compaign-banner");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
