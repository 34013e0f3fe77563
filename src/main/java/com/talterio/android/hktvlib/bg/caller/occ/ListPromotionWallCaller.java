/*
 * Fetches the promotion wall for a zone from the OCC backend and stores the raw response in the
 * result Bundle. fetch either runs the inner Caller at once, when the OCC token is ready, or hands
 * it to TokenUtils. run builds a GET query from zone, language and user-id parameters, attaches
 * the OCC app token and sends it. Exceptions are offered to OCCExceptionHandler first, and only
 * the ones it declines reach failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ListPromotionWallCaller extends HKTVCaller {

    public ListPromotionWallCaller(Bundle returnData) {
        super(returnData);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Builds a fresh Caller for each call, so every fetch gets its own request and its own zone.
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

        private OCCHttpRequest mRequest;
        /**
         * Read by the initializer block in run, so the value given to fetch is the one sent.
         */
        private String mZone;

        public Caller(String zone) {
            mZone = zone;
        }

        @Override
        public void cancel() {
            // The null check covers a Caller still waiting in the token queue, whose request has
            // not been built yet.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String API = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_LIST_PROMOTION_WALL);
            // Unlike the landing banner caller, zone is added even when it is null or empty.
            // BasicNameValuePair accepts a null value, so a null zone becomes a pair with no
            // value.
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("zone", mZone));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};

            // Runs before serialization, so any user-id pairs it adds follow zone and lang in the
            // query.
            ParamUtils.addUserIdParam(params);

            String url = String.format("%s?%s", API, OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A false return means the handler did not deal with the exception, so the
                    // failure goes to the listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The response text is stored under "list-promotion-wall" before
                    // successCallback fires.
                    addResponseToBundle(response.getString(), "list-promotion-wall");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
