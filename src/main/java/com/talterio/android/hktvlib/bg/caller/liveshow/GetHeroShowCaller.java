/*
 * Fetches the live-show hero-show list for a caller-supplied zone from the OCC service and stores
 * the response string in the bundle under "get-live-show-hero-show". fetch creates a Caller per
 * call and either runs it right away or queues it on TokenUtils until the OCC token is ready.
 * Caller.run checks six config fields, builds the URI from LiveShowUtils with type "HERO_SHOW",
 * page 0, the zone and the network type, adds the app token and sends a GET. Errors pass through
 * OCCExceptionHandler first, and failureCallback is reached only if that handler does not deal
 * with them.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetHeroShowCaller extends HKTVCaller {

    public static final String TAG = "GetHeroShowCaller";

    public GetHeroShowCaller(Bundle parentBundle) {
        super(parentBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The Caller is not stored, so the request cannot be cancelled from outside this class; only
     * OCCExceptionHandler receives it as a cancellable.
     */
    public void fetch(final String zoneName, final String networkType) {
        Caller caller = new Caller(zoneName, networkType);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private final String mZone;
        private String mNetworkType;

        public Caller(String zone, String networkType) {
            mZone = zone;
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
            // This check needs both the OCC scheme and base URL plus the hero-show endpoint. Any
            // null or empty value ends the call with failureCallback and no request.
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL,
                    HKTVLibHostConfig.OCC_SERVICE, HKTVLibHostConfig.OCC_VERSION, HKTVLibHostConfig.OCC_HKTV,
                    HKTVLibHostConfig.LIVE_SHOW_GET_HERO_SHOW)) {
                failureCallback(new Exception("Endpoints or configField not exists"));
                return;
            }
            // The zone is passed to LiveShowUtils unchanged, so whatever value fetch received
            // decides which zone is requested.
            final Uri.Builder uriBuilder = LiveShowUtils.getUriBuilder("HERO_SHOW", 0, mZone, mNetworkType);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // When the handler returns true, this caller reports nothing and leaves the
                    // outcome to the handler.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The response is written to the bundle before successCallback, so listeners
                    // can read it under this key as soon as they are notified.
                    addResponseToBundle(response.getString(), "get-live-show-hero-show");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            mRequest.get(uriBuilder.build().toString());
        }
    }
}
