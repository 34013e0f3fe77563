/*
 * Fetches one page of personal care and health mix-and-match promotions from the OCC service,
 * selected by a promotion index, and hands the body back through HKTVCaller. fetch wraps the index
 * in a new Caller and runs it at once when the OCC token is ready, or queues it with TokenUtils
 * otherwise. run builds a query of language plus index, adds the app token and sends a GET. The
 * listener stores the body and signals success, or passes errors to OCCExceptionHandler first.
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

public class GetHealthMixAndMatchPromotionCaller extends HKTVCaller {
    /*****************************************************************************
     *                            [ Constructors ]
     * ***************************************************************************
     */
    public GetHealthMixAndMatchPromotionCaller(Bundle args) {
        super(args);
    }
    
    
    
    /*****************************************************************************
     *                           [ Public Methods ]
     * ***************************************************************************
     */
    @Override
    protected boolean addReplace() {
        // Returns true for the base class's addReplace hook, matching every other caller in this
        // package.
        return true;
    }
    
    
    /**
     * The index is not checked here; any int, including 0 or a negative value, ends up in the
     * query as its decimal text.
     */
    public void fetch(int currentPromotionIndex) {
        Caller caller = new Caller(currentPromotionIndex);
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
         * Captured in the constructor, so a task that waits for the token still sends the index
         * that fetch received.
         */
        private int mCurrentPromotionIndex;
        
        
        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }
        
        @Override
        public void cancel() {
            // The null check covers a cancel that comes before run has created the request.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
        
        @Override
        public void run () {
            // The double-brace list is an anonymous ArrayList subclass whose initializer runs
            // right here, reading lang and mCurrentPromotionIndex at run time. For index 2, the
            // second pair is currentPromotionIndex with value "2". The final URL is the base
            // endpoint, "?", and the converted query.
            String API = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PERSONALCARENHEALTH_MIX_AND_MATCH_PROMOTION),
                    OCCUtils.convertToQueryString(
                            new ArrayList<NameValuePair>() {{
                                add(new BasicNameValuePair("lang", LanguageCodeUtils.getOCCLangCode()));
                                add(new BasicNameValuePair("currentPromotionIndex", String.valueOf(mCurrentPromotionIndex)));
                            }}
                    ));
            LogUtils.d(TAG, API);
            
            mRequest = new OCCHttpRequest(new HttpRequest.Listener() {
                @Override
                public void onException(final ResponseNetworkEntity entity) {
                    // failureCallback runs only when the handler returns false. The handler also
                    // receives this Caller itself.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
                
                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    // The bundle key differs from the one the SKU promotion caller uses, so the
                    // two results are stored under separate names.
                    addResponseToBundle(entity.getString(), "get-personalcarenheatlh-mix-and-match-promotion");
                    successCallback();
                }
            }, false);
            // The no-argument token form, as in the other promotion and landing callers.
            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}
