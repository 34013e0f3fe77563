/*
 * Loads the list of report reasons from the community API in the current OCC language. fetch runs
 * a Caller at once if the OCC token is ready, or queues that Caller with TokenUtils. run builds
 * the URL with Uri.Builder, sends a token-bearing GET, and stores the body under
 * "get-report-reasons" on success. Errors go to OCCExceptionHandler first and are then turned into
 * a failure callback.
 */
package com.talterio.android.hktvlib.bg.caller.community;

import android.net.Uri;
import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.exception.HeaderErrorException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class GetReportReasonsCaller extends HKTVCaller {

    public GetReportReasonsCaller(Bundle savedInstanceState){
        super(savedInstanceState);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(){
        final Caller caller = new Caller();
        // The Caller itself is queued, so the queued task and the request's cancellable handle are
        // the same object.
        if(TokenUtils.getInstance().isOCCTokenReady()){
            caller.run();
        }else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable{

        private OCCHttpRequest mRequest ;

        @Override
        public void cancel() {
            if(mRequest!=null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // buildUpon keeps any query already in the configured endpoint and appends an encoded
            // lang parameter after it.
            final Uri url = Uri.parse(HKTVLibHostConfig.getCommunityAPI(HKTVLibHostConfig.COMMUNITY_GET_REPORT_REASONS))
                    .buildUpon()
                    .appendQueryParameter("lang",LanguageCodeUtils.getOCCLangCode())
                    .build();


            LogUtils.d(TAG,url.toString());

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-report-reasons");
                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity e) {
                    // If the handler takes the error, nothing more happens here.
                    if(OCCExceptionHandler.handleOCCHttpException(e,Caller.this,true)) return;

                    if(e != null) {
                        int aResponseCode = e.getHttpStatusCode();
                        String aErrorMsg = e.getString();
                        // A 422 with a non-empty body becomes a HeaderErrorException that carries
                        // the status and the body text. Any other status, or a 422 with an empty
                        // body, reports the wrapped exception instead.
                        if(aResponseCode == 422 && !StringUtils.isNullOrEmpty(aErrorMsg)) {
                            failureCallback(new HeaderErrorException(aResponseCode, e.getString()));
                        } else {
                            failureCallback(e.getException());
                        }
                    }

                }
            },false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url.toString());
        }
    }
}
