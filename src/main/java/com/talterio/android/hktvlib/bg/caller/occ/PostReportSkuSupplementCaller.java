/*
 * Posts a report supplement, serialized to JSON inside a form field named data, to the new OCC API
 * and stores the raw reply in the bundle for a parser. fetch runs the Caller at once when the OCC
 * token is ready and otherwise hands it to TokenUtils to run later. An HTTP 400 reply is stored
 * under the same key as a success and reported through successCallback, so a parser sees the
 * server's error body the same way. Other errors go to OCCExceptionHandler and reach
 * failureCallback only if it returns false.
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
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuPostSupplement;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostReportSkuSupplementCaller extends HKTVCaller {

    public PostReportSkuSupplementCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(ReportSkuPostSupplement data) {
        Caller caller = new Caller(data);
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        private String mJsonString;

        /**
         * Serializing here captures the supplement as it is at fetch time; changes made while the
         * call waits for the token are not sent.
         */
        public Caller(ReportSkuPostSupplement data) {
            ReportSkuPostReqBody body = new ReportSkuPostReqBody();
            body.data = data;
            this.mJsonString = GsonUtils.get().toJson(body);
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String occAPIPath = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_REPORT_SKU_POST_SUPPLEMENT);
            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("data", mJsonString));
            }};
            ParamUtils.addUserIdParam(params);
            LogUtils.d(TAG, occAPIPath);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "report_sku_post_supplement");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // Checking for 400 first keeps those replies away from the exception handler.
                    if(e.getHttpStatusCode() == 400) {
                        addResponseToBundle(e.getString(), "report_sku_post_supplement");
                        successCallback();
                    } else if(!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            // The app token is attached before post so it is part of the request when it is sent.
            mRequest.addOCCAPIAppToken();
            mRequest
                    .post(occAPIPath,
                            params,
                            "application/x-www-form-urlencoded; charset=utf-8");
        }
    }

    /**
     * Makes Gson write the supplement under a top-level data key, so the form value itself looks
     * like {"data":{...}}.
     */
    private class ReportSkuPostReqBody {
        @SerializedName("data")
        @Expose
        ReportSkuPostSupplement data;
    }
}
