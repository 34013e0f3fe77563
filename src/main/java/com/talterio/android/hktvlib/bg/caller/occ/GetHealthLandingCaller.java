/*
 * Fetches the personal care and health landing content from the OCC service in the current OCC
 * language, and passes the response body back through HKTVCaller. fetch creates a Caller and
 * either runs it immediately on the calling thread, when TokenUtils reports the OCC token ready,
 * or hands it to TokenUtils as a waiting task. run builds the URL, attaches the app token and
 * issues a GET. The listener either stores the body under a fixed key and calls successCallback,
 * or defers errors to OCCExceptionHandler.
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

public class GetHealthLandingCaller extends HKTVCaller {
    /*****************************************************************************
     *                            [ Constructors ]
     * ***************************************************************************
     */
    public GetHealthLandingCaller(Bundle args) {
        super(args);
    }
    
    
    
    /*****************************************************************************
     *                           [ Public Methods ]
     * ***************************************************************************
     */
    @Override
    protected boolean addReplace() {
        // Returns true for the base class's addReplace hook, the same value all seven callers in
        // this package return.
        return true;
    }
    
    public void fetch() {
        // Each fetch builds its own Caller and keeps no reference to it, so two fetches give two
        // independent requests.
        Caller caller = new Caller();
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            caller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(caller);
        }
    }
    
    
    
    /*****************************************************************************
     *                            [ Private Classes ]
     * ***************************************************************************
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        /**
         * Null until run starts, so a cancel that arrives while the task still waits for the token
         * does nothing.
         */
        private OCCHttpRequest mRequest;
        
        @Override
        public void cancel() {
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
        
        @Override
        public void run () {
            // The URL is the base endpoint, a literal "?", and whatever convertToQueryString
            // returns for the single lang pair. Because this happens inside run, the language is
            // read when the request is actually built, not when fetch was called.
            String API = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PERSONALCARENHEALTH_LANDING),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {{
                                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            }}
                    ));
            LogUtils.d(TAG, API);
            
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // Failure is reported only if the handler returns false, so an error it takes
                    // care of never reaches failureCallback.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
                
                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    // The body goes into the bundle before successCallback, so it is present by
                    // the time the callback runs.
                    addResponseToBundle(entity.getString(), "get-personalcarenheatlh-landing");
                    successCallback();
                }
            }, false);
            // The no-argument form of addOCCAPIAppToken; only the group chat caller passes a tag.
            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}
