/*
 * Reads the customer zone from the SOLNOBEX_ECOM config held in HKTVLibHostConfig and requests the
 * matching config URL with the OCC app token. fetch waits for the OCC token before Caller runs.
 * Caller then fails at once if no zone is set. Otherwise it issues the GET and routes the reply to
 * successCallback or, past OCCExceptionHandler, to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

/**
 * Fetches the default zone from the Solnobex e-commerce config URL, and stores the body under
 * "get-default-zone".
 */
public class GetDefaultZoneCaller extends HKTVCaller {
    public GetDefaultZoneCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();

        // The zone is not checked until run, so even a missing zone waits for the OCC token before
        // failing.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            SolnobexEcomObject.SolnobexEcom ecom = HKTVLibHostConfig.SOLNOBEX_ECOM;
            // zone stays empty when the config object is null or has no customer zone, and both
            // cases fall through to the failure branch below.
            String zone = "";
            if (ecom != null && !StringUtils.isNullOrEmpty(ecom.getCustomerZone()))
                zone = HKTVLibHostConfig.SOLNOBEX_ECOM.getCustomerZone();

            // With no zone there is no URL to build, so failureCallback gets null instead of an
            // exception and no request is created. mRequest then stays null, which makes cancel a
            // no-op.
            if (StringUtils.isNullOrEmpty(zone)) {
                failureCallback(null);
                return;
            }

            // The full URL is derived from the zone alone, and no query string is appended.
            String url = HKTVLibHostConfig.getSolnobexEcomFullUrl(zone);
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-default-zone");

                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The exception reaches failureCallback only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true))
                        failureCallback(response.getException());
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
