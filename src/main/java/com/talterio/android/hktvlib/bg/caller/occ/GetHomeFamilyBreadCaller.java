/*
 * Fetches home and family bread content from the OCC service for a given bread index, and passes
 * the body back through HKTVCaller. fetch creates a Caller holding the index and runs it straight
 * away if the OCC token is ready, or leaves it with TokenUtils as a waiting task. run builds a
 * query from the OCC language and the index, attaches the app token and sends a GET. Success
 * stores the body and calls successCallback; errors go to OCCExceptionHandler, and only unhandled
 * ones reach failureCallback.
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

public class GetHomeFamilyBreadCaller extends HKTVCaller {
    /*****************************************************************************
     *                            [ Constructors ]
     * ***************************************************************************
     */
    public GetHomeFamilyBreadCaller(Bundle args) {
        super(args);
    }
    
    
    
    /*****************************************************************************
     *                           [ Public Methods ]
     * ***************************************************************************
     */
    @Override
    protected boolean addReplace() {
        // Returns true for the base class's addReplace hook, as the other callers in this package
        // do.
        return true;
    }
    
    
    /**
     * The bread index is passed on without validation, so 0, negatives and large values all reach
     * the query as decimal text.
     */
    public void fetch(int currentBreadIndex) {
        Caller caller = new Caller(currentBreadIndex);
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
         * Set once in the constructor and read only when run builds the query.
         */
        private int mCurrentBreadIndex;
        
        
        public Caller(int currentBreadIndex) {
            mCurrentBreadIndex = currentBreadIndex;
        }
        
        @Override
        public void cancel() {
            // Guards the window in which the Caller exists but run has not yet created a request.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
        
        @Override
        public void run () {
            // The double-brace ArrayList runs its initializer at this point, so both lang and
            // mCurrentBreadIndex are read when run executes. For index 0, the pair is
            // currentBreadIndex with value "0". The URL is the base endpoint, "?", and the
            // converted query.
            String API = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_HOMENFAMILY_BREAD),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {{
                                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                add(new BasicNameValuePair("currentBreadIndex", String.valueOf(mCurrentBreadIndex)));
                            }}
                    ));
            LogUtils.d(TAG, API);
            
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // A false result from the handler is the only path to failureCallback here.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
                
                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    // The body is put into the bundle under this caller's own key before success
                    // is signalled.
                    addResponseToBundle(entity.getString(), "get-homefamily-bread");
                    successCallback();
                }
            }, false);
            // The no-argument token form, the same as every caller in this package except group
            // chat.
            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}
