/*
 * Fetches processing orders from the OCC endpoint named OCC_GET_PROCESSING_ORDERS and passes the
 * raw response text to the HKTVCaller base through its bundle. fetch runs the request at once when
 * TokenUtils reports the OCC token ready, and otherwise hands it to TokenUtils' waiting list. The
 * inner Caller builds the URL from the endpoint plus language and user id parameters, sends a GET
 * carrying the OCC app token, and routes the outcome to successCallback or failureCallback. The
 * Caller keeps its one request so that cancel can stop it.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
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

/**
 * Call for get processing orders
 *
 */
public class GetProcessingOrdersCaller extends HKTVCaller {

    public GetProcessingOrdersCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Returns true for the base class's replace hook; GetProductListCaller returns false here, and
     * what the flag changes is decided in HKTVCaller.
     */
    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        // When the token is ready, run is called synchronously on the calling thread; otherwise
        // the runnable goes to TokenUtils and no request is made in this call.
        Runnable callerOCC = new GetProcessingOrdersCaller.Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            callerOCC.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(callerOCC);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Assigned only inside run, so it is null until the request is built, and cancel does
         * nothing before that point.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            String occAPI = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PROCESSING_ORDERS);
            // Double-brace initialisation: the block runs in an anonymous ArrayList subclass, so
            // add here is the list's own add.
            ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            // The user id pair is appended after lang, so lang stays the first query parameter.
            ParamUtils.addUserIdParam(nvp);

            String API = String.format("%s?%s", occAPI, OCCUtils.convertToQueryString(nvp));

            LogUtils.d(TAG, API);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity occResponseNetworkEntity) {
                    // Caller.this is passed so the handler has this runnable to act on; the raw
                    // exception reaches failureCallback only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(occResponseNetworkEntity, Caller.this, true)) {
                        failureCallback(occResponseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity occResponseNetworkEntity) {
                    // The text is stored under "get_processing_orders", with underscores, before
                    // success is signalled, so bundle readers must use that exact key.
                    addResponseToBundle(occResponseNetworkEntity.getString(), "get_processing_orders");
                    successCallback();
                }
            }, false);

            // The OCC app token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}
