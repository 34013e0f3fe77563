/*
 * Fetches a single live hub entry by deeplink ID with a signed HTTP GET, and stores the raw
 * response body in the bundle. fetch builds a Caller and keeps it in mCaller. It runs the Caller
 * immediately when the OCC token is ready, and otherwise passes it to TokenUtils's waiting-task
 * list. Caller validates the endpoint config, computes the signature, attaches the app token and
 * reports through the inherited callbacks.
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

public class GetSingleLiveHubCaller extends HKTVCaller {
    private Caller mCaller;

    public GetSingleLiveHubCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        // Returns false, whereas the other three callers in this package that override it return
        // true.
        return false;
    }

    public void fetch(final String deeplinkId) {
        mCaller = new Caller(deeplinkId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mDeeplinkId;

        public Caller(String deeplinkId) {
            mDeeplinkId = deeplinkId;
        }

        @Override
        public void cancel() {

        }

        @Override
        public void run() {
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.LIVE_SHOW_GET_SINGLE_LIVE_HUB)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // The signature is derived from the fixed label "SINGLE_LIVE_HUB", the number 0 and
            // the same deeplink ID that is sent as a query parameter below.
            String signature = LiveShowUtils.getSignature("SINGLE_LIVE_HUB", 0, mDeeplinkId);
            Uri.Builder builder = Uri.parse(HKTVLibHostConfig.getLiveShowEpgListAPI(HKTVLibHostConfig.LIVE_SHOW_GET_SINGLE_LIVE_HUB)).buildUpon();
            // Example: deeplink ID "d1" yields <endpoint>?deeplinkId=d1&signature=<sig>, with both
            // values URL-encoded by Uri.Builder.
            builder.appendQueryParameter("deeplinkId", mDeeplinkId);
            builder.appendQueryParameter("signature", signature);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Failure is reported only if OCCExceptionHandler returns false, meaning it
                    // did not take over handling of this response.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-live-show-single-live-show-epg");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            mRequest.get(builder.build().toString());
        }
    }
}
