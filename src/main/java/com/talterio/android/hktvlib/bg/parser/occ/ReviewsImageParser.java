/*
 * Reads the last "reviews-image" response, extracts an image code and URL on a worker thread, and
 * reports them through Callback. parseLast forwards to parseAll, which starts Parser. Parser fills
 * its result fields in parseJSON, then posts onSuccess with those fields via mInternalHandler. A
 * JSON parse exception instead posts onFailure, wrapped as a HybrisMaintenanceException when the
 * raw response matches the maintenance check.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class ReviewsImageParser extends HKTVParser {
	private Callback mCallback;
	/**
	 * One lock per ReviewsImageParser, shared by all of its Parser threads; parseJSON holds it
	 * while it sets the result fields.
	 */
	private Object mLock = new Object();
	private Handler mInternalHandler;

	@Override
	public boolean parseAll(Bundle data) {
		try {
			String jsonString = getLastResponse(data, "reviews-image");
			new Thread(new Parser(jsonString)).start();
			return true;
		} catch (BundleKeyNotFoundException e) {
			// false only when the bundle has no "reviews-image" entry; no thread is started then.
			return false;
		}
	}

	@Override
	public boolean parseLast(Bundle data) {
		return parseAll(data);
	}

	private class Parser implements Runnable {
		private String mResponse;
		private boolean mResult;
		private String mImageCode;
		private String mImagePath;
		private Exception mException;

		public Parser(String response) {
			mResponse = response;
		}


		private void parseJSON(String response) throws Exception {
			try {
				IndiaJSONObject jsonObject = new IndiaJSONObject(response);
				synchronized (mLock) {
					// The presence of imageCode alone decides success; imageUrl is optional, so a
					// response with imageCode but no imageUrl leaves mImagePath null rather than
					// "".
					if(jsonObject.has("imageCode")) {
						mResult = true;
						mImageCode = jsonObject.getString("imageCode");
						if(jsonObject.has("imageUrl"))
							mImagePath = jsonObject.getString("imageUrl");
					} else {
						// A response without imageCode still goes to onSuccess, with result false
						// and empty strings.
						mResult = false;
						mImageCode = "";
						mImagePath = "";
					}
				}
			} catch (Exception e) {
				// Rethrown so run's catch can decide between a maintenance exception and the
				// original one.
				throw e;
			}
		}

		@Override
		public void run() {
			try {
				parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mCallback != null)
							mCallback.onSuccess(mResult, mImageCode, mImagePath);
					}
				});
			} catch (Exception e) {
				// Uses the raw response text, not the exception, to detect a maintenance payload.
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
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public interface Callback {
		public void onSuccess(boolean result, String imageCode, String imagePath);
		public void onFailure(Exception e);
	}

	/**
	 * Creates the Handler on the constructing thread's Looper, so callbacks are delivered there.
	 */
	public ReviewsImageParser() {
		mInternalHandler = new Handler();
	}
}
