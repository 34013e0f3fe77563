/*
 * Loads the list of replacement records for one order from the OCC API and keeps the raw reply in
 * the caller's bundle. fetch hands the order id to an inner Caller, which runs right away when the
 * OCC token is ready and is otherwise handed to TokenUtils as a waiting task. Caller.run builds
 * the query and sends a GET with the app token. It stores a successful reply under
 * "get_replacement_record_list" before successCallback, and failures go to OCCExceptionHandler
 * first.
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

public class GetReplacementRecordListCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetReplacementRecordListCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * The order id travels as the query parameter named orderCode.
     */
    public void fetch(String orderId) {
        Caller caller = new Caller(orderId);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * Acts as the Runnable that waits for the token and as the handle OCCExceptionHandler receives
     * along with an error.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private String mOrderId;

        public Caller(String orderId) {
            mOrderId = orderId;
        }

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // Does nothing until run has created the request.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            List<NameValuePair> pairList = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    // Reads mOrderId from the enclosing Caller while the list is being
                    // constructed, so the value sent is the one given to fetch.
                    add(new BasicNameValuePair("orderCode", mOrderId));
                }
            };
            ParamUtils.addUserIdParam(pairList);
            String urlFormat = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_REPLACEMENT_RECORD_LIST);
            String params = OCCUtils.convertToQueryString(pairList);
            String url = String.format("%s?%s" ,urlFormat, params);
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback fires only when the handler returns false.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_replacement_record_list");
                    successCallback();
                }
            }, false);
            // The token is attached before get(url) sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
