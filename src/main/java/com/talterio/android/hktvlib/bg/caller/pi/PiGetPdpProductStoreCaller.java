/*
 * Fetches product-page store recommendations for one product with a GET request and keeps the raw
 * response text in this caller's bundle. fetch puts the salesforceMid, product id and zone into a
 * private Caller. It runs that Caller right away when the OCC token is ready, or else queues it on
 * TokenUtils. run resolves the store endpoint template and checks only that the template is
 * non-empty and that recommendations are enabled. It fills the zone placeholder through
 * StringUtils.getValue, sends item, locale and the user parameter, and finishes with
 * successCallback or failureCallback.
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

public class PiGetPdpProductStoreCaller extends HKTVCaller {

    public PiGetPdpProductStoreCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String salesforceMid, String productId, String zone) {
        final Caller caller = new Caller(salesforceMid, productId, zone);

        // run reads the OCC token package, so the Caller is queued with addOCCTokenWaitingTask
        // until the token is ready instead of running early.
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
         * Remains null until run passes its checks, so cancel in that window does nothing.
         */
        private HttpRequest mHttpRequest;

        private final String mSalesforceMid;
        private final String mProductId;
        private final String mZone;

        private Caller(String salesforceMid, String product, String zone) {
            mSalesforceMid = salesforceMid;
            mProductId = product;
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
                    HKTVLibHostConfig.PI_PDP_PRODUCT_STORE
            );

            // The zone and product id are not checked; only an empty template or recommendations
            // turned off in the token package prevent the request.
            if (!TextUtils.isEmpty(urlFormat) && TokenUtils.getInstance().getOCCTokenPackage().isShowSFPIRecommendations()) {
                // Every {{zone_code}} is replaced by the zone value from StringUtils.getValue; for
                // example, zone "store" gives /store in place of /{{zone_code}}, and "?" plus the
                // parameters follows.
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
                        // Passes the response entity's exception on so the failure handler sees
                        // what went wrong on the network.
                        failureCallback(re.getException());
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity re) {
                        String resultData = re.getString();

                        // The body goes into the bundle before successCallback, under the key
                        // "get-pi-pdp-product-store".
                        addResponseToBundle(resultData, "get-pi-pdp-product-store");

                        successCallback();
                    }
                }, false);

                mHttpRequest.setTimeout(3, 7);
                mHttpRequest.get(url);
            } else {
                failureCallback(new IllegalAccessException());
            }
        }
    }


}
