/*
 * Submits a handled report item as JSON inside a url-encoded form, with caller-supplied query
 * parameters appended to the endpoint. It stores the raw reply under the key that
 * PostReportSkuHandleFormParser reads. fetch builds a Caller and runs it at once, or queues it
 * with TokenUtils until the OCC token is ready. Every error response, 400 included, goes to
 * OCCExceptionHandler first and reaches failureCallback only when the handler returns false.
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
import com.talterio.android.hktvlib.bg.objects.occ.ReportSkuCheckHandleItem;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PostReportSkuHandledFormCaller extends HKTVCaller {

    public PostReportSkuHandledFormCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * The item is serialized now, so later edits to it are not sent, but the map is kept by
     * reference and read when run executes.
     */
    public void fetch(ReportSkuCheckHandleItem data, LinkedHashMap<String, String> hashMap) {
        Caller caller = new Caller(data, hashMap);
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
         * Wraps the item so Gson writes it under a top-level data key; since the form field is
         * also named data, the body is data={"data":{...}} url-encoded.
         */
        private class ReportHandlePostReqBody {
            @SerializedName("data")
            @Expose
            ReportSkuCheckHandleItem data;
        }

        private LinkedHashMap<String, String> mHashMap;

        public Caller(ReportSkuCheckHandleItem data, LinkedHashMap<String, String> hashMap) {
            ReportHandlePostReqBody body = new ReportHandlePostReqBody();
            body.data = data;
            this.mJsonString = GsonUtils.get().toJson(body);
            this.mHashMap = hashMap;
        }

        @Override
        public void cancel() {
            if(mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            final String occAPIPath = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_POST_REPORT_SKU_HANDLE_DETAIL);
            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("data", mJsonString));
            }};
            ParamUtils.addUserIdParam(params);
            // Builds path?query from the map's pairs in the insertion order that LinkedHashMap
            // keeps; with a null map, the result is the path followed by a bare question mark.
            String urlParams =
                    String.format("%s?%s",
                            occAPIPath,
                            mHashMap != null ? OCCUtils.convertToQueryString(new ArrayList<NameValuePair>(){{
                                for(String key : mHashMap.keySet()) {
                                    // Each key is looked up again, so a null value is passed on as
                                    // a null pair value.
                                    add(new BasicNameValuePair(key, mHashMap.get(key)));
                                }
                            }}) : ""
                    );
            LogUtils.d(TAG, urlParams);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity e) {
                    addResponseToBundle(e.getString(), "post_report_sku_handled_submit");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    if(!OCCExceptionHandler.handleOCCHttpException(e, Caller.this, true)) {
                        failureCallback(e.getException());
                    }
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            // Posting to the full URL string keeps the query parameters in the address while the
            // form fields go in the body.
            mRequest
                    .post(urlParams,
                            params,
                            "application/x-www-form-urlencoded; charset=utf-8");
        }
    }
}
