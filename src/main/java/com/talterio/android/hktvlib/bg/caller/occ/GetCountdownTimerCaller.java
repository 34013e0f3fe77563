/*
 * Fetches countdown timer data for a zone from the OCC API, not the community API used by the
 * other callers here, and hands the response string to addResponseToBundle under
 * "count-down-timer". fetch runs an inner Caller immediately when the OCC token is ready;
 * otherwise it queues a wrapper Runnable that calls the Caller's run. run fails early on an empty
 * endpoint, then sends a GET with zone and language pairs plus the app token, and reports through
 * the inherited callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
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

public class GetCountdownTimerCaller extends HKTVCaller {

    /********************************
     *		Constructor
     ********************************/
    public GetCountdownTimerCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        // Returns true, whereas the community review callers in this package return false.
        return true;
    }



    /********************************
     *		Fetch API
     ********************************/
    public void fetch(String zone) {
        final Caller caller = new Caller(zone);

        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The queued task is a separate Runnable that delegates to caller.run, so TokenUtils
            // holds this wrapper rather than the Caller itself. Declaring caller final lets the
            // anonymous class capture it.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }


    /********************************
     *		Caller
     ********************************/
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mHttpRequest;

        private final String mZone;

        private Caller(String zone) {
            mZone = zone;
        }

        /** API Action **/

        @Override
        public void cancel() {
            if(mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }


        /** Main **/
        @Override
        public void run() {

            final String urlStr = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_COUNT_DOWN_TIMER);

            // An empty endpoint sends an IllegalAccessException to failureCallback and returns
            // before any request exists, so cancel then has nothing to stop.
            if(TextUtils.isEmpty(urlStr)){
                failureCallback(new IllegalAccessException());
                return;
            }

            final String url = String.format("%s?%s",
                    urlStr,
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                        add(new BasicNameValuePair("zone", mZone));
                        add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    }}));

            LogUtils.d(TAG, "url: " + url);

            mHttpRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity res) {
                    // Every exception goes straight to failureCallback. Unlike the community
                    // callers, there is no OCC exception handler step that could absorb the error
                    // first.
                    failureCallback(res.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity res) {
                    addResponseToBundle(res.getString(), "count-down-timer");
                    successCallback();
                }
            }, false);

            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(url);

        }
    }
}
