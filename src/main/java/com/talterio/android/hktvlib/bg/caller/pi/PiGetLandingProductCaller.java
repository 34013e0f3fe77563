/*
 * Fetches landing-page product recommendations with one GET request and stores the raw response
 * text in this caller's bundle. The public fetch at the end wraps the salesforceMid and zone in a
 * private Caller. It runs that Caller at once when the OCC token is ready, or else queues it on
 * TokenUtils. Caller.run resolves the endpoint template, checks it, fills the zone placeholder and
 * adds the query string. It then sends the request and answers through successCallback or
 * failureCallback.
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

public class PiGetLandingProductCaller extends HKTVCaller {

    public PiGetLandingProductCaller(Bundle bundle) {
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
         * Stays null until run passes its checks, so cancel before that point, or after a failed
         * check, has no request to stop.
         */
        private HttpRequest mHttpRequest;

        private final String mSalesforceMid;
        private final String mZone;

        private Caller(String salesforceMid, String zone) {
            mSalesforceMid = salesforceMid;
            mZone = zone;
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
                    HKTVLibHostConfig.PI_LANDING_PRODUCT
            );

            // The request goes out only if the template and the zone are both non-empty and the
            // token package enables recommendations; otherwise failureCallback gets an
            // IllegalAccessException.
            if (!TextUtils.isEmpty(urlFormat) &&
                    !TextUtils.isEmpty(mZone) &&
                    TokenUtils.getInstance().getOCCTokenPackage().isShowSFPIRecommendations()) {
                // The zone fills every {{zone_code}} slot; for example, zone "home" turns
                // /{{zone_code}} into /home, and "?" plus the encoded parameters are appended.
                String url = String.format("%s?%s", urlFormat.replaceAll("\\{\\{zone_code\\}\\}", mZone),
                        OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                            add(new BasicNameValuePair("locale", LanguageCodeUtils.getPiLangCode()));

                            // Puts the mall user id into this list under the name "email".
                            ParamUtils.addMallUserIdParamWithName(this, "email");
                        }
                        }));

                LogUtils.v(TAG, "url: " + url);

                mHttpRequest = new HttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity re) {
                        failureCallback(re.getException());
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity re) {
                        String resultData = re.getString();

                        // The response is written to the bundle before success is signalled, so
                        // handlers can read it under "get-pi-landing-product".
                        addResponseToBundle(resultData, "get-pi-landing-product");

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
    /**
     * If the token is not ready the Caller is handed to addOCCTokenWaitingTask rather than run
     * now, because run reads the OCC token package to decide whether to send.
     */
    public void fetch(String salesforceMid, String zone) {
        final Caller caller = new Caller(salesforceMid, zone);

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
}
