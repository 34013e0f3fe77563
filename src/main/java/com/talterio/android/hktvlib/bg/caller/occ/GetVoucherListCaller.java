/*
 * Fetches the user's vouchers, with separate page numbers for available and unavailable ones, and
 * stores the raw response text in the bundle under "get_voucher_list". fetch runs a Caller at once
 * if the OCC token is ready, or queues it in TokenUtils. run starts from
 * ParamUtils.getOrdersParams and adds only the paging values that pass their checks, then sends a
 * GET with the app token. Failures pass through OCCExceptionHandler before failureCallback.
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

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetVoucherListCaller extends HKTVCaller {

    public GetVoucherListCaller(Bundle configBundle) {
        super(configBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * -1 for either page, or 0 or less for pageSize, leaves that parameter out of the query.
     */
    public void fetch(int availableCurrentPage, int unavailableCurrentPage, int pageSize) {
        Caller caller = new Caller(availableCurrentPage, unavailableCurrentPage, pageSize);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        /**
         * Kept as int rather than text so run() can test them against their limits.
         */
        private int mAvailableCurrentPage;
        private int mUnavailableCurrentPage;
        private int mPageSize;

        public Caller(int availableCurrentPage, int unavailableCurrentPage, int pageSize) {
            mAvailableCurrentPage = availableCurrentPage;
            mUnavailableCurrentPage = unavailableCurrentPage;
            mPageSize = pageSize;
        }

        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();
        }

        @Override
        public void run() {
            String apiUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_VOUCHER_LIST);
            // The list from ParamUtils is added to below, so it must accept additions.
            List<NameValuePair> params = ParamUtils.getOrdersParams(LanguageCodeUtils.getOCCLangCode());
            // The test is > -1, so page 0 is sent; for example fetch(0, -1, 20) sends
            // availableCurrentPage=0 and pageSize=20 with no unAvailableCurrentPage.
            if (mAvailableCurrentPage > -1) {
                params.add(new BasicNameValuePair("availableCurrentPage", Integer.toString(mAvailableCurrentPage)));
            }
            if (mUnavailableCurrentPage > -1) {
                // The query key is spelled unAvailableCurrentPage, with a capital A, unlike the
                // field.
                params.add(new BasicNameValuePair("unAvailableCurrentPage", Integer.toString(mUnavailableCurrentPage)));
            }
            // Zero is left out here, unlike the page values, so a page size of 0 sends no pageSize
            // at all.
            if (mPageSize > 0) {
                params.add(new BasicNameValuePair("pageSize", Integer.toString(mPageSize)));
            }
            // The query string is built only after every conditional add, so any parameter added
            // later would be missing from the URL.
            apiUrl = String.format("%s?%s", apiUrl, OCCUtils.convertToQueryString(params));

            LogUtils.d(TAG, apiUrl);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get_voucher_list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // Errors the handler takes over never reach failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false);
            // The token must be added before get() sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(apiUrl);
        }
    }
}
