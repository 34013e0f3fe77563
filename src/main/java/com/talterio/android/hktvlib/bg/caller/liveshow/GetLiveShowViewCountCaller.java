/*
 * Fetches live-show view counts and stores the response string in the bundle under
 * "get-live-show-view-count", tracking whether a request is in flight. fetch replaces mCaller with
 * a new Caller and runs it now or queues it on TokenUtils until the OCC token is ready. Caller.run
 * sets the fetching flag, builds the URL from getLiveShowAPI, and sends a GET without an app token
 * or OCC error handling. Both listener paths clear the flag after the callback.
 */
package com.talterio.android.hktvlib.bg.caller.liveshow;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetLiveShowViewCountCaller extends HKTVCaller {

    private Caller mCaller = null;

    public GetLiveShowViewCountCaller(Bundle parentBundle) {
        super(parentBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * Unlike the card slider variant, this cancels without checking isFetching. The effect is the
     * same, since Caller.cancel tolerates a null request.
     */
    public void cancel() {
        if (mCaller != null) {
            mCaller.cancel();
        }
    }

    public void fetch() {
        mCaller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }

    /**
     * This is false until the current Caller actually runs, so a task queued for the token does
     * not count as fetching.
     */
    public boolean isFetching() {
        if (mCaller != null) {
            return mCaller.isFetching();
        }
        return false;
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private boolean mFetching;

        public Caller() {}

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
            mFetching = false;
        }

        public boolean isFetching() {
            return mFetching;
        }

        @Override
        public void run() {
            // There is no config check before the flag is set, so every run reaches the network
            // call.
            mFetching = true;
            Uri uri = Uri.parse(HKTVLibHostConfig.getLiveShowAPI(HKTVLibHostConfig.LIVE_SHOW_VIEW_COUNT));
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // The exception goes straight to failureCallback; no OCC handler gets a chance
                    // to handle it.
                    failureCallback(response.getException());
                    mFetching = false;
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-live-show-view-count");
                    successCallback();
                    // Clearing the flag last means isFetching still returns true while
                    // successCallback runs.
                    mFetching = false;
                }
            }, false);
            mRequest.get(uri.toString());
        }
    }
}
