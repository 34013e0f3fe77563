/*
 * Fetches one page of the VOD list and stores the raw response text in the bundle under
 * "get-vod-list". Unlike the other callers in this package, it keeps its latest Caller so cancel()
 * can stop that request. fetch runs the Caller at once if the OCC token is ready and otherwise
 * queues it in TokenUtils. The URL comes from LiveShowUtils using the page, the current zone and
 * the network type.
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

public class GetVODCaller extends HKTVCaller {

    /**
     * Holds only the most recent Caller; a second fetch replaces it, so cancel() then reaches only
     * the newest request.
     */
    private Caller mCaller;

    public GetVODCaller(Bundle configBundle) {
        super(configBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Cancels the request of the last fetch if run() has already created it; a Caller still
     * waiting for the token has no request yet, so this call does nothing to it.
     */
    public void cancel() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void fetch(int currentPage, String networkType) {
        mCaller = new Caller(currentPage, networkType);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        private int mCurrentPage;
        private String mNetworkType;

        public Caller(int currentPage, String networkType) {
            mCurrentPage = currentPage;
            mNetworkType = networkType;
        }

        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();
        }

        @Override
        public void run() {
            // The zone is read when run() executes, so a queued Caller uses the zone current at
            // send time, not at fetch time.
            Uri.Builder uriBuilder = LiveShowUtils
                    .getUriBuilder(
                        "VOD",
                        mCurrentPage,
                        ZoneUtils.getCurrentZone(),
                        mNetworkType
                );

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-vod-list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Failures go to OCCExceptionHandler first and reach failureCallback only when
                    // it returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false);
            // The token is attached before get() sends the request.
            mRequest.addOCCAPIAppToken();

            // No debug logging of the URL is done here, unlike the other callers in this package.
            mRequest.get(uriBuilder.build().toString());
        }
    }
}
