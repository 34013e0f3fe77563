/*
 * Parses the last "remove-pending-follow" response on a worker thread into a
 * SuperfollowResponseObject and reports the outcome through Callback. parseAll delegates to
 * parseLast, which starts a Parser runnable with the response text. That runnable posts onSuccess
 * or onFailure through the shared Handler, so callbacks run on the thread that built this parser.
 * Set the callback before the post runs, or the result is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.SuperfollowResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class RemovePendingFollowParser extends HKTVParser{
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so this parser must be
	 * created on a thread that has one.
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
			String jsonResp = getLastResponse(data, "remove-pending-follow");
			// Any exception while reading the response is swallowed, and true is returned either
			// way.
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
				// A null or empty response skips this block and reaches onFailure with a null
				// exception.
				if (!TextUtils.isEmpty(mResponse)) {
					mSuperfollowResponseObj = parseJson(mResponse);
					// A null parse result is turned into an exception so it takes the onFailure
					// path instead of onSuccess.
					if(mSuperfollowResponseObj==null)
						throw new IllegalArgumentException();
					mInternalHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mCallback != null)
								mCallback.onSuccess(mSuperfollowResponseObj);
						}
					});
					// Returning here stops the failure post below from also running.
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
