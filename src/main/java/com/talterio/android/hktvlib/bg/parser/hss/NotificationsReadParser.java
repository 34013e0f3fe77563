package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * Parses the result of marking notifications read and reports the boolean through the callback on
 * the handler's thread.
 */
public class NotificationsReadParser extends HKTVParser {
	
	private Callback mCallback;
	private Object mLock = new Object();
	/**
	 * Bound to the constructing thread's looper, which must exist when this parser is created.
	 */
	private Handler mInternalHandler = new Handler();

	public 	NotificationsReadParser () {}

	/**
	 * 
	 * Parse the LAST data fetched from server.
	 * 
	 * This method is useful when the API is WITHOUT pagination function.
	 * 
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseAll(Bundle data) {
		try {
			// The key spelling must match the key the response was stored under.
			String json = getLastResponse(data, "notificaiton-center-read-messages");
			Thread parser = new Thread(new Parser(json));
			parser.start();
			return true;
		}catch(BundleKeyNotFoundException e) {
			return false;
		}
	}

	
	/**
	 * Parse the LAST data fetched from server. 
	 * 
	 * This method is useful when the API is WITHOUT pagination function.
	 * 
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseLast(Bundle data) {
		return parseAll(data);
	}
	
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	public interface Callback {
		public void onSuccess(boolean result);
		public void onFailure(Exception e);
	}
	
	
    private class Parser implements Runnable {
    	private String mResponse;
		private Exception mException;
		
		private boolean mResult;

		@Override
		public void run() {
			try {
				parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mCallback != null) 
							mCallback.onSuccess(mResult);
					}
				});
			}catch(Exception e) {
				// A maintenance response is turned into HybrisMaintenanceException; any other
				// parse error is passed on as is.
				if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse))
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
				else 
					mException = e;
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mCallback != null)
							mCallback.onFailure(mException);
					}
				});
			}
		}
    	
    	public Parser(String response) {
    		this.mResponse = response;
    	}
    	
		private void parseJSON(String jsonString) {
			try {
				IndiaJSONObject data = new IndiaJSONObject(jsonString);
				synchronized (mLock) {
					// A missing or non-boolean result key throws and leads to onFailure instead of
					// onSuccess(false).
					mResult = data.getBoolean("result");
				}
			}finally {
			}
		}
    }
}
