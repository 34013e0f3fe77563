/*
 * Requests the customer-service hotline info from the OCC API in the current language and stores
 * the raw response body under "get-cs_hotline". fetch builds an inner Caller and runs it at once
 * when the OCC token is ready, or otherwise registers it with TokenUtils as a waiting task. When
 * it runs, Caller builds the GET URL, attaches the app token and sends the request. The reply goes
 * to successCallback, or through OCCExceptionHandler to failureCallback.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import android.os.Bundle;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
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

public class GetCsHotlineInfoCaller extends HKTVCaller {
    public GetCsHotlineInfoCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();

        // The token check only decides timing. With no OCC token yet, the Caller is registered
        // through addOCCTokenWaitingTask instead of running now, so the request is not sent from
        // this call.
        if (TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }

    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest is set only inside run, so cancelling a Caller still waiting for the token
            // finds null and does nothing. It also does not remove the Caller from the TokenUtils
            // wait list.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            // lang is the only query parameter. The URL is the hotline endpoint, then "?", then
            // whatever convertToQueryString builds from that single pair.
            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_CS_HOTLINE),
                    OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                        {
                            add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                        }
                    }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onSuccess(ResponseNetworkEntity response) {
                    addResponseToBundle(response.getString(), "get-cs_hotline");

                    successCallback();
                }

                @Override
                public void onException(ResponseNetworkEntity response) {
                    // This Caller is passed to the handler as the cancellable. The exception
                    // reaches failureCallback only when the handler returns false, so a true
                    // return ends the request here with no callback from this class.
                    if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true))
                        failureCallback(response.getException());
                }
            }, false);
            // The app token is attached before get sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
