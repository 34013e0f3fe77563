/*
 * Fetches the home and family bread variant behind the OCC_GET_HOMENFAMILY2016_BREAD endpoint for
 * one category code, and returns the body through HKTVCaller. fetch wraps the code in a new Caller
 * and runs it immediately when the OCC token is ready, or queues it with TokenUtils otherwise. run
 * builds a query of lang and catCode, adds the app token and issues a GET. The listener stores the
 * body and calls successCallback, or lets OCCExceptionHandler try the error before
 * failureCallback.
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

public class GetHomeFamilyEnhancedBreadCaller extends HKTVCaller {
    /*****************************************************************************
     *                            [ Constructors ]
     * ***************************************************************************
     */
    public GetHomeFamilyEnhancedBreadCaller(Bundle args) {
        super(args);
    }
    
    
    
    /*****************************************************************************
     *                           [ Public Methods ]
     * ***************************************************************************
     */
    @Override
    protected boolean addReplace() {
        // Returns true for the base class's addReplace hook, the same as every caller in this
        // package.
        return true;
    }
    
    
    /**
     * Unlike the bread caller, this one is keyed by a category code string rather than an int
     * index.
     */
    public void fetch(String catCode) {
        Caller caller = new Caller(catCode);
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
        private OCCHttpRequest mRequest;
        /**
         * Stored exactly as given, with no check for null or empty, and read only when run builds
         * the query.
         */
        private String mCatCode;
        
        
        public Caller(String catCode) {
            mCatCode = catCode;
        }
        
        @Override
        public void cancel() {
            // The null check lets cancel run safely before run has created the request.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
        
        @Override
        public void run () {
            // The anonymous list's initializer runs here, so lang is looked up at run time, while
            // catCode is the value captured when the Caller was created. The URL is the base
            // endpoint, "?", and the converted pairs.
            String API = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOMENFAMILY2016_BREAD),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {{
                                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                add(new BasicNameValuePair("catCode", mCatCode));
                            }}
                    ));
            LogUtils.d(TAG, API);
            
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // Only a false result from the handler leads to failureCallback with the
                    // entity's exception.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
                
                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    // The body is written under this key before successCallback is invoked.
                    addResponseToBundle(entity.getString(), "get-homefamily2016_bread");
                    successCallback();
                }
            }, false);
            // The token is attached before the GET on the next line sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}
