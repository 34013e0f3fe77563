/*
 * Fetches landing-page banner recommendations with one GET request and stores the raw response
 * text in this caller's bundle. A public fetch wraps the salesforceMid, zone and optional category
 * in a private Caller. It runs that Caller at once if the OCC token is ready, or else queues it on
 * TokenUtils. Caller.run resolves the endpoint template and checks it before filling the zone
 * placeholder, adding the query string and sending the request. The request listener reports
 * through successCallback or failureCallback, and a failed check goes straight to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.pi;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PiGetLandingBannerCaller extends HKTVCaller {

    /**
     * Overload with an empty category; the isEmpty test in run then leaves category out of the
     * query string.
     */
    public void fetch(String salesforceMid, String zone) {
        fetch(salesforceMid, zone, "");
    }

    public void fetch(String salesforceMid, String zone, String category) {
        final Caller caller = new Caller(salesforceMid, zone, category);

        // Without a ready token the request is deferred through addOCCTokenWaitingTask, because
        // run reads the OCC token package to decide whether to call at all.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }

    public PiGetLandingBannerCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    //========
    // Caller
    //========

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Assigned only after run passes its checks, so cancel does nothing if it is called
         * earlier or after a failed check.
         */
        private HttpRequest mHttpRequest;

        private final String mSalesforceMid;
        private final String mZone;
        private final String mCategory;

        private Caller(String salesforceMid, String zone, String category) {
            mSalesforceMid = salesforceMid;
            mZone = zone;
            mCategory = category;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String urlFormat = HKTVLibHostConfig.getPiAPI(
                    mSalesforceMid,
                    HKTVLibHostConfig.PI_LANDING_BANNER
            );

            // An empty template, an empty zone or recommendations switched off in the token
            // package each skip the request and report an IllegalAccessException instead.
            if (!TextUtils.isEmpty(urlFormat) &&
                    !TextUtils.isEmpty(mZone) &&
                    TokenUtils.getInstance().getOCCTokenPackage().isShowSFPIRecommendations()) {
                // Every {{zone_code}} in the template is replaced by the zone; for example, a
                // template ending in /{{zone_code}} with zone "home" ends in /home, and "?" plus
                // the query string follows.
                String url = String.format("%s?%s", urlFormat.replaceAll("\\{\\{zone_code\\}\\}", mZone),
                        OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                            // Double-brace initialisation makes an anonymous ArrayList subclass,
                            // so inside this block "this" is the list itself; the order is locale,
                            // then category when given, then the user parameter.
                            add(new BasicNameValuePair("locale", LanguageCodeUtils.getPiLangCode()));
                            if (!TextUtils.isEmpty(mCategory)) {
                                add(new BasicNameValuePair("category", mCategory));
                            }

                            // Adds the mall user id to this same list under the parameter name
                            // "email".
                            ParamUtils.addMallUserIdParamWithName(this, "email");
                        }
                        }));

                LogUtils.v(TAG, "url: " + url);

                mHttpRequest = new HttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity re) {
                        // Forwards the exception carried by the response entity so the failure
                        // handler sees the underlying network cause.
                        failureCallback(re.getException());
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity re) {
                        String resultData = re.getString();

                        // The body is stored before successCallback runs, so the success handler
                        // can find it under "get-pi-landing-banner".
                        addResponseToBundle(resultData, "get-pi-landing-banner");

                        successCallback();
                    }
                }, false);

                mHttpRequest.setTimeout(1, 3);
                mHttpRequest.get(url);
            } else {
                failureCallback(new IllegalAccessException());
            }
        }
    }

}
