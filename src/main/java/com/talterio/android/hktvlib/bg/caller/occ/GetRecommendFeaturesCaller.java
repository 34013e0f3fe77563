/*
 * Fetches the hot search keyword list for the current language and the last seen zone from the
 * newer OCC API, and returns the raw JSON in the caller's bundle. fetch creates an inner Caller
 * and runs it immediately when the OCC token is ready, or queues it with TokenUtils until it is.
 * run builds the query and issues a GET carrying the app token. It stores a successful body under
 * "get_list_hot_keywords" and then signals success. Exceptions go first to the OCC handler, and
 * only unhandled ones reach failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the list of hot search keywords for the last seen zone.
 */

public class GetRecommendFeaturesCaller extends HKTVCaller {

    public GetRecommendFeaturesCaller(Bundle bundle) { super(bundle); }

    @Override
    protected boolean addReplace() { return true; }

    /**
     * Nothing is sent while the token is not ready; the queued runnable is not kept by this
     * object.
     */
    public void fetch(){
        Runnable caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest stays null until run builds the request, so a cancel before then is a
            // no-op.
            if(mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run(){

            // The base URL comes from getNewOccAPI rather than getOccAPI, and the query carries
            // only lang and zone, with no user id parameter.
            String urlString = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_LIST_HOT_SEARCH_KEYWORDS)
                    , OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            // A null or empty last seen zone is sent as "default"; any other
                            // stored zone is passed through unchanged. The getter is read twice,
                            // once for the check and once for the value.
                            add(new BasicNameValuePair("zone", TextUtils.isEmpty(ZoneUtils.getLastSeenZone()) ? "default" : ZoneUtils.getLastSeenZone()));
                        }
                    }));

            LogUtils.d(TAG, urlString);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    //http exception
                    //check occ specific exception
                    if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        //other un-handled exception
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    //put response json into bundle
                    addResponseToBundle(entity.getString(), "get_list_hot_keywords");
                    // successCallback runs after the body has been stored, so the bundle already
                    // holds it when success is signalled.
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(urlString);
        }
    }
}
