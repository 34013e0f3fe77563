/*
 * Fetches fashion magazine content for one main category code from the OCC API and stores the
 * response text in the Bundle kept by HKTVCaller. fetch wraps the code in an inner Caller. The
 * Caller runs immediately when TokenUtils reports the OCC token ready, or is added to its waiting
 * tasks otherwise. run sends a GET with language and category. The listener stores the result and
 * calls successCallback, or calls failureCallback when OCCExceptionHandler leaves the error
 * unhandled.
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

public class GetFashionMagazineCaller extends HKTVCaller {

    public GetFashionMagazineCaller(Bundle bundle) {
        super(bundle);
    }

    @Override
    protected boolean addReplace() {
        return true;
    }

    public void fetch(String mainCatCode) {
        Caller caller = new Caller( mainCatCode );
        // On the ready path the request starts synchronously inside fetch.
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
         * Captured at fetch time, unlike the language, which run reads later; it is not checked
         * for null or empty.
         */
        private String mMainCatCode;

        public Caller(String mainCatCode) {
            mMainCatCode = mainCatCode;
        }

        @Override
        public void cancel() {
            // Does nothing if run has not yet created the request.
            if( mRequest != null ) {
                mRequest.cancel();
            }
        }

        @Override
        public void run() {
            // The magazine endpoint is followed by "?" and the query string, with lang first and
            // then mainCatCode.
            String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_FASHION_MAGAZINE), OCCUtils.convertToQueryString(new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                    add(new BasicNameValuePair("mainCatCode", mMainCatCode));
                }
            }));
            LogUtils.d(TAG, url);
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(ResponseNetworkEntity netEntity) {
                    // The exception reaches failureCallback only if handleOCCHttpException returns
                    // false for this Caller.
                    if(!OCCExceptionHandler.handleOCCHttpException(netEntity, Caller.this, true)) {
                        failureCallback(netEntity.getException());
                    }
                }

                @Override
                public void onSuccess(ResponseNetworkEntity netEntity) {
                    // The response text is put in the Bundle before successCallback, so it is
                    // ready when success listeners run.
                    addResponseToBundle(netEntity.getString(), "get-fashion-magazine");
                    successCallback();
                }
            }, false);
            // The app token must be added before get(url) sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(url);
        }
    }
}
