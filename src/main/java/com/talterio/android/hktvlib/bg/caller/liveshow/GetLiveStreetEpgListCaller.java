/*
 * Fetches the live-street EPG list and stores the response string in the bundle under
 * "get-live-street-list". fetch builds a Caller for the given network type and runs it now, or
 * queues it with TokenUtils until the OCC token is ready. Caller.run checks six config fields,
 * then builds the URI through LiveShowUtils with type "LIVE_STREET", page 0, the fixed zone "live"
 * and the network type. It attaches the app token and sends a GET; OCCExceptionHandler sees errors
 * before failureCallback.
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

public class GetLiveStreetEpgListCaller extends HKTVCaller {

    public static final String TAG = "GetLiveStreetEpgListCaller";

    public GetLiveStreetEpgListCaller(Bundle parentBundle) {
        super(parentBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The Caller is created per call and not retained, so this class exposes no cancel for it.
     */
    public void fetch(final String networkType) {
        Caller caller = new Caller(networkType);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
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
            // Any of the six values being null or empty ends the call through failureCallback, and
            // no request is created.
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.OCC_SCHEME, HKTVLibHostConfig.OCC_BASE_URL,
                    HKTVLibHostConfig.OCC_SERVICE, HKTVLibHostConfig.OCC_VERSION, HKTVLibHostConfig.OCC_HKTV,
                    HKTVLibHostConfig.LIVE_SHOW_GET_LIVE_STREET_EPG_LIST)) {
                failureCallback(new Exception("Endpoints or configField not exists"));
                return;
            }
            // The zone argument is always the literal "live" here; only the network type varies
            // between calls.
            final Uri.Builder uriBuilder = LiveShowUtils.getUriBuilder("LIVE_STREET", 0, "live", mNetworkType);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The handler receives this Caller as its cancellable, and a true return
                    // suppresses failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The response is stored in the bundle first so that it is available when
                    // successCallback notifies listeners.
                    addResponseToBundle(response.getString(), "get-live-street-list");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            mRequest.get(uriBuilder.build().toString());
        }
    }
}
