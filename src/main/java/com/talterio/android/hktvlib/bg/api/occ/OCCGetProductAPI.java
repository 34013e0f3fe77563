/*
 * Fetches a single product by id and options from the OCC API, parses it with ProductParser and
 * hands it to a Listener. get() records the id and options and starts a Caller, either at once or
 * after the OCC token is ready. The Caller builds the query string and a cache storage key from
 * one parameter list and sends an OCCHttpRequest whose response goes through mParser. Success and
 * failure are wrapped in Runnables and posted to the handler through setReturn and doReturn, which
 * hold delivery back while paused and post each result once.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;

@Deprecated
public class OCCGetProductAPI extends HKTVAPI {

    private final static String TAG = "OCCGetProductAPI";
    
    private boolean mPausing = false;
    private boolean mReturned = false;
    
    private Caller mCaller;
    private Listener mListener;

    /**
     * Pending callback; each setReturn replaces it, so only the newest result is delivered after a
     * pause.
     */
    private Runnable mReturnRunnable = null;
    
    /**
     * Created without a Looper argument, so callbacks run on the looper of the thread that
     * constructs this object.
     */
    private Handler mInternalHandler = new Handler();
    
    private String mProductId;
    private String mOptions;
    
    /**
     * Passed as both cache flags of OCCHttpRequest and read only when Caller.run executes.
     */
    private boolean useCache = true;
    
    private ResponseParser mParser = new ResponseParser() {
    	
    	// Overwritten by each successful parse and read when the success runnable runs.
    	private OCCProduct mProduct = null;
    	
    	private Exception mException = null;
    	
    	@Override
		public boolean run(ResponseEntity entity) {
    		
			try {
				String content = ResponseEntityHelper.getStringFromEntity(entity);
				
				if (StringUtils.isNullOrEmpty(content))
					throw new NullPointerException("No string content in return entity");

				parseJSON(content);
				return true;

			} catch (Exception e) {
                // A server maintenance response is reported as HybrisMaintenanceException instead
                // of the parse error.
                if(OCCExceptionHandler.isHybrisMaintenanceException(entity)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                }else {
                    mException = e;
                }
			}
			
			return false;
		}
		
    	@Override
        public void runUi(boolean success, boolean fromCache, boolean firstSuccess) {
    		
    		// Each runUi call passes through setReturn, which clears mReturned, so every outcome
    		// is posted even after an earlier delivery.
    		if (success) {
    			setReturn(new Runnable() {
					
					@Override
					public void run() {
						
						if (mListener != null)
			        		mListener.onSuccess(mProduct);
					}
				});
    			
        	} else {
        		setReturn(new Runnable() {
					
					@Override
					public void run() {
						
						if (mListener != null)
			        		mListener.onException(mException);
					}
				});
        	}
    	}
    	
    	private void parseJSON(String content) throws Exception {

			mProduct = ProductParser.parse(new IndiaJSONObject(content));
    	}
	};
    
	@Override
	public void onPause() {

        // Only sets the flag; a result arriving now waits in mReturnRunnable until onResume.
        mPausing = true;
	}

	@Override
	public void onResume() {
        
        mPausing = false;
        
        // Posts a result held back during the pause, unless it was already posted.
        doReturn();
	}

	@Override
	public void onStop() {
		
		// Reaches only the Caller from the most recent get().
		if (mCaller != null) 
			mCaller.cancel();
	}
	
	public void setListener(Listener listener) {

        mListener = listener;
    }
	
	private void setReturn(Runnable r) {
        
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }
    
    private void doReturn() {
        
        // Skips posting while paused or once the current runnable has been posted; onResume calls
        // this again.
        if (mPausing || mReturned) return;
        if (mReturnRunnable == null) return;
        
        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }
	
	public void get(String productId, String options) {

		mProductId = productId;
        mOptions = options;

        // Any previous Caller is replaced without being cancelled, so onStop can reach only this
        // one.
        mCaller = new Caller();

        // If the token is not ready, the Caller waits in TokenUtils, and its parameters and
        // useCache are read when it finally runs.
        if (TokenUtils.getInstance().isOCCTokenReady())
            mCaller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
	}
	
	private class Caller implements Runnable, HKTVAPICancellable {
		
		private OCCHttpRequest mRequest;

		@Override
		public void cancel() {

			if (mRequest != null)
            	mRequest.cancel();
		}

		@Override
		public void run() {

            // The same parameter list builds both the URL query and the storage key, so the key
            // depends on the product id, options and language code.
            List<NameValuePair> params = ParamUtils.getProductParams(mProductId, mOptions, LanguageCodeUtils.getOCCLangCode(), "v2");

            String url = String.format("%s?%s",
                    HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PRODUCT),
                    OCCUtils.convertToQueryString(params));

        	String storageKey = OCCUtils.generateHashKey(HKTVLibHostConfig.OCC_GET_PRODUCT, params);

        	LogUtils.d(TAG, url);
        	
        	mRequest = new OCCHttpRequest(storageKey, mParser, useCache, useCache, new HttpRequest.ParseListener() {

				@Override
				public void onParseSuccess() {

	            }

	            @Override
				public void onParseFail() {

	            }

	            @Override
				public void onException(final Exception e, ResponseNetworkEntity responseEntity) {
                    // Handle special exception happen in the OCC HTTP request call
					// return: true if the exception is handled, no more handling
					if (!OCCExceptionHandler.handleOCCHttpException(responseEntity, Caller.this, true)) {
						setReturn(new Runnable() {
							@Override
							public void run() {

								if (mListener != null)
									mListener.onException(e);
							}
						});
                    }
				}
        	});

			mRequest.addOCCAPIAppToken();
        	
	        mRequest.get(url);
		}
	}
	
	public interface Listener {
		
    	public void onSuccess(OCCProduct occProduct);

    	public void onException(Exception e);
    }

	/**
	 * A change made after get() still applies to a Caller that is waiting for the token, since the
	 * flag is read at run time.
	 */
	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}
}
