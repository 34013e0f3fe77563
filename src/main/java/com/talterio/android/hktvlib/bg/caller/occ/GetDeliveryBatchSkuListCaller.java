/*
 * Fetches the list of valid SKUs for one delivery batch from the OCC API and stores the raw body
 * under "get_valid_sku_list". fetch wraps the batch id in a Caller that runs at once when the OCC
 * token is ready, or waits in the TokenUtils queue. Caller builds a query of language, batch
 * number and user id, then sends a GET with the app token. It reports via successCallback or, if
 * OCCExceptionHandler returns false, via failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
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

public class GetDeliveryBatchSkuListCaller extends HKTVCaller {
    public GetDeliveryBatchSkuListCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String batchId) {
        Caller caller = new Caller(batchId);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * The batch id is final, so the id given to fetch is the one sent, even when the Caller
         * runs later from the token queue.
         */
        private final String mBatchId;
        private OCCHttpRequest mRequest;

        private Caller(final String batchId) {
            mBatchId = batchId;
        }

        @Override
        public void cancel() {
            if (mRequest != null)
                mRequest.cancel();
            // Clearing the reference after cancelling means a second cancel finds null and does
            // nothing. A later run would assign a new request.
            mRequest = null;
        }

        @Override
        public void run() {
            // This caller uses getOccAPI, not getNewOccAPI, for the valid-SKU endpoint. The batch
            // id goes out under the parameter name batchNumber.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_VALID_SKU_LIST),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            add(new BasicNameValuePair("batchNumber", mBatchId));
                            // The list passes itself so ParamUtils can add the user id after the
                            // lang and batchNumber pairs.
                            ParamUtils.addUserIdParam(this);
                        }
                    }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get_valid_sku_list");

                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback is reached only when the handler returns false for this
                    // response.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true))
                        failureCallback(response.getException());
                }
            }, false);

            // The token is attached before get issues the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
