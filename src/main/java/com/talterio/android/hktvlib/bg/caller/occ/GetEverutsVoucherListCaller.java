/*
 * Requests a voucher list from the endpoint held in HKTV_EVERUTS_GET_VOUCHER and stores the
 * response string under "get_everuts_voucher_list". fetch runs a new worker right away when the
 * OCC token is ready and otherwise registers it with TokenUtils as a waiting task. The worker
 * fails at once when the endpoint is null or empty. Otherwise it adds the language parameter
 * through ParamUtils and sends a GET. Before sending, it passes the caller-supplied jwt and TAG to
 * addOCCAPIAppToken.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GetEverutsVoucherListCaller extends HKTVCaller {
    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetEverutsVoucherListCaller(Bundle resultBundle) {
        super(resultBundle);
    }

    public void fetch(String jwt) {
        GetEverutsVoucherListCaller.Caller worker = new GetEverutsVoucherListCaller.Caller(jwt);

        if (TokenUtils.getInstance().isOCCTokenReady()) {
            worker.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(worker);
        }

    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        /**
         * Held until run, so a queued worker still uses the jwt given to fetch.
         */
        private String jwt;

        public Caller(String jwtIn) {
            jwt = jwtIn;
        }

        @Override
        public void cancel() {
            // Does nothing before run has created mRequest.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Checked on every run. When the endpoint is empty, failureCallback gets an Exception
            // with "End point not exists" and no request is built.
            if (StringUtils.isNullOrEmpty(HKTVLibHostConfig.HKTV_EVERUTS_GET_VOUCHER)) {
                failureCallback(new Exception("End point not exists"));
                return;
            }

            ArrayList<NameValuePair> params = new ArrayList<>();
            // ParamUtils fills the list in place, and the list starts empty, so the query string
            // holds only what ParamUtils adds.
            ParamUtils.addLangParam(params);
            String URL = String.format(
                    "%s?%s",
                    HKTVLibHostConfig.HKTV_EVERUTS_GET_VOUCHER,
                    OCCUtils.convertToQueryString(params)
            );
            LogUtils.d(TAG, URL);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // failureCallback is reached only when the shared handler returns false for
                    // this worker's exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_everuts_voucher_list");
                    successCallback();
                }
            }, false);
            // Unlike the other callers here, the token call also receives the jwt and TAG held by
            // this worker.
            mRequest.addOCCAPIAppToken(jwt, TAG);
            mRequest.get(URL);
        }
    }
}
