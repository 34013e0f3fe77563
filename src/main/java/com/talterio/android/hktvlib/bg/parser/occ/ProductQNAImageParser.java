/*
 * Reads the "product-qna-image" response from a bundle, pulls an image code and path out of it on
 * a background thread, and reports the result to a Callback on the handler's looper thread.
 * parseLast just delegates to parseAll, which starts one new Parser thread per call. Parser's
 * parseJSON sets its fields under mLock, and run then posts either onSuccess or onFailure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class ProductQNAImageParser extends HKTVParser {

	public interface Callback {
		/**
		 * b is true only when the response held "imageCode".
		 */
		public void onSuccess(boolean b, String imageCode, String imagePath);
		public void onFailure(Exception e);
	}
	
	private Object mLock = new Object();

	private Handler mInternalHandler = new Handler();
	private Callback mCallback;
	
	@Override
	public boolean parseAll(Bundle bundle) {
		String jsonString;
		try {
			// A missing key returns false, so no thread starts and no callback follows.
			jsonString = getLastResponse(bundle, "product-qna-image");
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
		private String mImageCode;
		private String mImagePath;

		public Parser(String response) {
			mResponse = response;
		}

		private void parseJSON(String response) throws Exception {
			IndiaJSONObject jsObj = new IndiaJSONObject(response);
			synchronized (mLock) {
				// With "imageCode" but no "imageUrl", mImagePath keeps its initial null. Without
				// "imageCode" the result is false with both strings empty, so {} delivers (false,
				// "", "").
				if(jsObj.has("imageCode")){
					mResult = true;
					mImageCode = jsObj.getString("imageCode");
					if(jsObj.has("imageUrl")){
						mImagePath = jsObj.getString("imageUrl");
					}
				}else{
					mResult = false;
					mImageCode = "";
					mImagePath = "";
				}
			}
		}

		public void run() {
			try {
				parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onSuccess(mResult, mImageCode, mImagePath);
					}
				});
			} catch (Exception e) {
				// A body that fails to parse is checked for a maintenance payload, which becomes a
				// HybrisMaintenanceException; any other failure is passed on unchanged.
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
