/*
 * Requests one page of the selected voucher list from OCC, filtered by a search key. fetch wraps
 * the key, page number and page size in a new Caller. It runs the Caller straight away when the
 * OCC token is ready, or else queues it with TokenUtils. Caller starts from the parameters that
 * ParamUtils.getOrdersParams gives for the current language and appends the paging entries only
 * when they are in range. It then sends a GET carrying the OCC app token; the body is stored under
 * its key and success is signalled, while errors pass through OCCExceptionHandler first.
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

public class GetSelectedVoucherListCaller extends HKTVCaller{

    public GetSelectedVoucherListCaller(Bundle extras) {
        super(extras);
    }

    /**
     * No checks happen here: the page values are filtered only when run builds the query, and
     * searchKey is passed on unchanged.
     */
    public void fetch(String searchKey, int currentPage, int pageSize) {
        Caller caller = new Caller(searchKey, currentPage, pageSize);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private String mSearchKey;
        private int mCurrentPage;
        private int mPageSize;
        /**
         * Set in run; cancel is a no-op while it is still null.
         */
        private OCCHttpRequest mRequest;

        public Caller(String searchKey, int currentPage, int pageSize){
            mSearchKey = searchKey;
            mCurrentPage = currentPage;
            mPageSize = pageSize;
        }

        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String link = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_SELECTED_VOUCHER_LIST);
            // The returned list is added to below, so it has to be a mutable list.
            List<NameValuePair> parameter = ParamUtils.getOrdersParams(LanguageCodeUtils.getOCCLangCode());

            // Only zero or above is sent: fetch(k, -1, 20) leaves currentPage out, while 0 is sent
            // as "0".
            if (mCurrentPage > -1) {
                parameter.add(new BasicNameValuePair("currentPage", Integer.toString(mCurrentPage)));
            }
            // Zero or negative sizes are omitted, so fetch(k, 2, 0) sends currentPage=2 and no
            // pageSize.
            if (mPageSize > 0) {
                parameter.add(new BasicNameValuePair("pageSize", Integer.toString(mPageSize)));
            }
            // Added without a check, after the paging entries, even when the key is null or empty.
            parameter.add(new BasicNameValuePair("searchKey", mSearchKey));

            link = String.format("%s?%s", link, OCCUtils.convertToQueryString(parameter));

            LogUtils.d(TAG, link);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get_selected_voucher_list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // If the handler takes the response, failureCallback is skipped and this
                    // listener reports nothing.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            },false)
                .addOCCAPIAppToken();

            mRequest.get(link);
        }
    }
}
