/*
 * Requests one page of finance mix-and-match promotions from the OCC API and stores the raw
 * response under "get-finance-mix-and-match-promotion". fetch takes the promotion index to ask
 * for, wraps it in an inner Caller, and either runs it at once or queues it with TokenUtils until
 * the OCC token is ready. Caller.run sends the lang and index as query parameters on a GET request
 * with the OCC app token attached. It then reports through the inherited successCallback or
 * failureCallback.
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

public class GetFinanceMixAndMatchPromotionCaller extends HKTVCaller {
        public GetFinanceMixAndMatchPromotionCaller(Bundle bundle) {
            super(bundle);
        }

        @Override
        protected boolean addReplace() {
            return true;
        }

        /**
         * The index is captured in a new Caller on every call. Nothing here checks it or skips
         * repeats, so the same index fetched twice sends two requests.
         */
        public void fetch(final int currentPromotionIndex) {
            Caller caller = new Caller(currentPromotionIndex);
            // When the token is not ready, the Caller is queued rather than run, so its request is
            // built only when TokenUtils later runs it.
            if(TokenUtils.getInstance().isOCCTokenReady()) {
                caller.run();
            } else {
                TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
            }
        }

        private class Caller implements Runnable, HKTVAPICancellable {
            private OCCHttpRequest mRequest;
            /**
             * Copied in the constructor so a queued Caller still sends the index given to fetch.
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
                // The query carries lang and currentPromotionIndex. For fetch(2), the
                // currentPromotionIndex parameter is the string "2".
                String api = String.format("%s?%s",
                        HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FINANCE_MIX_AND_MATCH_PROMOTION),
                        OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                        }})
                );

                LogUtils.d(TAG, api);

                (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                    @Override
                    public void onException(ResponseNetworkEntity entity) {
                        // The handler is passed this Caller so it can act on the request; only
                        // when it returns false does the failure go to failureCallback.
                        if(!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                            failureCallback(entity.getException());
                        }
                    }

                    @Override
                    public void onSuccess(ResponseNetworkEntity entity) {
                        // The bundle key is the same for every index, and the response does not
                        // record which index it came from.
                        addResponseToBundle(entity.getString(),
                                "get-finance-mix-and-match-promotion");
                        successCallback();
                    }
                }, false)).addOCCAPIAppToken();

                mRequest.get(api);
            }
        }
    }
