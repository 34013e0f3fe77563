/*
 * Asks the OCC API for the SKUs of one refund and keeps the raw reply in the caller's bundle.
 * fetch wraps the refund number in an inner Caller. That Caller runs at once when the OCC token is
 * ready, or is otherwise handed to TokenUtils as a waiting task. Caller.run sends a GET that
 * carries the app token. A reply is stored under "get_refund_skus" before successCallback, while
 * an error reaches failureCallback only when OCCExceptionHandler does not take it.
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

public class GetRefundSkusCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }

    public GetRefundSkusCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * With a ready token, run executes on the thread that called fetch; otherwise no request is
     * made during this call.
     */
    public void fetch(String refundNumber) {
        Caller caller = new Caller(refundNumber);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private final String mRefundNumber;

        private OCCHttpRequest mRequest;

        public Caller(String refundNumber) {
            mRefundNumber = refundNumber;
        }

        @Override
        public void cancel() {
            // mRequest is set only inside run, so cancelling a Caller that has not run yet stops
            // nothing.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // Filled by an instance initializer that runs during construction and reads
            // mRefundNumber from the enclosing Caller; lang goes first, then refundNumber, and
            // addUserIdParam appends after them.
            List<NameValuePair> pairList = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("refundNumber", mRefundNumber));
                }
            };
            ParamUtils.addUserIdParam(pairList);
            String urlFormat = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_REFUND_SKUS);
            String params = OCCUtils.convertToQueryString(pairList);
            // Joins endpoint and query with one '?', so endpoint E and query Q give "E?Q".
            String url = String.format("%s?%s" ,urlFormat, params);
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // A true return means the handler took the error, so no failure is reported
                    // here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    addResponseToBundle(entity.getString(), "get_refund_skus");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
