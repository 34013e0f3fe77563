/*
 * Fetches personal care and health SKU promotions from the OCC service for a given promotion
 * index, and returns the body through HKTVCaller. fetch builds a Caller holding the index and
 * either runs it directly when TokenUtils says the OCC token is ready, or registers it there as a
 * waiting task. run assembles the URL with lang and currentPromotionIndex, adds the app token and
 * issues a GET. The listener routes the outcome to successCallback or, after OCCExceptionHandler,
 * to failureCallback.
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

public class GetHealthSkuPromotionCaller extends HKTVCaller {
    /*****************************************************************************
     *                            [ Constructors ]
     * ***************************************************************************
     */
    public GetHealthSkuPromotionCaller(Bundle args) {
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
    
    
    /**
     * A new Caller per call, not kept afterwards; when the token is ready, the whole request setup
     * runs on the calling thread before fetch returns.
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
         * Fixed when the Caller is created, so the query always carries the value passed to fetch,
         * even if the task runs later.
         */
        private int mCurrentPromotionIndex;
        
        
        public Caller(int currentPromotionIndex) {
            mCurrentPromotionIndex = currentPromotionIndex;
        }
        
        @Override
        public void cancel() {
            // Before run, mRequest is still null and cancel is a no-op; after a repeated run, only
            // the latest request is cancelled.
            if (mRequest != null) {
                mRequest.cancel();
            }
        }
        
        @Override
        public void run () {
            // The anonymous list's initializer executes as the list is created inside run, so the
            // language code is looked up at that moment. An index of 5 is turned into the text "5"
            // by String.valueOf before being added as currentPromotionIndex.
            String API = String.format("%s?%s",
                    HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_PERSONALCARENHEALTH_SKU_PROMOTION),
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
                    // The exception is passed to failureCallback only when OCCExceptionHandler
                    // returns false for this entity.
                    if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
                        failureCallback(entity.getException());
                    }
                }
                
                @Override
                public void onSuccess(final ResponseNetworkEntity entity) {
                    // Stored before successCallback is called, so the response is in the bundle by
                    // the time success is signalled.
                    addResponseToBundle(entity.getString(), "get-personalcarenheatlh-sku-promotion");
                    successCallback();
                }
            }, false);
            // Adds the app token before the GET, since the request is sent on the next line.
            mRequest.addOCCAPIAppToken();
            mRequest.get(API);
        }
    }
}
