/*
 * Requests the refund record list for one order of the signed-in user from the OCC API, and
 * returns the raw JSON in the bundle. fetch wraps the order id in an inner Caller. It runs that
 * runnable immediately when the OCC token is ready, or hands it to TokenUtils to run later. run
 * sends lang, orderCode and the user id as query parameters in a GET carrying the app token. It
 * stores a successful body under "get_refund_record_list" before signalling success, while errors
 * not handled by the OCC handler go to failureCallback.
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

/**
 * get-refund-record-list
 */

public class GetRefundRecordListCaller extends HKTVCaller {

    public GetRefundRecordListCaller(Bundle bundle) { super(bundle); }

    @Override
    protected boolean addReplace() { return true; }

    /**
     * Runs the request now if the OCC token is ready; otherwise the runnable waits in TokenUtils
     * and nothing is sent until that queue is run.
     */
    public void fetch(String orderId){
        Runnable caller = new Caller(orderId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Order id given to fetch; it is sent under the query name orderCode, not orderId.
         */
        private String mOrderId;

        public Caller(String orderId) {
            mOrderId = orderId;
        }

        @Override
        public void cancel() {
            // mRequest is set only in run, so a cancel before then does nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("orderCode", mOrderId));

                }
            };
            // The user id parameter is appended after lang and orderCode.
            ParamUtils.addUserIdParam(params);
            String urlString = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_REFUND_RECORD_LIST),
                    OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, urlString);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // A true result from the OCC handler means it has taken the error, so
                    // failureCallback is skipped.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // The body is placed in the bundle before successCallback, so it is already
                    // present when success is signalled.
                    addResponseToBundle(entity.getString(), "get_refund_record_list");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(urlString);
        }
    }
}
