/*
 * Reads the last "remove-pending-media-follow" response, parses it off the calling thread into a
 * SuperfollowResponseObject, and hands the result to Callback. parseAll and parseLast both start a
 * Parser runnable. The runnable posts either onSuccess or onFailure through mInternalHandler, so
 * listeners run on the Looper thread that created this parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class RemovePendingKOLMediaParser extends HKTVParser{
	/**
	 * Bound at construction to the current thread's Looper; constructing without a Looper throws.
	 */
	private Handler mInternalHandler = new Handler();
	private Callback mCallback;

	@Override
	public boolean parseAll(Bundle data) {
		return parseLast(data);
	}

	@Override
	public boolean parseLast(Bundle data) {
		try {
			String jsonResp = getLastResponse(data, "remove-pending-media-follow");
			// Failures to get the response are ignored, and the method still reports true.
			new Thread(new Parser(jsonResp)).start();
		} catch (Exception e) {
		}
		return true;
	}

	public void setCallback(Callback callback){
		mCallback = callback;
	}

	private class Parser implements Runnable {
		private final String mResponse;
		private Exception mException;
		private SuperfollowResponseObject mSuperfollowResponseObj;

		private Parser(String response){
			mResponse = response;
		}

		private SuperfollowResponseObject parseJson(String jsonResp){
			return GsonUtils.get().fromJson(jsonResp, SuperfollowResponseObject.class);
		}

		@Override
		public void run() {
			try {
				// For null or "" input, the try body is skipped and onFailure receives a null
				// exception.
				if (!TextUtils.isEmpty(mResponse)) {
					mSuperfollowResponseObj = parseJson(mResponse);
					// Throwing on a null result routes it to onFailure rather than to onSuccess
					// with null.
					if(mSuperfollowResponseObj==null)
						throw new IllegalArgumentException();
					mInternalHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mCallback != null)
								mCallback.onSuccess(mSuperfollowResponseObj);
						}
					});
					// Without this return, onFailure would be posted after onSuccess.
					return;
				}
			} catch (Exception e) {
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

	public interface Callback {
		public void onSuccess(SuperfollowResponseObject superfollowResponseObj);
		public void onFailure(Exception e);
	}
}
