/*
 * Fetches product-page recommendations tied to one product id and saves the raw response text in
 * this caller's bundle. fetch wraps the salesforceMid, product id and zone in a private Caller. It
 * runs that Caller now when the OCC token is ready, or else defers it through TokenUtils. run
 * resolves the PI_PDP_YMAL endpoint template and proceeds only when the template is non-empty and
 * the token package enables recommendations. It then fills the zone via StringUtils.getValue, adds
 * item, locale and the user parameter, and issues the GET. The listener ends in successCallback or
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PiGetPdpYmalCaller extends HKTVCaller {

    public PiGetPdpYmalCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String salesforceMid, String productId, String zone) {
        final Caller caller = new Caller(salesforceMid, productId, zone);

        // Deferring until the token is ready matters because run reads the OCC token package to
        // decide whether to send at all.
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

    //========
    // Caller
    //========

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Assigned only after run passes its checks, so an earlier cancel does nothing.
         */
        private HttpRequest mHttpRequest;

        private final String mSalesforceMid;
        private final String mProductId;
        private final String mZone;

        private Caller(String salesforceMid, String productId, String zone) {
            mSalesforceMid = salesforceMid;
            mProductId = productId;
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
                    HKTVLibHostConfig.PI_PDP_YMAL
            );

            // No check on zone or product id here; only an empty template or disabled
            // recommendations divert to the IllegalAccessException failure below.
            if (!TextUtils.isEmpty(urlFormat) && TokenUtils.getInstance().getOCCTokenPackage().isShowSFPIRecommendations()) {
                // The zone value from StringUtils.getValue replaces every {{zone_code}}; for
                // example, zone "ymal" turns /{{zone_code}} into /ymal before "?" and the query
                // string are appended.
                String url = String.format("%s?%s", urlFormat.replaceAll("\\{\\{zone_code\\}\\}", StringUtils.getValue(mZone)),
                        OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                            add(new BasicNameValuePair("item", mProductId));
                            add(new BasicNameValuePair("locale", LanguageCodeUtils.getPiLangCode()));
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

                        // Written to the bundle before successCallback so the success handler can
                        // read it under "get-pi-pdp-ymal".
                        addResponseToBundle(resultData, "get-pi-pdp-ymal");

                        successCallback();
                    }
                }, false);

                mHttpRequest.setTimeout(3, 7);
                mHttpRequest.get(url);
            } else {
                // No HttpRequest is created on this path, so mHttpRequest keeps whatever value it
                // had before.
                failureCallback(new IllegalAccessException());
            }
        }
    }


}
