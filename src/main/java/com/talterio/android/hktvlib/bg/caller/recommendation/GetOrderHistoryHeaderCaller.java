/*
 * Requests the order history header with a lang parameter and stores the reply in the caller's
 * bundle. fetch takes no inputs: it runs a Caller at once when the OCC token is ready, or queues
 * it with TokenUtils. Caller.run fails early if the path constant is unset. Otherwise it resolves
 * the constant through getNewOccAPI and issues a GET with the default OCC app token. Errors are
 * routed through OCCExceptionHandler before failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.recommendation;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

/**
 * <p><b>Class Description: </b>
 *
 * Fetches the order history header from OCC.
 */
public class GetOrderHistoryHeaderCaller extends HKTVCaller {
    private final static String TAG = GetOrderHistoryHeaderCaller.class.getSimpleName();

    static String getLogTag() {
        return GetOrderHistoryHeaderCaller.TAG;
    }

    public GetOrderHistoryHeaderCaller(Bundle operation) {
        super(operation);
    }

    public void fetch() {
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        // Reports false to HKTVCaller's addReplace hook.
        return false;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run builds the request, so cancel does nothing before then.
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
            // An unset or empty path constant ends the run with failureCallback and sends nothing.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.OCC_GET_ORDER_HISTORY_HEADER)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            // The KOC callers concatenate with String.format, but this URL is built with
            // Uri.Builder. The builder encodes the lang value and joins it with ? or & depending
            // on whether the resolved URL already has a query.
            String moduleURL = Uri.parse(HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_ORDER_HISTORY_HEADER))
                    .buildUpon()
                    .appendQueryParameter("lang", LanguageCodeUtils.getOCCLangCode())
                    .build().toString();

            LogUtils.d(getLogTag(), moduleURL);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // Only a false return from handleOCCHttpException leads to failureCallback
                    // with the entity's exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

                    // The raw reply is stored under get-order-history-header before success is
                    // signalled.
                    addResponseToBundle(responseNetworkEntity.getString(), "get-order-history-header");
                    successCallback();
                }

            }, false);
            // Uses the no-argument form, so no jwt is supplied, unlike the KOC callers that pass
            // one in from fetch.
            mRequest.addOCCAPIAppToken();
            mRequest.get(moduleURL);

        }
    }
}
