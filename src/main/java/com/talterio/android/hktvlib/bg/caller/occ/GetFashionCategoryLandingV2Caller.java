/*
 * Fetches V2 fashion category landing data for one main category code from the OCC API and stores
 * the raw response text in the Bundle held by HKTVCaller. fetch wraps the code in an inner Caller.
 * The Caller runs at once if the OCC token is ready; otherwise it is handed to TokenUtils to wait.
 * run builds the query URL, attaches the app token and sends a GET. The listener then stores the
 * result and calls successCallback, or calls failureCallback when the exception handler does not
 * take the error.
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

public class GetFashionCategoryLandingV2Caller extends HKTVCaller {

    public GetFashionCategoryLandingV2Caller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    /**
     * If the token is ready, run executes on the calling thread, so the request is started before
     * fetch returns.
     */
    public void fetch(String mainCatCode) {
        Caller caller = new Caller( mainCatCode );
        if(TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        }
        else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }

    private class Caller implements Runnable, HKTVAPICancellable {

        private OCCHttpRequest mRequest;
        /**
         * This is sent as given; a null or empty code is not checked here.
         */
        private String mMainCatCode;

        public Caller(String mainCatCode) {
            mMainCatCode = mainCatCode;
        }

        @Override
        public void cancel() {
            // mRequest is only assigned inside run, so cancelling a Caller that is still waiting
            // for the token has no effect.
            if( mRequest != null ) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The URL is the endpoint, then "?", then the query string. The list is an anonymous
            // ArrayList subclass whose initializer block can read mMainCatCode from the enclosing
            // Caller; lang comes before mainCatCode.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_MAIN_CATEGORY_V2), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("mainCatCode", mMainCatCode));
                }
            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity netEntity) {
                    // The handler receives this Caller as the cancellable. Only when it returns
                    // false does the exception reach failureCallback.
                    if(!OCCExceptionHandler.handleOCCHttpException(netEntity, Caller.this, true)) {
                        failureCallback(netEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity netEntity) {
                    // The response text is stored under this key before successCallback is called,
                    // so code reacting to success can read it from the Bundle.
                    addResponseToBundle(netEntity.getString(), "get-fashion-main-category-v2");
                    successCallback();
                }
            }, false);
            // The token is added before get(url), so it is on the request when it is sent.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
