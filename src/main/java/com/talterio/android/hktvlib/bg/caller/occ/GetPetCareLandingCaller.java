/*
 * Loads the pet-care landing data and stores the raw response text in the bundle under
 * "get-pets-landing". fetch runs a Caller immediately when the OCC token is ready, and otherwise
 * queues it with TokenUtils. run sends a GET whose only query parameter is the OCC language code,
 * attaches the app token and reports through the HKTVCaller success or failure callbacks.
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

public class GetPetCareLandingCaller extends HKTVCaller {

    public GetPetCareLandingCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch() {
        Caller caller = new Caller();
        if(TokenUtils.getInstance().isOCCTokenReady())
            caller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
    }


    private class Caller implements Runnable, HKTVAPICancellable {

        /**
         * Set only inside run, so it is null while the Caller is still queued, and cancel then
         * does nothing.
         */
        private OCCHttpRequest mRequest;

        @Override
        public void cancel() {
            if(mRequest != null)
                mRequest.cancel();
        }

        @Override
        public void run() {
            String params = OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {{
                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
            }});

            // The base URL comes from getOccAPI, not from the getNewOccAPI used by the coupon and
            // perfect-partner callers; the language query follows a single '?'.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PETCARE_LANDING), params);
            LogUtils.d(TAG, url);

            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity httpEntity) {
                    // When the OCC handler returns true, the error is left to it and no callback
                    // fires here. Otherwise failure gets the entity's exception and nothing is
                    // written to the bundle.
                    if(!OCCExceptionHandler.handleOCCHttpException(httpEntity, Caller.this, true)) {
                        failureCallback(httpEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity httpEntity) {
                    addResponseToBundle(httpEntity.getString(), "get-pets-landing");
                    successCallback();
                }
            }, false);

            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }

}
