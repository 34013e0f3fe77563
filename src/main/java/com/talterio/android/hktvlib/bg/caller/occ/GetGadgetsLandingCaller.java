/*
 * Requests the gadgets landing data from the OCC API and stores the raw response string in the
 * bundle under "get-gadgets-landing". fetch creates an inner Caller and runs it immediately when
 * the OCC token is ready, or hands it to TokenUtils as a waiting task otherwise. Caller.run builds
 * the URL with a single lang parameter and sends a GET with the OCC app token attached. The result
 * goes to the inherited successCallback or failureCallback.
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

public class GetGadgetsLandingCaller extends HKTVCaller {
        public GetGadgetsLandingCaller(Bundle bundle) {
            super(bundle);
        }

        @Override
        protected boolean addReplace() {
            return true;
        }

        /**
         * A fresh Caller is made each time and not kept by the outer class, so each call sends its
         * own request.
         */
        public void fetch() {
            Caller caller = new Caller();
            // The token check only chooses when the Caller runs, either now on this thread or
            // later from the TokenUtils queue.
            if(TokenUtils.getInstance().isOCCTokenReady()) {
                caller.run();
            } else {
                TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
            }
        }

        private class Caller implements Runnable, HKTVAPICancellable {
            /**
             * Null until run builds the request, so cancel is a no-op before then.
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
                // The endpoint and the query string are joined with "?". The lang code is read
                // when run executes, which for a queued task may be after fetch returned.
                String api = String.format("%s?%s",
                        HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_GADGETS_LANDING),
                        OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }})
                );

                LogUtils.d(TAG, api);

                (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity entity) {
                        // This Caller is passed to the OCC handler; failureCallback runs only when
                        // the handler returns false.
                        if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                            failureCallback(entity.getException());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        // The body is put in the bundle before successCallback so listeners can
                        // read it there.
                        addResponseToBundle(entity.getString(),
                                "get-gadgets-landing");
                        successCallback();
                    }
                }, false)).addOCCAPIAppToken();

                mRequest.get(api);
            }
        }
    }
