/*
 * Sends a list of reported SKU problems to the OCC report endpoint and stores the server's reply
 * in the caller's bundle under "report_sku_list". fetch builds an inner Caller, which serialises
 * the list to JSON as soon as it is constructed. The Caller then runs at once, or it is handed to
 * TokenUtils to wait until the OCC token is ready. run assembles the form parameters, attaches the
 * app token and posts, and the listener routes the response to successCallback or failureCallback.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReportProblemsCaller extends HKTVCaller {

    /**
     * It is a Runnable so it can be queued while the token is pending, and cancellable so a
     * request in flight can be aborted; mRequest is set only once run starts.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        private String mJsonString;

        public Caller(List<ReportSkuCheckItem> reportProblems) {
            // The list is wrapped so Gson emits an object with one "data" array, e.g. two items
            // become {"data":[{...},{...}]}. Because this happens in the constructor, the payload
            // is fixed at fetch time.
            ReportProblemReqBody reqBody = new ReportProblemReqBody();
            reqBody.data = reportProblems;
            mJsonString = GsonUtils.get().toJson(reqBody);
        }

        @Override
        public void cancel() {
            // cancel can be called before run has created a request, and then there is nothing to
            // abort.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_REPORT_SKU_POST_REPORT_SKU_LIST);

            // The whole JSON document travels as the value of one form field, also named "data",
            // rather than as a raw request body.
            List<NameValuePair> urlParams = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("data", mJsonString));
                }
            };
            ParamUtils.addUserIdParam(urlParams);

            LogUtils.d(TAG, url);

            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "report_sku_list");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // A 400 is handled like success: its body is stored under the same key, so the
                    // receiver can read the server's reply. Other errors go to the OCC handler
                    // first, and they fail only when it returns false.
                    if (response.getHttpStatusCode() == 400) {
                        addResponseToBundle(response.getString(), "report_sku_list");
                        successCallback();
                    } else if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
                        failureCallback(response.getException());
                    }
                }
            }, false)).addOCCAPIAppToken();

            mRequest.post(url, urlParams, "application/x-www-form-urlencoded; charset=utf-8");
        }

    }

    private class ReportProblemReqBody {
        @Expose
        @SerializedName("data")
        List<ReportSkuCheckItem> data;
    }

    public ReportProblemsCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The result is delivered through the callbacks, never as a return value, whether the task
     * runs immediately or waits on TokenUtils.
     */
    public void fetch(List<ReportSkuCheckItem> reportProblems) {
        final Caller caller = new Caller(reportProblems);
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }
}
