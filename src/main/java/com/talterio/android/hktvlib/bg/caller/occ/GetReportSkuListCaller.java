/*
 * Requests the report SKU list for one complete number and stores the raw reply in this caller's
 * bundle. fetchData wraps the number in a Caller. The Caller runs at once when TokenUtils reports
 * the OCC token ready, and otherwise is handed to TokenUtils' waiting list. Caller.run builds a
 * GET query from lang, completeNumber and the user id, adds the OCC app token and sends the
 * request. Its listener either stores the body under "get_report_sku_list" and signals success, or
 * passes the error to OCCExceptionHandler first.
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

public class GetReportSkuListCaller extends HKTVCaller {

    public GetReportSkuListCaller(Bundle b) {
        super(b);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetchData(String completeCode) {
        // When the token is ready the request starts on the calling thread; nothing here switches
        // threads.
        Caller c = new Caller(completeCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
        }
    }

    /**
     * One instance per fetch. On failure it is passed to OCCExceptionHandler as the
     * HKTVAPICancellable.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private final String mCompleteCode;
        private OCCHttpRequest mRequest;

        private Caller(String completeCode){
            mCompleteCode = completeCode;
        }

        @Override
        public void cancel() {
            if(mRequest != null){
                mRequest.cancel();
            }
            // Clearing the field makes a second cancel, or a cancel before run, a no-op.
            mRequest = null;
        }

        @Override
        public void run() {
            String api = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_REPORT_SKU_LIST);
            // Double-brace initialisation adds the pairs in order, so the query starts with lang
            // and then completeNumber, followed by whatever addUserIdParam appends.
            List<NameValuePair> params = new ArrayList<NameValuePair>(){{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                add(new BasicNameValuePair("completeNumber", mCompleteCode));
            }};
            ParamUtils.addUserIdParam(params);
            // For example, an api of "A" and a query string "q" give "A?q".
            String url = String.format("%s?%s", api, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity o) {
                    // failureCallback runs only when the handler returns false, so an error the
                    // handler takes care of produces no failure callback from this listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(o, Caller.this, true)) {
                        failureCallback(o.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity o) {
                    addResponseToBundle(o.getString(), "get_report_sku_list");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
