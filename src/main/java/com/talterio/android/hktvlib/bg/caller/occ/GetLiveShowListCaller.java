/*
 * Fetches the live-show list for the current zone from the OCC service and stores the raw reply in
 * the bundle. fetch wraps the given status in a Caller and keeps it in mCaller so cancel can reach
 * it. It then runs the Caller at once, or queues it with TokenUtils until the OCC token is ready.
 * run builds the URL through LiveShowUtils and sends a GET whose result feeds the success or
 * failure callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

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
import com.talterio.android.hktvlib.bg.utils.liveshow.LiveShowUtils;

public class GetLiveShowListCaller extends HKTVCaller {

    /**
     * Holds only the most recent Caller; a second fetch replaces it, after which cancel no longer
     * reaches the earlier request.
     */
    private Caller mCaller;

    public GetLiveShowListCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Does nothing before the first fetch, and does nothing to the request while the Caller is
     * still waiting for the token, since mRequest is only set inside run.
     */
    public void cancel() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    /**
     * The status string is stored as the Caller's network type and ends up as the fourth argument
     * of LiveShowUtils.getUriBuilder.
     */
    public void fetch(String status) {
        mCaller = new Caller(status);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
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
            // The zone is read when run executes, not when fetch was called, so a queued Caller
            // uses whatever zone is current once the token arrives.
            Uri.Builder uriBuilder = LiveShowUtils.getUriBuilder("LIVE_SHOW", 0 , ZoneUtils.getCurrentZone(), mNetworkType);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // failureCallback fires only when the OCC handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "get-live-show-list");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(uriBuilder.build().toString());
        }
    }
}
