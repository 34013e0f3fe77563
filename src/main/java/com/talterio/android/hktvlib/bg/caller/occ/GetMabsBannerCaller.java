/*
 * Works only when a banner path is present in the configured Solnobex ecom settings, and stores
 * the raw reply in the bundle. fetch creates a Caller for the zone and runs it once the OCC token
 * is ready, either at once or after waiting in TokenUtils. run first checks that a path exists
 * and, if not, reports failure without sending any request. Otherwise it builds the full URL with
 * language and zone parameters and sends a GET whose reply feeds the success or failure callbacks.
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
import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the banner from the configured Solnobex ecom path for a given zone.
 */
public class GetMabsBannerCaller extends HKTVCaller {

    /**
     * Tag for the debug log of the request URL.
     */
    private static final String TAG = GetMabsBannerCaller.class.getSimpleName();

    public GetMabsBannerCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The Caller is local, so nothing outside can cancel it; a null zone is passed on as is.
     */
    public void fetch(String zone) {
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
         * Final and set once, so a queued Caller sends the zone given at fetch time even if it
         * runs later.
         */
        private final String mZone;

        public Caller(String zone) {
            mZone = zone;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            SolnobexEcomObject.SolnobexEcom ecom = HKTVLibHostConfig.SOLNOBEX_ECOM;
            // A null settings object and a null or empty path all collapse to "", so the single
            // check below covers all three cases.
            String mabsBanner = ecom != null && !StringUtils.isNullOrEmpty(ecom.getMabsBanner())
                    ? HKTVLibHostConfig.SOLNOBEX_ECOM.getMabsBanner() : "";

            // With no path there is nothing to call: failureCallback gets null instead of an
            // exception, mRequest stays null, and cancel then does nothing.
            if (StringUtils.isNullOrEmpty(mabsBanner)) {
                failureCallback(null);
                return;
            }

            // The configured path is turned into a full URL by HKTVLibHostConfig; only after that
            // are lang and zone added to the list, in that order.
            String requestUrl = HKTVLibHostConfig.getSolnobexEcomFullUrl(mabsBanner);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("zone", mZone));
            }};

            String fullUrl = String.format("%s?%s", requestUrl, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, fullUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // failureCallback fires only when the OCC handler returns false; unlike the
                    // early exit above, it receives the response's exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The reply is stored before successCallback runs, so that callback can read
                    // it under this key.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-mabs-banner");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(fullUrl);
        }
    }
}
