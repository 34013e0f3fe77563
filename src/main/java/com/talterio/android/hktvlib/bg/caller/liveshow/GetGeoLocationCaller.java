/*
 * Requests live-show geo-location data from the OCC service and stores the raw response string in
 * the caller's bundle. fetch wraps the network type in a new Caller and runs it at once when the
 * OCC token is ready; otherwise it hands the Caller to TokenUtils as a waiting task. Caller.run
 * checks the host config, builds the URI through LiveShowUtils with the zone from ZoneUtils,
 * attaches the app token and sends a GET. The listener then reports through the inherited
 * successCallback or failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.liveshow;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetGeoLocationCaller extends HKTVCaller {

    public static final String TAG = "GetGeoLocationCaller";

    public GetGeoLocationCaller(Bundle parentBundle) {
        super(parentBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Each call builds a fresh Caller and keeps no reference to it, so this class offers no way to
     * cancel a request once it has started.
     */
    public void fetch(final String networkType) {
        Caller caller = new Caller(networkType);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // While the token is missing, nothing is sent yet; the same Caller instance is queued
            // and its run does the whole request later.
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mNetworkType;

        public Caller(String networkType) {
            mNetworkType = networkType;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // If any of these five config values is null or empty, the caller fails before any
            // network work. mRequest then stays null, so a later cancel does nothing.
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.LIVE_SHOW_BASE_URL, HKTVLibHostConfig.LIVE_SHOW_API_PATH,
                    HKTVLibHostConfig.OCC_SERVICE, HKTVLibHostConfig.OCC_VERSION, HKTVLibHostConfig.OCC_HKTV)) {
                failureCallback(new Exception("Endpoints or configField not exists"));
                return;
            }
            // The zone is read from ZoneUtils when run executes, not when fetch is called, so a
            // task that waited for the token uses the zone current at that moment; the page
            // argument is fixed at 0.
            final Uri.Builder uriBuilder = LiveShowUtils.getUriBuilder("TYPE_LIVE_GEO_LOCATION", 0, ZoneUtils.getCurrentZone(), mNetworkType);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The handler gets this Caller as the cancellable together with the flag true.
                    // failureCallback fires only when the handler returns false, so a handled OCC
                    // error produces no callback here.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // A null response fires neither callback, so the listener hears nothing in
                    // that case.
                    if (response != null) {
                        addResponseToBundle(response.getString(), "get-live-show-goe-location");
                        successCallback();
                    }
                }
            }, false)).addOCCAPIAppToken();
            // mRequest is assigned inside the expression above before get is called, so cancel can
            // reach the in-flight request.
            mRequest.get(uriBuilder.build().toString());
        }
    }
}
