/*
 * Asks the new OCC API for the download status of one order's invoice and stores the raw body
 * under "get_invoice_status", the key GetDownloadInvoiceStatusParser reads. fetch wraps the order
 * code in a Caller that runs straight away when the OCC token is ready, or is queued with
 * TokenUtils. Caller sends a GET with orderCode as its only parameter, plus the app token.
 * Failures go to OCCExceptionHandler before failureCallback.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDownloadInvoiceStatusCaller extends HKTVCaller {
    public GetDownloadInvoiceStatusCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String orderCode) {
        Caller caller = new Caller(orderCode);

        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The order code stays null when fetch is given null, and that null is what goes into the
         * orderCode pair.
         */
        private String mOrderCode;

        public Caller(String orderCode) {
            if (orderCode != null)
                mOrderCode = orderCode;
        }

        @Override
        public void cancel() {
            // Nothing is cancelled until run has created mRequest.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_DOWNLOAD_INVOICE_STATUS),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            // orderCode is the only query parameter; no language or user id is
                            // added for this endpoint.
                            add(new BasicNameValuePair("orderCode", mOrderCode));
                        }
                    }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get_invoice_status");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // failureCallback runs only when the handler returns false. A true return ends
                    // the request here with no callback from this class.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true))
                        failureCallback(response.getException());
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
