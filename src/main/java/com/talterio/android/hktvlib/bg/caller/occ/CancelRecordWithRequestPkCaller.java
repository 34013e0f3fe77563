/*
 * Asks the OCC cancel-record endpoint to cancel the record identified by a request PK. fetch runs
 * a Caller at once when the OCC token is ready, or else passes it to TokenUtils as a waiting task.
 * The Caller turns a CancelWithPkBody into JSON with GsonUtils and sends it as the single form
 * field "data", together with the user-id parameter, posted as UTF-8 form-encoded. Success stores
 * the response under "cancel_report_sku_with_pk" in the bundle and then calls successCallback.
 * Failures go through the OCC exception handler first and reach failureCallback only when it
 * leaves them unconsumed.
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
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CancelRecordWithRequestPkCaller extends HKTVCaller {

    public CancelRecordWithRequestPkCaller(Bundle eventBundle) {
        super(eventBundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(final String requestPk) {
        Caller caller = new Caller(requestPk);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable{

        /**
         * Assigned in run before post is called, so cancel has an effect only once run has
         * started.
         */
        private OCCHttpRequest mRequest;
        private String mReqestPK;

        public Caller(String requestPK){
            mReqestPK = requestPK;
        }

        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();
        }

        @Override
        public void run() {
            String url = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_CANCEL_RECORD_WITH_REQUEST_PK);

            List<NameValuePair> postBodyList = new ArrayList<>();
            // The PK is wrapped as JSON rather than sent as its own field; with requestPk "R1" the
            // pair becomes data={"requestPk":"R1"}, the key coming from the @SerializedName
            // annotation.
            postBodyList.add(new BasicNameValuePair("data", GsonUtils.get().toJson(new CancelWithPkBody(mReqestPK))));
            ParamUtils.addUserIdParam(postBodyList);

            LogUtils.d(TAG, url);
            // Logs the whole body, including whatever ParamUtils.addUserIdParam appended above.
            LogUtils.d(TAG, "postBody: " + postBodyList.toString());
            (mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    boolean isConsumed = OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true);
                    if (!isConsumed) {
                        CancelRecordWithRequestPkCaller.this.failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    addResponseToBundle(responseNetworkEntity.getString(), "cancel_report_sku_with_pk");
                    CancelRecordWithRequestPkCaller.this.successCallback();
                }
            }, false)).addOCCAPIAppToken();

            // Unlike AddToNotifyMeCaller, the content type is given explicitly as UTF-8 form
            // encoding.
            mRequest.post(url, postBodyList, "application/x-www-form-urlencoded; charset=utf-8");
        }

    }

    /**
     * JSON body for the cancel request; its only field is written under the key "requestPk" and is
     * fixed at construction.
     */
    public static class CancelWithPkBody {

        @Expose
        @SerializedName("requestPk")
        private final String requestPk;


        public CancelWithPkBody(String requestPk) {
            this.requestPk = requestPk;
        }
    }
}
