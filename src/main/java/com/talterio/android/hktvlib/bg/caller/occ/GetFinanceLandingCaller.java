/*
 * Requests the finance landing data from the OCC API and stores the raw response string in the
 * inherited bundle under "get-finance-landing". fetch wraps the work in an inner Caller. It runs
 * the Caller at once when the OCC token is ready, or otherwise hands it to TokenUtils as a waiting
 * task. Caller.run builds the URL with a single lang parameter and sends a GET with the OCC app
 * token attached. The result is reported through the inherited successCallback or failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetFinanceLandingCaller extends HKTVCaller {
        public GetFinanceLandingCaller(Bundle bundle) {
            super(bundle);
        }

        @Override
        protected boolean addReplace() {
            return true;
        }

        /**
         * Each call creates a fresh Caller, and the outer class keeps no reference to it, so two
         * calls give two independent requests.
         */
        public void fetch() {
            Caller caller = new Caller();
            // The token check decides only when the same Caller runs: now on the calling thread,
            // or later as a queued TokenUtils task.
            if(TokenUtils.getInstance().isOCCTokenReady()) {
                caller.run();
            } else {
                TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
            }
        }

        private class Caller implements Runnable, HKTVAPICancellable {
            /**
             * Stays null until run builds the request, which is why cancel checks it first.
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
                // The endpoint and query string are joined with "?". The lang value is read when
                // run executes, so a queued task uses the language current at that time, not at
                // fetch time.
                String api = String.format("%s?%s",
                        HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FINANCE_LANDING),
                        OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }})
                );

                LogUtils.d(TAG, api);

                (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity entity) {
                        // The OCC handler receives this Caller so it can act on the request
                        // itself; failureCallback fires only when the handler returns false.
                        if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                            failureCallback(entity.getException());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        // The body is stored in the bundle before successCallback so that
                        // listeners can read it from there.
                        addResponseToBundle(entity.getString(),
                                "get-finance-landing");
                        successCallback();
                    }
                }, false)).addOCCAPIAppToken();

                mRequest.get(api);
            }
        }
    }
