/*
 * Parses the landmarks style-promotion banner response from a Bundle into a GetStylePromoDto on a
 * worker thread and reports the result to a Callback. parseAll builds a Finder and starts Parser
 * on a new thread, and Parser posts the outcome back through mInternalHandler. Delivery happens on
 * the thread that built the parser, and a null callback at that moment discards the result.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.GetStylePromoDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleTags;

public class GetLandmarksStylePromoParser extends HKTVParser {
	private Callback			mCallback;

	/**
	 * Uses the Looper of the constructing thread, which must have one, and all callbacks run on
	 * that thread.
	 */
	private Handler mInternalHandler = new Handler();
	
	public interface Callback {
		public void onSuccess(GetStylePromoDto data);
		public void onFailure(Exception e);
	}
	
	@Override
	public boolean parseAll(Bundle bundle) {
		
		try {
			
			Finder mFinder;
			
			mFinder = new Finder(bundle, BundleTags.API_GET_LANDMARKS_STYLE_PROMOTIONS_BANNERS, true);
			
			Thread mThread = new Thread(new Parser(mFinder));
			mThread.start();
			
			// Only a Finder or thread-start failure gives false; errors during parsing are
			// reported asynchronously through onFailure.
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
		private GetStylePromoDto mData;
		private Exception 	mException;
		
		private Finder 		mFinder;
		
		public Parser(Finder mFinder) {
			this.mFinder = mFinder;
		}

		@Override
		public void run() {
			
			// Starts as null, so if getResponse throws, the maintenance check below receives null
			// instead of a body.
			String response = null;
			
			try {
				response = mFinder.getResponse();
				mData = GsonUtils.get().fromJson(response, GetStylePromoDto.class);
				
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mData);
						}
					}
				});
				
			} catch (Exception e) {
				// Maintenance replies become a HybrisMaintenanceException built from
				// OCCExceptionHandler.onHybrisError; every other exception, Gson errors included,
				// is passed through unchanged.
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
