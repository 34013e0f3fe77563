/*
 * Fetches the landing VOD post list for a zone, authorised by a caller-supplied JWT, and stores
 * the response string in the bundle under "get-koc-vod-list". fetch keeps the newest Caller in
 * mCaller so that cancel can stop it, and runs it directly or through the TokenUtils waiting queue
 * depending on whether the OCC token is ready. Caller.run checks a single endpoint setting, builds
 * the URI through LiveShowUtils with type "KOC_VOD", sets both request timeouts to 5 and sends a
 * GET. OCC errors go to OCCExceptionHandler before failureCallback.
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

public class GetKocVodListCaller extends HKTVCaller {

    /**
     * This holds only the most recent Caller; a second fetch replaces it, so cancel then reaches
     * only the latest request.
     */
    private Caller mCaller = null;

    public GetKocVodListCaller(Bundle parentBundle) {
        super(parentBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * This delegates to Caller.cancel, which only acts once run has created a request. A Caller
     * still waiting for the token has no request yet, so cancelling it has no effect on the queued
     * task.
     */
    public void cancel() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void fetch(final String zoneName, final String jwt, final String networkType) {
        mCaller = new Caller(zoneName, jwt, networkType);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mZoneName;
        /**
         * The JWT is final and is passed to addOCCAPIAppToken together with TAG, unlike the
         * no-argument token call the other live-show callers use.
         */
        private final String mJwt;
        private String mNetworkType;

        public Caller(String zoneName, String jwt, String networkType) {
            mZoneName = zoneName;
            mJwt = jwt;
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
            // Only this one endpoint setting is checked before the request is built.
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.HKTV_KOC_GET_LANDING_VOD_POST_LIST)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }
            // The URI is built from type "KOC_VOD", page 0, the zone and the network type.
            final Uri.Builder uriBuilder = LiveShowUtils.getUriBuilder("KOC_VOD", 0, mZoneName, mNetworkType);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-koc-vod-list");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken(mJwt, TAG);
            // The timeouts are set after the request is created and before get, so they apply to
            // this request only.
            mRequest.setTimeout(5, 5);
            mRequest.get(uriBuilder.build().toString());
        }
    }
}
