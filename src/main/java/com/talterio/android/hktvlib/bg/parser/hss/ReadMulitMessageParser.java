package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * Parses the boolean result of a multi-message request and reports it through the callback on the
 * handler's thread.
 */
public class ReadMulitMessageParser extends HKTVParser {
	private Callback mCallback;
	private Object mLock = new Object();
	/**
	 * Callbacks are posted to the looper of the thread that created this parser.
	 */
	private Handler mInternalHandler = new Handler();

	public 	ReadMulitMessageParser () {}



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
			// The stored response key must match this exact spelling.
			String json = getLastResponse(data, "message-center-post-message_multi-remove");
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
				// A maintenance body becomes HybrisMaintenanceException; other failures pass the
				// original exception.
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
					// A missing result key throws and is reported through onFailure.
					mResult = data.getBoolean("result");
				}
			}finally {
			}
		}
	}
}
