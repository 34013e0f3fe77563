/*
 * Requests one page of finance SKU promotions from the OCC API and stores the raw response string
 * under "get-finance-sku-promotion". fetch takes a promotion index and builds an inner Caller for
 * it. The Caller runs at once when the OCC token is ready, or is otherwise queued with TokenUtils.
 * Caller.run sends lang and the index as query parameters on a GET request carrying the OCC app
 * token. It then reports through the inherited successCallback or failureCallback.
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

public class GetFinanceSkuPromotionCaller extends HKTVCaller {
        public GetFinanceSkuPromotionCaller(Bundle bundle) {
            super(bundle);
        }

        @Override
        protected boolean addReplace() {
            return true;
        }

        /**
         * A new Caller is made on each call and the outer class keeps no reference to it, so
         * repeat calls with the same index each send a request.
         */
        public void fetch(final int currentPromotionIndex) {
            Caller caller = new Caller(currentPromotionIndex);
            // Token readiness only picks the moment of the request: immediately on this thread, or
            // later as a queued waiting task.
            if(TokenUtils.getInstance().isOCCTokenReady()) {
                caller.run();
            } else {
                TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
            }
        }

        private class Caller implements Runnable, HKTVAPICancellable {
            private OCCHttpRequest mRequest;
            /**
             * Held in the Caller so a queued request still uses the index passed to fetch.
             */
            private int mCurrentPromotionIndex;

            public Caller(int currentPromotionIndex) {
                mCurrentPromotionIndex = currentPromotionIndex;
            }

            @Override
            public void cancel() {
                if (mRequest != null) {
                    mRequest.cancel();
                }
            }

            @Override
            public void run() {
                // The URL is the configured endpoint, "?", then the lang and currentPromotionIndex
                // pairs. The lang code is read when run executes.
                String api = String.format("%s?%s",
                        HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FINANCE_SKU_PROMOTION),
                        OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                        }})
                );

                LogUtils.d(TAG, api);

                (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity entity) {
                        // The OCC handler is given this Caller; if it returns false, the entity's
                        // exception goes to failureCallback.
                        if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                            failureCallback(entity.getException());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        // The raw body is stored under a fixed key before successCallback,
                        // whatever index was requested.
                        addResponseToBundle(entity.getString(),
                                "get-finance-sku-promotion");
                        successCallback();
                    }
                }, false)).addOCCAPIAppToken();

                mRequest.get(api);
            }
        }
    }
