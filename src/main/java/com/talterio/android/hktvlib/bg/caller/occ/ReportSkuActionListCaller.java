/*
 * Posts a set of products to the OCC report-SKU action-list endpoint and stores the reply in the
 * bundle under "report_sku_action_list". fetch wraps the products in a Caller, which runs at once
 * when the OCC token is ready or is handed to TokenUtils to wait. run builds the parameters,
 * attaches the app token and posts them as a URL-encoded form.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.ParamUtils;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuBeforeSubmitResp;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;

public class ReportSkuActionListCaller extends HKTVCaller {

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * The list reference is kept as given and read only when run builds the parameters, so
         * changes made to it before then are what get sent.
         */
        private List<ReportSkuBeforeSubmitResp.Product> mProducts;

        public Caller(List<ReportSkuBeforeSubmitResp.Product> products) {
            this.mProducts = products;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REPORT_SKU_ACTION_LIST);

            // How the products map to parameters is decided entirely by ParamUtils; unlike the
            // problem report, no user id is appended here.
            List<NameValuePair> urlParams = ParamUtils.getReportSkuActionListParams(mProducts);

            LogUtils.d(TAG, url);
            // The full parameter list is logged, so product data appears in debug output.
            LogUtils.d(TAG, urlParams.toString());

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "report_sku_action_list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // This caller has no 400 special case. Every error goes to the OCC handler,
                    // and failureCallback runs only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false)).addOCCAPIAppToken();

            mRequest.post(url, urlParams, "application/x-www-form-urlencoded; charset=utf-8");
        }

    }

    public ReportSkuActionListCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(List<ReportSkuBeforeSubmitResp.Product> products) {
        // The result arrives through the callbacks whether the Caller runs now or waits for the
        // OCC token.
        final Caller caller = new Caller(products);

        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }
}
