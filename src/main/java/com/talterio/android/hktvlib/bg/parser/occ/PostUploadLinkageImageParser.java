/*
 * Turns the stored "post-linkage-image" response into an image code and a resolved image link,
 * then hands them to a listener. parseAll or parseLast reads the response from the bundle and
 * starts a new thread that runs Parser. Parser fills its own fields, then posts the outcome
 * through mInternalHandler, so the callback runs on the looper of the thread that built this
 * parser. The posted task reads mCallback only when it runs, so a callback set after parsing began
 * is still used.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class PostUploadLinkageImageParser extends HKTVParser {

	public interface Callback {
		public void onSuccess(String imageCode, String url);
		public void onFailure(Exception e);
	}
	
	/**
	 * Guards the parsed fields while the worker thread writes them.
	 */
	private Object mLock = new Object();

	/**
	 * Built with no looper argument, so it posts to the looper of the thread that constructs this
	 * parser, and that thread must have one.
	 */
	private Handler mInternalHandler = new Handler();
	private Callback mCallback;
	
	@Override
	public boolean parseAll(Bundle bundle) {
		String jsonString;
		try {
			// A missing key returns false and starts no thread.
			jsonString = getLastResponse(bundle, "post-linkage-image");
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
		private String mImageCode;
		private String mImageUrl;
		private Exception mException;

		public Parser(String response) {
			mResponse = response;
		}

		private void parseJSON(String response) throws Exception {
			IndiaJSONObject jsObj = new IndiaJSONObject(response);
			synchronized (mLock) {
				// Without "imageCode" both fields stay null, and onSuccess is still called, with
				// two nulls.
				if(jsObj.has("imageCode")){
					mImageCode = jsObj.getString("imageCode");
					// The raw "imageUrl" goes through OCCUtils.getImageLink before it is
					// delivered.
					mImageUrl = OCCUtils.getImageLink(jsObj.getString("imageUrl"));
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
							mCallback.onSuccess(mImageCode, mImageUrl);
					}
				});
			} catch (Exception e) {
				// Any parse failure is checked against the raw body, so a maintenance response
				// reaches onFailure as a HybrisMaintenanceException instead of the JSON error.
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
