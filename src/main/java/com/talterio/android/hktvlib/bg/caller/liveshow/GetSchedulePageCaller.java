/*
 * Requests the live show schedule page over HTTP GET and stores the raw response body in the
 * caller's bundle. fetch creates a Caller runnable. It runs the Caller at once when TokenUtils
 * reports the OCC token ready, and otherwise hands it to TokenUtils's waiting-task list. Caller
 * checks the host config, builds the URL, attaches the app token and reports through the inherited
 * success and failure callbacks.
 */
package com.talterio.android.hktvlib.bg.caller.liveshow;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetSchedulePageCaller extends HKTVCaller {
    public static final String TAG = "GetSchedulePageCaller";

    public GetSchedulePageCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * Each call builds a new Caller held only in a local variable, so a request started here
     * cannot be reached for cancellation from this class.
     */
    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest stays null until run builds the request, so cancelling before that does
            // nothing.
            if (null != mRequest) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // If either config value is null or empty, the call fails with an exception and no
            // request is sent.
            if (StringUtils.isAnyNullOrEmpty(HKTVLibHostConfig.LIVE_SHOW_BASE_URL, HKTVLibHostConfig.LIVE_SHOW_GET_SCHEDULE_PAGE)) {
                failureCallback(new Exception("Endpoints or configField not exists"));
                return;
            }

            String url = HKTVLibHostConfig.getSchedulePageAPI(HKTVLibHostConfig.LIVE_SHOW_GET_SCHEDULE_PAGE);
            LogUtils.d(TAG, url);
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Failure is reported only when OCCExceptionHandler returns false for this
                    // response and Caller.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    // The body is stored under this key before successCallback is invoked, so the
                    // data is already in the bundle when success is signalled.
                    addResponseToBundle(response.getString(), "get-live-show-schedule-page");
                    successCallback();
                }
            }, false)).addOCCAPIAppToken();

            mRequest.get(url);
        }
    }
}
