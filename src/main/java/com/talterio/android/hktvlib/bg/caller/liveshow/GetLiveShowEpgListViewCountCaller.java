/*
 * Fetches card slider view counts and stores the response string in the bundle under
 * "get-live-show-card-slider-view-count". It tracks an in-flight flag so callers can ask
 * isFetching and so cancel only acts while a request is running. fetch creates a new Caller and
 * runs it now or queues it with TokenUtils until the OCC token is ready. The request is a plain
 * OCCHttpRequest with no app token and no OCCExceptionHandler, so every error goes straight to
 * failureCallback.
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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetLiveShowEpgListViewCountCaller extends HKTVCaller {

    private Caller mCaller = null;

    public GetLiveShowEpgListViewCountCaller(Bundle parentBundle) {
        super(parentBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * cancel is skipped unless the Caller is fetching. A Caller still waiting in the token queue
     * has mFetching false, so this has no effect on it.
     */
    public void cancel() {
        if (mCaller != null && mCaller.isFetching()) {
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
     * This returns false before the first fetch and while the latest Caller waits for the token,
     * because mFetching is set only inside run.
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
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_VIEW_COUNT)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }
            // The flag is raised only after the config check passes, so a config failure leaves
            // isFetching false.
            mFetching = true;

            // The URL comes from getLiveShowEpgListAPI with the view-count path, not from
            // LiveShowUtils, so no zone or network type is sent.
            Uri uri = Uri.parse(HKTVLibHostConfig.getLiveShowEpgListAPI(HKTVLibHostConfig.LIVE_SHOW_CARD_SLIDER_VIEW_COUNT));
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback runs before the flag is cleared, so code inside the callback
                    // still sees isFetching return true.
                    failureCallback(response.getException());
                    mFetching = false;
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-live-show-card-slider-view-count");
                    successCallback();
                    // The flag is cleared only after successCallback returns, so a fetch started
                    // from within the callback replaces mCaller first.
                    mFetching = false;
                }
            }, false);
            mRequest.get(uri.toString());
        }
    }
}
