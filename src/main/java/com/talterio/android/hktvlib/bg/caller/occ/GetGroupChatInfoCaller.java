/*
 * Requests group chat info from the OCC service and passes the raw response back through the
 * HKTVCaller base class. fetch builds a fresh Caller and runs it at once when TokenUtils reports
 * the OCC token ready; otherwise it hands the Caller to TokenUtils as a waiting task. Caller.run
 * sends a GET with no query parameters. Its listener either stores the body and signals success,
 * or lets OCCExceptionHandler deal with the error before any failure is reported.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetGroupChatInfoCaller extends HKTVCaller {
    /** Log tag **/
    private static final String TAG = GetGroupChatInfoCaller.class.getName();
    /*****************************************************************************
     *                            [ Constructors ]
     * ***************************************************************************
     */
    public GetGroupChatInfoCaller(Bundle args) {
        super(args);
    }


    /*****************************************************************************
     *                           [ Public Methods ]
     * ***************************************************************************
     */
    @Override
    protected boolean addReplace() {
        return true;
    }
    /**
     * fetch group chat info
     */
    public void fetch() {
        // A new Caller per call keeps each request's state separate. The instance is not stored,
        // so this class gives no way to cancel it later. When the token is ready, run is a plain
        // direct call, so the request is set up before fetch returns.
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }



    /*****************************************************************************
     *                            [ Private Classes ]
     * ***************************************************************************
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Stays null until run executes, which is why cancel checks it. A second run replaces it,
         * so cancel then reaches only the newest request.
         */
        private OCCHttpRequest mRequest;
        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
        @Override
        public void run() {
            String API = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_CHAT_INFO);
            LogUtils.d(TAG, API);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback fires only when the handler returns false. Caller.this is
                    // passed so the handler has this runnable to work with.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is stored before successCallback so it is already in place for
                    // whatever the callback triggers.
                    addResponseToBundle(entity.getString(), "get_group_chat_info");
                    successCallback();
                }
            }, false);
            // Only this caller in the package sets explicit timeouts; the others keep whatever
            // OCCHttpRequest uses when none are set.
            mRequest.setTimeout(5000, 5000);
            mRequest.addOCCAPIAppToken(TAG);
            mRequest.get(API);
        }
    }
}
