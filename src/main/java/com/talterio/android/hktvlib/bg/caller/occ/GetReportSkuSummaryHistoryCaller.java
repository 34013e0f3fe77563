/*
 * Requests the report SKU summary history for one order code and stores the raw reply in the
 * bundle under "get_report_sku_hisotry_summary", the key GetReportSkuSummaryHistoryParser reads.
 * fetch wraps the code in a Caller. The Caller runs immediately when TokenUtils says the OCC token
 * is ready, or otherwise joins TokenUtils' waiting list. run builds a GET on the getNewOccAPI
 * endpoint with orderCode, lang and the user id, adds the OCC app token and sends it. Errors go to
 * OCCExceptionHandler before failureCallback.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReportSkuSummaryHistoryCaller extends HKTVCaller {

    public GetReportSkuSummaryHistoryCaller(Bundle b) {
        super(b);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String orderCode) {
        Caller c = new Caller(orderCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mOrderCode;

        public Caller(String orderCode) {
            // A null orderCode leaves mOrderCode null, and run still adds an orderCode pair
            // carrying that null value.
            if(orderCode != null) {
                mOrderCode = orderCode;
            }
        }

        @Override
        public void cancel() {
            // Cancelling before run has built the request does nothing.
            if(mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            String api = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_REPORT_SKU_REVAMP_HISTORY);
            List<NameValuePair> params = new ArrayList<NameValuePair>(){{
                // Query order is orderCode, then lang, then whatever addUserIdParam appends.
                add(new BasicNameValuePair("orderCode", mOrderCode));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            ParamUtils.addUserIdParam(params);
            // The api and the encoded parameters are joined with "?", so "A" and "q" give "A?q".
            String url = String.format("%s?%s", api, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity o) {
                    // Only an error the handler declines, by returning false, reaches
                    // failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(o, Caller.this, true)) {
                        failureCallback(o.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity o) {
                    // GetReportSkuSummaryHistoryParser looks up this exact key, so renaming it
                    // here alone would leave the parser finding nothing.
                    addResponseToBundle(o.getString(), "get_report_sku_hisotry_summary");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
