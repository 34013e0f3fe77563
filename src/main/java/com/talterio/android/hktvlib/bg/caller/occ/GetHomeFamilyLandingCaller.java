/*
 * Fetches the home and family landing content from the OCC service in the current OCC language,
 * and hands the response body back through HKTVCaller. fetch makes a new Caller and runs it at
 * once when TokenUtils reports the OCC token ready; otherwise it gives the Caller to TokenUtils as
 * a waiting task. run builds the URL, adds the app token and issues a GET. Its listener stores the
 * body and calls successCallback, or sends errors through OCCExceptionHandler before any failure
 * callback.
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

public class GetHomeFamilyLandingCaller extends HKTVCaller {
    /*****************************************************************************
     *                            [ Constructors ]
     * ***************************************************************************
     */
    public GetHomeFamilyLandingCaller(Bundle args) {
        super(args);
    }
    
    
    
    /*****************************************************************************
     *                           [ Public Methods ]
     * ***************************************************************************
     */
    @Override
    protected boolean addReplace() {
        // Returns true for the base class's addReplace hook, as each caller in this package does.
        return true;
    }
    
    
    public void fetch() {
        // The Caller is local and not stored, so each fetch sends its own independent request.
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
         * Assigned only inside run, so a cancel made while the task waits for the token finds null
         * and does nothing.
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
            // Same shape as the health landing URL but with the home and family endpoint. The
            // single lang pair is read when run executes, and the result is the base endpoint,
            // "?", and the converted query.
            String API = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOMENFAMILY_LANDING),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {{
                                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                            }}
                    ));
            LogUtils.d(TAG, API);
            
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // failureCallback fires only when the handler returns false; this Caller is
                    // passed along to the handler.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
                
                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    // The body is stored before successCallback, so it is already in place when
                    // success is signalled.
                    addResponseToBundle(entity.getString(), "get-homefamily-landing");
                    successCallback();
                }
            }, false);
            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}
