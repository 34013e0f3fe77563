/*
 * Fetches product-page recommendations for one product with a GET request and stores the raw
 * response text in this caller's bundle. fetch wraps the salesforceMid, product id and zone in a
 * private Caller. It runs that Caller at once when the OCC token is ready, or else queues it on
 * TokenUtils. Unlike the landing callers, run does not require a zone: it passes the zone through
 * StringUtils.getValue before filling the template. It then sends the product id as "item" along
 * with locale and the user parameter. The outcome reaches successCallback or failureCallback.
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

public class PiGetPdpProductCaller extends HKTVCaller {

    public PiGetPdpProductCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String salesforceMid, String productId, String zone) {
        final Caller caller = new Caller(salesforceMid, productId, zone);

        // The token must be ready before run, because run reads the OCC token package; until then
        // the Caller waits in addOCCTokenWaitingTask.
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
         * Created only once run passes its checks; until then cancel has nothing to stop.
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
                    HKTVLibHostConfig.PI_PDP_PRODUCT
            );

            // Only two conditions are checked here, a non-empty template and recommendations
            // enabled in the token package; a missing zone or product id does not stop the
            // request.
            if (!TextUtils.isEmpty(urlFormat) && TokenUtils.getInstance().getOCCTokenPackage().isShowSFPIRecommendations()) {
                // Every {{zone_code}} in the template is replaced by the zone after
                // StringUtils.getValue; for example, zone "pdp" turns /{{zone_code}} into /pdp,
                // followed by "?" and the query string.
                String url = String.format("%s?%s", urlFormat.replaceAll("\\{\\{zone_code\\}\\}", StringUtils.getValue(mZone)),
                        OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                            // Inside this double-brace block "this" is the anonymous list, filled
                            // in the order item, locale, then the user id under "email".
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

                        // Stored before successCallback so the success handler finds the body
                        // under "get-pi-pdp-product".
                        addResponseToBundle(resultData, "get-pi-pdp-product");

                        successCallback();
                    }
                }, false);

                mHttpRequest.setTimeout(3, 7);
                mHttpRequest.get(url);
            } else {
                // Reached when the template is empty or recommendations are disabled; no request
                // is created in that case.
                failureCallback(new IllegalAccessException());
            }
        }
    }


}
