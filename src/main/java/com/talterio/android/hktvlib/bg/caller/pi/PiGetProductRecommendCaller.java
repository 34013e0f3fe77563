/*
 * Requests recommended products for one product and zone over HTTP and stores the raw response in
 * the caller's bundle. fetch wraps its arguments in a Caller. It runs the Caller at once when the
 * OCC token is ready, or otherwise queues a Runnable with TokenUtils as a waiting task. On both
 * paths the token package's isShowSFPIRecommendations flag must be true before the Caller runs.
 * Caller.run builds the URL, issues a GET and reports through HKTVCaller's successCallback or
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

/**
 * <p><b>Class Description: </b>
 *
 * OCC usage: get recommended product list by Salesforce api, it should called after have an updated jwt package
 */

public class PiGetProductRecommendCaller extends HKTVCaller {

    public PiGetProductRecommendCaller(Bundle operation) {
        super(operation);
    }

    /**
     * The first argument reaches Caller as its siteCode parameter and is stored in mSalesforceMid,
     * which selects the PI endpoint. When the token is ready but the flag is false, the Caller is
     * built but never run, so neither successCallback nor failureCallback fires.
     */
    public void fetch(String memberID, String productId, String zoneCode) {
        Caller caller = new Caller(memberID, productId, zoneCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            if (TokenUtils.getInstance().getOCCTokenPackage().isShowSFPIRecommendations()) {
                caller.run();
            }
        }
        else {
            // The flag is read inside the queued task rather than now, so it reflects the token
            // package that exists when TokenUtils runs the task.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    if (TokenUtils.getInstance().getOCCTokenPackage().isShowSFPIRecommendations()) {
                        caller.run();
                    }
                }
            });
        }
    }

    /**
     * Reports true to HKTVCaller's addReplace hook. GetKOCRecommendationsCaller and
     * GetPdpKOCRecommendationsCaller also return true, while the review-wall and order-history
     * callers return false.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Holds one request's inputs and the live HttpRequest. It implements HKTVAPICancellable so
     * that a request already sent can be stopped.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Stays null until run creates the request, so a cancel before then does nothing.
         */
        private HttpRequest mHttpRequest;
        private final String mSalesforceMid;
        private final String mProductId;
        private final String mZone;

        private Caller(String siteCode, String productId, String zoneCode) {
            mSalesforceMid = siteCode;
            mProductId = productId;
            mZone = zoneCode;
        }

        @Override
        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        @Override
        public void run() {
            String requestURL = HKTVLibHostConfig.getPiAPI(mSalesforceMid, HKTVLibHostConfig.PI_PDP_PRODUCT);

            // A null or empty endpoint, or an empty zone, ends the run through failureCallback
            // with an IllegalAccessException, and no request is sent.
            if (TextUtils.isEmpty(requestURL) || TextUtils.isEmpty(mZone)) {
                failureCallback(new IllegalAccessException());
                return;
            }

            // Swaps every literal {{zone_code}} placeholder for the zone. For example, a template
            // ending /{{zone_code}}/items with zone Z1 becomes /Z1/items. mZone is used as a regex
            // replacement string, so replaceAll interprets a $ or backslash in it rather than
            // copying it.
            requestURL = requestURL.replaceAll("\\{\\{zone_code\\}\\}", mZone);

            // Double-brace initialisation creates an anonymous ArrayList subclass. item carries
            // the product id and locale carries the PI language code, in that order.
            ArrayList<NameValuePair> param = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("item", mProductId));
                add(new BasicNameValuePair("locale", LanguageCodeUtils.getPiLangCode()));
            }};

            // ParamUtils appends the user id parameter to the same list, after item and locale.
            ParamUtils.addUserIdParam(param);

            String url = String.format("%s?%s", requestURL, OCCUtils.convertToQueryString(param));
            LogUtils.v(TAG, "url: " + url);

            mHttpRequest = new HttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // Network or HTTP failures go straight to failureCallback with the entity's
                    // exception. Unlike the OCC callers in this package group, no exception
                    // handler is consulted first.
                    failureCallback(responseNetworkEntity.getException());
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    // The raw body is stored under get-pi-pdp-product before successCallback, so
                    // the bundle already holds it when the callback runs.
                    addResponseToBundle(responseNetworkEntity.getString(),
                            "get-pi-pdp-product");
                    successCallback();
                }

            }, false);
            // Only this caller sets timeouts explicitly; the OCC callers leave their requests at
            // OCCHttpRequest's defaults.
            mHttpRequest.setTimeout(3,7);
            mHttpRequest.get(url);
        }

    }
}
