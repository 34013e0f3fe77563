/*
 * Decides whether the "register-lucky" response reports success and passes that flag to a
 * Callback. parseAll fetches the stored response and starts a Parser thread, and parseLast is an
 * alias for it. Parser compares the "result" field with "success" under mLock, then posts
 * onSuccess with the flag, or onFailure if parsing threw.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class RegisterCustomerAccountParser extends HKTVParser {

	public interface Callback {
		public void onSuccess(boolean b);
		public void onFailure(Exception e);
	}
	
	private Object mLock = new Object();

	/**
	 * Bound to the constructing thread's looper; callbacks are delivered there, not on the parse
	 * thread.
	 */
	private Handler mInternalHandler = new Handler();
	private Callback mCallback;
	
	@Override
	public boolean parseAll(Bundle bundle) {
		String jsonString;
		try {
			// Returns false without starting a thread when the key is absent.
			jsonString = getLastResponse(bundle, "register-lucky");
		} catch (BundleKeyNotFoundException e) {
			return false;
		}
		Thread t = new Thread(new Parser(jsonString));
		t.start();
		return true;
	}

	@Override
	public boolean parseLast(Bundle bundle) {
		return parseAll(bundle);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	private class Parser implements Runnable {

		private String mResponse;
		private Exception mException;
		private boolean mResult;

		public Parser(String response) {
			mResponse = response;
		}

		private void parseJSON(String response) throws Exception {
			IndiaJSONObject jsObj = new IndiaJSONObject(response);
			synchronized (mLock) {
				// The comparison ignores case, so "SUCCESS" also gives true. Any other value gives
				// onSuccess(false), so callers must check the flag rather than wait for onFailure.
				mResult = jsObj.getString("result").equalsIgnoreCase("success");
			}
		}

		public void run() {
			try {
				parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onSuccess(mResult);
					}
				});
			} catch (Exception e) {
				// Parse errors on a maintenance body become a HybrisMaintenanceException; other
				// errors reach onFailure unchanged.
				if(OCCExceptionHandler.isHybrisMaintenanceException(mResponse)){
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
				}else{
					mException = e;
				}
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onFailure(mException);
					}
				});
			}
		}
	}
}
