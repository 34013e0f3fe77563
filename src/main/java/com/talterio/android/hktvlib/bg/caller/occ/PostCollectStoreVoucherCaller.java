/*
 * Sends a voucher prefix to the landing store voucher endpoint and leaves the raw reply in the
 * caller's bundle under a fixed key for a parser to read. fetch builds a Caller and either runs it
 * at once or, when the OCC token is not ready, queues it with TokenUtils to run later. Caller.run
 * collects the form fields, attaches the app token and posts them url-encoded. A success or an
 * HTTP 400 both store the body and call successCallback, while other errors first go to
 * OCCExceptionHandler and reach failureCallback only when it returns false.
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
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostCollectStoreVoucherCaller extends HKTVCaller {

    public PostCollectStoreVoucherCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * When the token is ready, the request is built and started on the calling thread; otherwise
     * the same Caller, already holding the prefix, waits in the token queue.
     */
    public void fetch(String voucherPrefix) {
        Caller caller = new Caller(voucherPrefix);
        if(TokenUtils.getInstance().isOCCTokenReady()) {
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

        private String mVoucherPrefix;
        /**
         * Null until run builds the request, so a cancel that comes first has nothing to stop.
         */
        private OCCHttpRequest mRequest;

        public Caller(String voucherPrefix) {
            mVoucherPrefix = voucherPrefix;
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String occAPIPath = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_POST_LANDING_STORE_VOUCHER);
            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("voucherPrefix", mVoucherPrefix));
                // The language code is read when run executes, so a queued call uses the language
                // in effect at send time, not at fetch time.
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }};
            ParamUtils.addUserIdParam(params);
            LogUtils.d(TAG, occAPIPath);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "post_collect_landing_voucher");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // A 400 is checked before the exception handler, so its body is kept and
                    // reported as a result, never as a failure.
                    if(e.getHttpStatusCode() == 400) {
                        addResponseToBundle(e.getString(), "report_sku_post_supplement");
                        successCallback();
                    } else if(!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest
                    .post(occAPIPath,
                            params,
                            "application/x-www-form-urlencoded; charset=utf-8");
        }
    }
}
