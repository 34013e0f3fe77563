/*
 * Fetches system localization data from an OCC endpoint and stores the raw response in this
 * caller's bundle, building its base URL with HKTVLibHostConfig.getNewOccAPI. fetch runs a new
 * Caller at once if TokenUtils reports the OCC token ready; otherwise it hands that Caller to
 * TokenUtils to run later. Caller.run sends a GET with a lang parameter and the OCC app token
 * attached. Errors are first offered to OCCExceptionHandler, and success stores the response
 * before calling successCallback.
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetSystemLocalizationCaller extends HKTVCaller {

    public GetSystemLocalizationCaller(Bundle data) {
        super(data);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * No request is sent until the token is ready. Until then the Caller sits in TokenUtils'
     * waiting tasks.
     */
    public void fetch()
    {
        final Caller caller = new Caller();
        if(TokenUtils.getInstance().isOCCTokenReady())
        {
            caller.run();
        }
        else
        {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    /**
     * A single-use runner created per fetch. It keeps its request so that the cancellable
     * interface can abort it.
     */
    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            // mRequest is still null until run assigns it, so an early cancel is a no-op.
            if (mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String occApi = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_SYSTEM_LOCALIZATION);
            List<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                }
            };
            // There is no emptiness check on occApi. The URL is occApi, '?', and the encoded lang
            // pair.
            String url = String.format("%s?%s", occApi, OCCUtils.convertToQueryString(params));
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity responseNetworkEntity) {
                    // When the handler returns true, the failure has been handled with this Caller
                    // and failureCallback is skipped. When it returns false, the exception is
                    // reported.
                    if (!OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true)) {
                        failureCallback(responseNetworkEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
                    String response = responseNetworkEntity.getString();
                    // Stored under this exact key before successCallback, so listeners find the
                    // data in the bundle when success arrives.
                    addResponseToBundle(response, "get-system-localization");
                    successCallback();
                }
            }, false);
            // The app token is added first because get is what sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
