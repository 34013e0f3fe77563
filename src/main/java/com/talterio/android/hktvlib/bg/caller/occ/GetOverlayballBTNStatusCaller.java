/*
 * Asks the OCC API for the sticky button status of the current user and places the raw response in
 * the bundle. The request takes no parameters. fetch runs a Caller at once when the OCC token is
 * ready, or queues a wrapper that calls it later. run fails early if the endpoint URL is empty.
 * Otherwise it sends a GET with the app token, and every HTTP exception is passed straight to
 * failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

/**
 * Gets the sticky button status for the current user.
 */
public class GetOverlayballBTNStatusCaller extends HKTVCaller {

    public GetOverlayballBTNStatusCaller(Bundle pBundle) {
        super(pBundle);
    }

    @Override
    protected boolean addReplace() {
        return false;
    }

    public void fetch() {
        final Runnable caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            // The queued Runnable only delegates to caller.run, so running it has the same effect
            // as running caller directly.
            TokenUtils.getInstance().addOCCTokenWaitingTask(new Runnable() {
                @Override
                public void run() {
                    caller.run();
                }
            });
        }
    }


    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mHttpRequest;

        public void cancel() {
            if (mHttpRequest != null) {
                mHttpRequest.cancel();
            }
        }

        public void run() {
            final String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_STICKY_BUTTON_STATUS);
            // A null or empty configured URL is reported as an IllegalAccessException, and no
            // request is made.
            if (TextUtils.isEmpty(url)) {
                failureCallback(new IllegalAccessException());
                return;
            }
            LogUtils.v(TAG, "url: " + url);
            mHttpRequest = new OCCHttpRequest(
                    new HttpRequest.Listener() {
                        public void onException(ResponseNetworkEntity pEntity) {
                            // OCCExceptionHandler is not consulted here, so each HTTP exception
                            // ends in failureCallback.
                            failureCallback(pEntity.getException());
                        }

                        public void onSuccess(ResponseNetworkEntity pEntity) {
                            // The body is stored under "get_sticky_button_status", a key with
                            // underscores, before listeners are notified.
                            addResponseToBundle(pEntity.getString(), "get_sticky_button_status");
                            successCallback();
                        }
                    }, false);
            mHttpRequest.addOCCAPIAppToken();
            mHttpRequest.get(url);
        }
    }
}
