/*
 * Requests the floating button data from the OCC API and stores the raw response string in the
 * bundle under "get-floating-button". fetch runs an inner Caller at once when the OCC token is
 * ready, or queues it with TokenUtils otherwise. Unlike the query-string callers, run uses the
 * endpoint from getNewOccAPI exactly as returned. It fails early when that endpoint is empty, and
 * otherwise sends a GET with the OCC app token attached.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetFloatingButtonCaller extends HKTVCaller {
        public GetFloatingButtonCaller(Bundle bundle) {
            super(bundle);
        }

        @Override
        protected boolean addReplace() {
            return true;
        }

        /**
         * Each call makes a new Caller that the outer class does not keep, so repeated calls send
         * separate requests.
         */
        public void fetch() {
            Caller caller = new Caller();
            if(TokenUtils.getInstance().isOCCTokenReady()) {
                caller.run();
            } else {
                TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
            }
        }

        private class Caller implements Runnable, HKTVAPICancellable {
            /**
             * Stays null if run stops at the empty-URL check, so cancel then does nothing.
             */
            private OCCHttpRequest mRequest;

            public Caller() {
            }

            @Override
            public void cancel() {
                if (mRequest != null) {
                    mRequest.cancel();
                }
            }

            @Override
            public void run() {

                // No parameters are appended here; the URL is used exactly as getNewOccAPI returns
                // it.
                String api = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_FLOATING_BUTTON);

                // A null or empty endpoint reports failure with a new IllegalAccessException and
                // returns without building a request.
                if (TextUtils.isEmpty(api)) {
                    failureCallback(new IllegalAccessException());
                    return;
                }

                LogUtils.d(TAG, api);

                (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity entity) {
                        // failureCallback runs only when the OCC handler, given this Caller,
                        // returns false.
                        if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                            failureCallback(entity.getException());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        // The body is stored before successCallback so listeners can read it from
                        // the bundle.
                        addResponseToBundle(entity.getString(),
                                "get-floating-button");
                        successCallback();
                    }
                }, false)).addOCCAPIAppToken();

                mRequest.get(api);
            }
        }
    }
