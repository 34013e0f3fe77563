/*
 * Requests the full SKU list of one order from the OCC API and keeps the raw reply in the caller's
 * bundle. fetch wraps the order code in an inner Caller and runs it now if the OCC token is ready,
 * or hands it to TokenUtils as a waiting task. run builds a query of lang, orderCode and the user
 * id, then sends a GET with the app token. On success it stores the body under "get_all_sku_list"
 * before successCallback, and OCCExceptionHandler sees errors first.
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

public class GetReportSkuAllSkuListCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetReportSkuAllSkuListCaller(Bundle bundle) {
        super(bundle);
    }

    public void fetch(String orderCode) {
        Caller caller = new Caller(orderCode);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mOrderCode;

        private OCCHttpRequest mRequest;

        private Caller(String orderCode) {
            mOrderCode = orderCode;
        }

        @Override
        public void cancel() {
            // Only a request created by run can be cancelled; before that mRequest is null.
            if (mRequest != null) {
                mRequest.cancel();
            }
            // Clearing the field makes a second cancel skip the request's cancel, since the null
            // check then fails.
            mRequest = null;
        }

        @Override
        public void run() {
            List<NameValuePair> pairList = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("orderCode", mOrderCode));
                }
            };
            ParamUtils.addUserIdParam(pairList);
            String urlFormat = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_ALL_SKU_LIST);
            String params = OCCUtils.convertToQueryString(pairList);
            // Endpoint and query are joined with one '?', as in "E?Q".
            String url = String.format("%s?%s" ,urlFormat, params);
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // If the handler returns true it has dealt with the error, and no failure is
                    // reported.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_all_sku_list");
                    successCallback();
                }
            }, false);
            // The token is attached before get(url) sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
