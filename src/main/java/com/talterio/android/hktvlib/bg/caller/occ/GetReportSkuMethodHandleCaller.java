/*
 * Posts a list of report SKU check items as a form and stores the raw reply in the bundle under
 * "get_report_sku_detail", the key GetReportSkuMethodHandleParser reads. The items are serialised
 * to JSON when the Caller is built, so the payload is fixed before any wait for the token. The
 * Caller runs at once if the OCC token is ready, or is handed to TokenUtils otherwise. run sends a
 * form-encoded POST carrying the JSON in a "data" field, plus lang and the user id.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCheckItem;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetReportSkuMethodHandleCaller extends HKTVCaller {

    public GetReportSkuMethodHandleCaller(Bundle b) {
        super(b);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(List<ReportSkuCheckItem> items) {
        Caller c = new Caller(items);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            c.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(c);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mJsonString;

        public Caller(List<ReportSkuCheckItem> items) {
            ReportProblemReqBody body = new ReportProblemReqBody();
            body.data = items;
            // Serialising here rather than in run means later changes to the items list cannot
            // alter a request still waiting for the token. For example, two items give
            // {"data":[{...},{...}]}.
            mJsonString = GsonUtils.get().toJson(body);
        }
        @Override
        public void cancel() {
            // Before run has created the request there is nothing to cancel.
            if(mRequest != null){
                mRequest.cancel();
            }
        }

        @Override
        public void run() {

            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_REPORT_SKU_HANDLE_DETAIL);
            // These pairs travel in the POST body, not in a query string, so the logged url shows
            // no parameters.
            List<NameValuePair> params = new ArrayList<NameValuePair>() {{
                // The form field named data holds the whole JSON object, whose own top-level key
                // is also data.
                add(new BasicNameValuePair("data", mJsonString));
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            ParamUtils.addUserIdParam(params);
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity o) {
                    // failureCallback is reached only when OCCExceptionHandler returns false for
                    // this error.
                    if (!OCCExceptionHandler.handleOCCHttpException(o, Caller.this, true)) {
                        failureCallback(o.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity o) {
                    addResponseToBundle(o.getString(), "get_report_sku_detail");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            // The content type marks the body as url-encoded form data in UTF-8, matching the
            // name/value pairs passed in.
            mRequest.post(url, params, "application/x-www-form-urlencoded; charset=utf-8");
        }

        /**
         * Wrapper whose only purpose is to give the serialised list a top-level "data" key.
         */
        private class ReportProblemReqBody {
            @Expose @SerializedName("data")
            List<ReportSkuCheckItem> data;
        }
    }

}
