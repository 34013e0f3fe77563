/*
 * Requests a top-SKU leaderboard, picked by leaderboard code or by category code, from the
 * SOLNOBEX_ECOM host and stores the raw reply under "get-top-sku-leaderboard". fetch runs the
 * Caller at once when the OCC token is ready and otherwise queues it with TokenUtils. The Caller
 * builds the full URL from the configured path plus a lang and code query string. It then attaches
 * the OCC app token and sends a GET. Errors go to OCCExceptionHandler first, and a success adds
 * the response, with addReplace returning true for the base class.
 */
package com.talterio.android.hktvlib.bg.caller.leaderboard;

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
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetTopSkuLeaderboardCaller extends HKTVCaller {

    public GetTopSkuLeaderboardCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String leaderboardCode, String categoryCode) {
        final Caller caller = new Caller(leaderboardCode, categoryCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String leaderboardCode;
        private final String categoryCode;

        /**
         * Set only once run has passed its checks, so cancel before that point does nothing.
         */
        private OCCHttpRequest mRequest;

        public Caller(String leaderboardCode, String categoryCode) {
            this.leaderboardCode = leaderboardCode;
            this.categoryCode = categoryCode;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String topSkuLeaderboardApi = "";
            // The API path stays empty when SOLNOBEX_ECOM or its path is missing, and the next
            // check then fails the call.
            if (HKTVLibHostConfig.SOLNOBEX_ECOM != null && !StringUtils.isNullOrEmpty(HKTVLibHostConfig.SOLNOBEX_ECOM.getTopSkuLeaderboard())) {
                topSkuLeaderboardApi = HKTVLibHostConfig.SOLNOBEX_ECOM.getTopSkuLeaderboard();
            }

            // An empty string counts the same as null for both codes.
            boolean isLeaderboardCodeExists = !StringUtils.isNullOrEmpty(leaderboardCode);
            boolean isCategoryCodeExists = !StringUtils.isNullOrEmpty(categoryCode);

            // Fails when there is no API path or when neither code is given, and here
            // failureCallback receives a null exception instead of a message.
            if (StringUtils.isNullOrEmpty(topSkuLeaderboardApi) || (!isLeaderboardCodeExists && !isCategoryCodeExists)) {
                failureCallback(null);
                return;
            }

            String url = HKTVLibHostConfig.getSolnobexEcomFullUrl(topSkuLeaderboardApi);

            String codeKey;
            String codeValue;

            // When both codes are given, the leaderboard code wins and the category code is
            // dropped, so fetch("L1", "C1") sends only leaderboardCode=L1.
            if (isLeaderboardCodeExists) {
                codeKey = "leaderboardCode";
                codeValue = leaderboardCode;
            } else {
                codeKey = "categoryCode";
                codeValue = categoryCode;
            }

            // codeKey and codeValue are each assigned exactly once in the branch above, so they
            // are effectively final and the anonymous ArrayList initializer can capture them; lang
            // is added first, then the chosen code.
            url = String.format("%s?%s", url, OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair(codeKey, codeValue));
                }})
            );

            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // If the handler takes the error, failureCallback is not called here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get-top-sku-leaderboard");
                    successCallback();
                }
            }, false);
            // This request carries the OCC API app token, whereas the KWS caller sends an ApiKey
            // header.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
