/*
 * Turns the landmarks landing response found in a Bundle into a LandmarksLandingDto on a separate
 * thread and hands the outcome to a registered Callback. parseAll builds a Finder and starts a
 * thread running Parser, which reads the response, deserializes it with Gson and posts onSuccess
 * or onFailure through mInternalHandler. The callback is read only when the posted task runs, so
 * it can be set after parseAll is called.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.LandmarksLandingDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleTags;

public class GetLandmarksLandingParser extends HKTVParser {
	private Callback			mCallback;

	/**
	 * Created without a Looper argument, so the parser must be built on a thread that has a
	 * Looper, and every result is posted back to that thread.
	 */
	private Handler mInternalHandler = new Handler();
	
	public interface Callback {
		public void onSuccess(LandmarksLandingDto data);
		public void onFailure(Exception e);
	}
	
	@Override
	public boolean parseAll(Bundle bundle) {
		
		try {
			
			Finder mFinder;
			
			mFinder = new Finder(bundle, BundleTags.API_GET_LANDMARKS_LANDING, true);
			
			Thread mThread = new Thread(new Parser(mFinder));
			mThread.start();
			
			// True means only that the worker thread started; a failure while reading or parsing
			// arrives later through onFailure.
			return true;
			
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public boolean parseLast(Bundle bundle) {
		return this.parseAll(bundle);
	}
	
	private class Parser implements Runnable {
		/**
		 * Fields rather than locals so the Runnables posted to the handler can still read the
		 * result after run() has returned.
		 */
		private LandmarksLandingDto mData;
		private Exception 	mException;
		
		private Finder 		mFinder;
		
		public Parser(Finder mFinder) {
			this.mFinder = mFinder;
		}

		@Override
		public void run() {
			
			String response = "";
			
			try {
				response = mFinder.getResponse();
				mData = GsonUtils.get().fromJson(response, LandmarksLandingDto.class);
				
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mData);
						}
					}
				});
				
			} catch (Exception e) {
				// If getResponse itself threw, response still holds its initial value here. A
				// maintenance reply is wrapped in HybrisMaintenanceException so callers can tell
				// server downtime apart from a malformed body.
				if(OCCExceptionHandler.isHybrisMaintenanceException(response)){
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
				} else {
					mException = e;
				}
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onFailure(mException);
						}
					}
				});
			}
		}
	}
	
	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}
}
