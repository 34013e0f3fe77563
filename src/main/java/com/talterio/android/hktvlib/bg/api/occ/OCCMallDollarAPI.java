/*
 * Fetches mall dollar, credit and expiry figures from an OCC endpoint and hands them to a listener
 * as one OCCMallDollar. get() cancels any earlier Caller, then runs a new one at once if the OCC
 * token is ready or queues it with TokenUtils. The Caller sends the GET, mParser turns the body
 * into the object, and runUi posts onSuccess or onException through setReturn. Delivery is held
 * while the host is paused and released by onResume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCMallDollar;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

public class OCCMallDollarAPI extends HKTVAPI
{

    /**
     * Keys in the flat reply object; daysBeforeExpiry is read as an int and the other amounts are
     * kept as strings.
     */
    protected static final String JSON_TOTAL_MALL_DOLLAR     = "totalMallDollar";
    protected static final String JSON_TOTAL_MALL_CREDIT     = "totalMallCredit";
    protected static final String JSON_TOTAL_LOYAL_CREDIT    = "totalLoyalCredit";
    protected static final String JSON_DAYS_BEFORE_EXPIRY    = "daysBeforeExpiry";
    protected static final String JSON_AMOUNT_TO_EXPIRE      = "amountToExpire";

    protected static final String TAG = "OCCMallDollarAPI";
    private Listener          mListener;
    private Caller            mCaller;
    /**
     * Only the latest result Runnable is kept; mReturned lets it be posted at most once, and
     * mPausing holds it back until onResume.
     */
    private boolean           mPausing           = false;
    private boolean           mReturned          = false;
    private Runnable          mReturnRunnable    = null;
    private ResponseParser    mParser            = new ResponseParser() {
        // Both are filled by run during parsing and read later by the runUi Runnables.
        private Exception    mException     = null;
        private OCCMallDollar mOCCMallDollar = null;
        
        private void parseJSON(String rawJSON) throws Exception {
            
            IndiaJSONObject json = new IndiaJSONObject(rawJSON);
            parseMallDollar(json);
        }
        
        // A fresh OCCMallDollar is built and assigned to mOCCMallDollar only after every field has
        // been read.
        private void parseMallDollar(IndiaJSONObject json) {
            String  totalMallDollar = json.getString(JSON_TOTAL_MALL_DOLLAR);
            String totalMallCredit = json.getString(JSON_TOTAL_MALL_CREDIT);
            String  totalLoyalCredit = json.getString(JSON_TOTAL_LOYAL_CREDIT);
            int daysBeforeExpiry = json.getInt(JSON_DAYS_BEFORE_EXPIRY);
            String amountToExpire = json.getString(JSON_AMOUNT_TO_EXPIRE);
            OCCMallDollar mallDollar = new OCCMallDollar();
            mallDollar.totalMallDollar = totalMallDollar;
            mallDollar.totalMallCredit = totalMallCredit;
            mallDollar.totalLoyalCredit = totalLoyalCredit;
            mallDollar.daysBeforeExpiry = daysBeforeExpiry;
            mallDollar.amountToExpire = amountToExpire;
            mOCCMallDollar = mallDollar;
        }

        @Override
        public boolean run(ResponseEntity entity) {
            try {
                final String rawJSON = ResponseEntityHelper.getStringFromEntity(entity);
                // An empty body is thrown as an exception so it reaches the listener the same way
                // as malformed JSON; every exception is stored as it is, with no maintenance
                // mapping.
                if (StringUtils.isNullOrEmpty(rawJSON)) {
                    throw new NullPointerException("No string content in return entity");
                } else {
                    parseJSON(rawJSON);
                }
                return true;
            } catch (Exception e) {
                mException = e;
                return false;
            }
        }
        
        // Success passes the object parsed by run; failure passes the exception it stored.
        @Override
        public void runUi(boolean success, boolean ping, boolean handled) {
            
            if (success) {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onSuccess(mOCCMallDollar);
                    }
                });
            } else {
                setReturn(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) mListener.onException(mException);
                    }
                });
            }
        }
    };
    private Handler           mInternalHandler;
    
    /**
     * Sends the mall dollar GET and keeps its request so get and onStop can cancel it.
     */
    private class Caller implements Runnable, HKTVAPICancellable {
        private OCCHttpRequest mRequest;
        
        @Override
        public void run() {
            String api = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_MALLDOLLAR);
            LogUtils.d(TAG, api);
            mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
                @Override
                public void onParseSuccess() {
                }
                
                @Override
                public void onParseFail() {
                }
                
                @Override
                public void onException(final Exception e, ResponseNetworkEntity httpResponse) {
                    // Only when the OCC handler does not take the error is it posted to the
                    // listener.
                    if (!OCCExceptionHandler.handleOCCHttpException(httpResponse, Caller.this, true)) {
                        setReturn(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) mListener.onException(e);
                            }
                        });
                    }
                }
            });
            // The token is attached before get(api) sends the request.
            mRequest.addOCCAPIAppToken();
            mRequest.get(api);
        }
        
        @Override
        public void cancel() {
            if (mRequest != null) mRequest.cancel();
        }
    }
    
    public OCCMallDollarAPI() {
        // No Looper argument, so the handler is bound to the creating thread and callbacks run
        // there.
        mInternalHandler = new Handler();
    }
    
    public void setListener(Listener listener) {
        mListener = listener;
    }
    
    /**
     * Overwrites any pending result and allows it to be posted once.
     */
    private void setReturn(Runnable rr) {
        mReturnRunnable = rr;
        mReturned       = false;
        doReturn();
    }
    
    /**
     * Called from setReturn and again from onResume, which releases a result held back by a pause.
     */
    private void doReturn() {
        if (!mPausing && !mReturned && (mReturnRunnable != null)) {
            mInternalHandler.post(mReturnRunnable);
            mReturned = true;
        }
        
    }
    
    public void get() {
        // Cancels the previous Caller's request before starting a new one, and keeps the new
        // Caller so onStop can cancel it.
        if (mCaller != null) mCaller.cancel();
        mCaller = new Caller();
        // Runs on the calling thread when the token is ready; otherwise the Caller waits in the
        // TokenUtils queue.
        if (TokenUtils.getInstance().isOCCTokenReady()) {
            mCaller.run();
        } else {
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
        }
    }
    
    @Override
    public void onPause() {
        mPausing = true;
    }
    
    @Override
    public void onResume() {
        mPausing = false;
        doReturn();
    }
    
    /**
     * Stops the current request; a result already posted to the handler still reaches the
     * listener.
     */
    @Override
    public void onStop() {
        if (mCaller != null) mCaller.cancel();
    }
    
    /**
     * onSuccess gets the object built by parseMallDollar; onException gets the parse or network
     * failure.
     */
    public interface Listener {
        public void onSuccess(OCCMallDollar mallDollar);

        public void onException(Exception e);
    }
}
