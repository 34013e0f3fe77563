/*
 * Fetches the live-show card slider list for a zone and stores the response string in the bundle
 * under "get-live-show-card-slider-list". fetch records the new Caller in mCaller and either runs
 * it now or queues it with TokenUtils until the OCC token is ready. Caller.run checks one endpoint
 * setting, builds the URI through LiveShowUtils with type "LIVE_HUB", page 0, the zone and the
 * network type, attaches the app token and sends a GET. The outer cancel reaches the request only
 * through the Caller stored by the last fetch.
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

public class GetLiveShowEpgListCaller extends HKTVCaller {

    /**
     * This is replaced on every fetch, so earlier Callers can no longer be cancelled through this
     * field.
     */
    private Caller mCaller = null;

    public GetLiveShowEpgListCaller(Bundle parentBundle) {
        super(parentBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * A Caller that has not run yet has a null mRequest, so this call does nothing until the
     * request exists.
     */
    public void cancel() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void fetch(final String zoneName, final String networkType) {
        mCaller = new Caller(zoneName, networkType);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mZoneName;
        private String mNetworkType;

        public Caller(String zoneName, String networkType) {
            mZoneName = zoneName;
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
            // This checks only LIVE_SHOW_GET_CARD_SLIDER_LIST; an empty or null value fails the
            // call before any request is made.
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.LIVE_SHOW_GET_CARD_SLIDER_LIST)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }
            final Uri.Builder uriBuilder = LiveShowUtils.getUriBuilder("LIVE_HUB", 0, mZoneName, mNetworkType);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // When the OCC handler returns true, the failure is treated as handled and no
                    // callback fires from here.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // This stores the data before successCallback, so the bundle already holds it
                    // when listeners react.
                    addResponseToBundle(response.getString(), "get-live-show-card-slider-list");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();
            mRequest.get(uriBuilder.build().toString());
        }
    }
}
