/*
 * Requests the current mall dollar rain data with a GET and stores the raw response text in the
 * caller's bundle. fetch creates a Caller. It runs the Caller at once when the OCC token is ready,
 * and otherwise passes it to TokenUtils.addOCCTokenWaitingTask. Caller.run reads the endpoint path
 * from the Solnobex e-commerce host config and fails without a network call when that path is
 * missing. Otherwise it adds the OCC language code as a query string and sends the request with
 * the app token. A network failure goes first to OCCExceptionHandler, and failureCallback fires
 * only when the handler does not take it.
 */
package com.talterio.android.hktvlib.bg.caller.solnobexEcom;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches the current mall dollar rain data from the Solnobex e-commerce host and stores the raw
 * response in the bundle.
 */
public class GetMallDollarRainCurrentCaller extends HKTVCaller {

    public GetMallDollarRainCurrentCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // When queued, the request is not built until this same Caller's run is called.
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Stays null until run builds the request, so cancel called before then does nothing.
         */
        private OCCHttpRequest mRequest;

        public Caller() {
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // A null host config, a null path and an empty path all become "", so the single check
            // below covers all three cases.
            final String mallDollarRainCurrent = (HKTVLibHostConfig.SOLNOBEX_ECOM != null && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.SOLNOBEX_ECOM.getMallDollarRainCurrent()))
                    ? HKTVLibHostConfig.SOLNOBEX_ECOM.getMallDollarRainCurrent() : "";

            if (StringUtils.isNullOrEmpty(mallDollarRainCurrent)) {
                // Fails with no request created, so mRequest stays null and cancel remains a
                // no-op.
                failureCallback(null);
                return;
            }
            // The query holds one pair, lang, read when run executes, so a queued Caller uses the
            // language current at that moment.
            String url = String.format("%s?%s", HKTVLibHostConfig.getSolnobexEcomFullUrl(mallDollarRainCurrent), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }}));

            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // Caller.this lets the handler act on this request; failureCallback fires only
                    // when it returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    // The body is stored unparsed, under the label get-mall-dollar-rain-current,
                    // before successCallback, so listeners can read it.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-mall-dollar-rain-current");
                    successCallback();
                }
            }, false);

            // The token is attached after the request is built and before get sends it.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
