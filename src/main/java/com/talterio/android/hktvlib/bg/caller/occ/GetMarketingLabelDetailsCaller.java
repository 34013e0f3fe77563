/*
 * Resolves the marketing label path from the configured SOLNOBEX_ECOM settings and expands it into
 * a full URL with the language code as query. It then sends an OCC GET and stores the response
 * text in the bundle. fetch runs a new Caller immediately when the OCC token is ready; otherwise
 * it hands the Caller to TokenUtils as a waiting task. When no marketing label path is configured,
 * run reports failureCallback(null) straight away and sends nothing.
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
import com.talterio.android.hktvlib.bg.objects.occ.common.SolnobexEcomObject;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches marketing label details from the Solnobex ecom endpoint and stores the response under
 * "get-marketing-label".
 */
public class GetMarketingLabelDetailsCaller extends HKTVCaller {

    public GetMarketingLabelDetailsCaller(Bundle extras) {
        super(extras);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        // Each fetch builds its own Caller, so the request it creates and cancels is never shared
        // with another call.
        GetMarketingLabelDetailsCaller.Caller fetchTaskCaller = new GetMarketingLabelDetailsCaller.Caller();

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            fetchTaskCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(fetchTaskCaller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run creates the request, including for the whole time the Caller waits for
         * the token.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void run() {
            SolnobexEcomObject.SolnobexEcom ecom = HKTVLibHostConfig.SOLNOBEX_ECOM;
            // A null SOLNOBEX_ECOM and an empty getGetMarketingLabel value both end in an empty
            // mainUrl, which the next check treats as a failure.
            final String mainUrl = ecom != null && !StringUtils.isNullOrEmpty(ecom.getGetMarketingLabel()) ? HKTVLibHostConfig.SOLNOBEX_ECOM.getGetMarketingLabel() : "";
            if (StringUtils.isNullOrEmpty(mainUrl)) {
                // No request was made, so there is no exception to pass and the cause is null.
                failureCallback(null);
                return;
            }
            // getSolnobexEcomFullUrl expands the configured path; lang is the only query parameter
            // added after the "?".
            String params = String.format("%s?%s", HKTVLibHostConfig.getSolnobexEcomFullUrl(mainUrl), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            }));

            LogUtils.d(TAG, params);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Falls back to failureCallback only when the OCC exception handler returns
                    // false for this Caller.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The bundle is filled before successCallback, so a listener reacting to
                    // success finds the response already stored.
                    addResponseToBundle(entity.getString(), "get-marketing-label");
                    successCallback();
                }
            }, false);

            if (mRequest != null) {
                mRequest.addOCCAPIAppToken();
                mRequest.get(params);
            }
        }

        @Override
        public void cancel() {
            // Before run has executed there is no request, and the call is a no-op.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
    }
}
