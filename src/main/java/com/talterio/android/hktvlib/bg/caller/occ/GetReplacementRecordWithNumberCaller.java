/*
 * Looks up one replacement record by its request number through the OCC API and keeps the raw
 * reply in the caller's bundle. fetch creates an inner Caller for the number and runs it at once
 * if the OCC token is ready, or hands it to TokenUtils as a waiting task otherwise. run sends a
 * GET whose query holds lang, requestNumber and then the user id. A reply is saved under
 * "get_replacement_record_with_number" and successCallback follows, while errors reach
 * failureCallback only if OCCExceptionHandler leaves them.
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

public class GetReplacementRecordWithNumberCaller extends HKTVCaller {

    @Override
    protected boolean addReplace() {
        return true;
    }


    public GetReplacementRecordWithNumberCaller(Bundle bundle) {
        super(bundle);
    }

    /**
     * This call may return before any request is made when the token is not ready yet.
     */
    public void fetch(String requestNumber) {
        Caller caller = new Caller(requestNumber);
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private String mRequestNumber;

        public Caller(String requestNumber) {
            mRequestNumber = requestNumber;
        }

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // A cancel before run leaves nothing to stop, since mRequest is still null.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            List<NameValuePair> pairList = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("requestNumber", mRequestNumber));
                }
            };
            ParamUtils.addUserIdParam(pairList);
            String urlFormat = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_REPLACEMENT_RECORD_WITH_NUMBER);
            String params = OCCUtils.convertToQueryString(pairList);
            // For example, endpoint E and query Q yield "E?Q". The endpoint must carry no query of
            // its own, or the URL would hold two '?'.
            String url = String.format("%s?%s" ,urlFormat, params);
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity entity) {
                    // Caller.this is passed so the handler receives this Caller as its
                    // cancellable.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity entity) {
                    // Stored before successCallback so listeners find the reply already in the
                    // bundle.
                    addResponseToBundle(entity.getString(), "get_replacement_record_with_number");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
