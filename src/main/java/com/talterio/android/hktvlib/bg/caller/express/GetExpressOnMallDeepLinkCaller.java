/*
 * Requests a deep link by GET, running once the OCC token is ready and queued with TokenUtils
 * until then. The Caller builds a query from the muid, the current location and an optional mall
 * address, adds the OCC language code, and joins the query to the configured URL. On success the
 * response body is stored under express-on-mall-deep-link and successCallback fires. Errors go to
 * OCCExceptionHandler first and then to failureCallback. A positive timeout from setTimeout is
 * applied in whole seconds.
 */
package com.talterio.android.hktvlib.bg.caller.express;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.express.ExpressOnMallAddress;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetExpressOnMallDeepLinkCaller extends HKTVCaller {

    /**
     * Milliseconds. It is read in run, so setting it after fetch still affects a Caller that is
     * queued for the token.
     */
    private int mTimeout;

    public GetExpressOnMallDeepLinkCaller(Bundle savedInstanceState) {
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * muid and currentLocation may be null and are then sent as empty values; a null address sends
     * all four mall address parameters empty.
     */
    public void fetch(final String muid, final String currentLocation, final ExpressOnMallAddress expressMallAddress) {
        Caller caller = new Caller(muid, currentLocation, expressMallAddress);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    public void setTimeout(int millis) {
        mTimeout = millis;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mMuid;
        private String mCurrentLocation;
        private ExpressOnMallAddress mExpressMallAddress;

        public Caller(final String muid, final String currentLocation, final ExpressOnMallAddress address) {
            mMuid = muid;
            mCurrentLocation = currentLocation;
            mExpressMallAddress = address;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Api url.
            final String urlStr = HKTVLibHostConfig.EXPRESS_EXPRESS_ON_MALL_DEEP_LINK;

            // Guard protect url.
            if (StringUtils.isNullOrEmpty(urlStr)) {
                // Nothing is sent and neither callback runs when the URL is missing.
                return;
            }

            // Double-brace initialization builds an anonymous ArrayList subclass whose initializer
            // reads mMuid and mCurrentLocation here. The final query keeps insertion order: cpk,
            // realtimeGPS, the four mall address fields, then appLang.
            List<NameValuePair> queryParams = new ArrayList<NameValuePair>() {{
                add( new BasicNameValuePair("cpk", mMuid != null ? mMuid : "") );
                add( new BasicNameValuePair("realtimeGPS", mCurrentLocation != null ? mCurrentLocation : "") );
            }};

            if (mExpressMallAddress != null) {
                String mallAddressGPS = "";
                // The GPS value is set only when both coordinates are non-empty. For example,
                // latitude 22.3 and longitude 114.1 give 22.3,114.1, while a missing longitude
                // leaves the value empty.
                if (!StringUtils.isNullOrEmpty(mExpressMallAddress.getLatitude())
                    && !StringUtils.isNullOrEmpty(mExpressMallAddress.getLongitude())) {
                    mallAddressGPS = mExpressMallAddress.getLatitude() + "," + mExpressMallAddress.getLongitude();
                }
                // Null flat and street number codes fall back to empty strings, so each key is
                // still present.
                queryParams.add( new BasicNameValuePair("mallAddressFlatCode", mExpressMallAddress.getFlatCode() != null ? mExpressMallAddress.getFlatCode() : "") );
                queryParams.add( new BasicNameValuePair("mallAddressStreetNumberCode", mExpressMallAddress.getStreetNumberCode() != null ? mExpressMallAddress.getStreetNumberCode() : "") );
                queryParams.add( new BasicNameValuePair("mallAddressGPS", mallAddressGPS) );
                queryParams.add( new BasicNameValuePair("mallAddressMatchedStoreCode", mExpressMallAddress.getMatchedStoreCode()) );
            } else {
                // Without an address the same four keys are still sent, each one empty, so the
                // shape of the query does not depend on the address.
                queryParams.add( new BasicNameValuePair("mallAddressFlatCode", "") );
                queryParams.add( new BasicNameValuePair("mallAddressStreetNumberCode", "") );
                queryParams.add( new BasicNameValuePair("mallAddressGPS", "") );
                queryParams.add( new BasicNameValuePair("mallAddressMatchedStoreCode", "") );
            }

            queryParams.add( new BasicNameValuePair("appLang", LanguageCodeUtils.getOCCLangCode()) );

            // The query is joined with a single ?, so urlStr must not already carry a query
            // string.
            String finalUrl = String.format("%s?%s", urlStr, OCCUtils.convertToQueryString(queryParams));

            // Api url
            LogUtils.d(TAG, finalUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // Only an error that OCCExceptionHandler does not deal with reaches
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "express-on-mall-deep-link");
                    successCallback();
                }
            }, false);

            // The millisecond value is divided by 1000 with integer division and used for both
            // arguments. For example, 4000 ms sets 4 and 4, and 4999 ms also sets 4.
            if (mTimeout > 0)
                mRequest.setTimeout(mTimeout / 1000, mTimeout / 1000);

            // Request url.
            mRequest.get(finalUrl);
        }
    }

}
