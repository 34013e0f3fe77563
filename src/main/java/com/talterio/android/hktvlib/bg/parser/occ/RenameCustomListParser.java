/*
 * Parses the last "rename-custom-list" response in a background thread into a
 * CreateCustomListResponseObject and delivers it to a listener. parseAll forwards to parseLast,
 * which starts Parser. Parser posts onSuccess or onFailure through mInternalHandler, so the
 * listener runs on the Looper thread that created the parser.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.objects.occ.CreateCustomListResponseObject;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class RenameCustomListParser extends HKTVParser{
	private Handler mInternalHandler = new Handler();
	/**
	 * Declared with CreateCustomListByNameParser.Callback, the same type setCallback accepts.
	 */
	private CreateCustomListByNameParser.Callback mCallback;

	@Override
	public boolean parseAll(Bundle data) {
		return parseLast(data);
	}

	@Override
	public boolean parseLast(Bundle data) {
		try {
			String jsonResp = getLastResponse(data, "rename-custom-list");
			// Exceptions here are swallowed, so the method returns true whether or not a thread
			// was started.
			new Thread(new Parser(jsonResp)).start();
		} catch (Exception e) {
		}
		return true;
	}

	public void setCallback(CreateCustomListByNameParser.Callback callback) {
		mCallback = callback;
	}

	private class Parser implements Runnable {
		private final String mResponse;
		private CreateCustomListResponseObject addItemMyListResponseObject;
		private Exception mException;

		private Parser(String response){
			mResponse = response;
		}

		private CreateCustomListResponseObject parseJson(String json){
			return GsonUtils.get().fromJson(json, CreateCustomListResponseObject.class);
		}

		@Override
		public void run() {
			try {
				// A null or empty response falls through to onFailure with a null exception.
				if (!TextUtils.isEmpty(mResponse)) {
					// There is no null check, so a null parse result is passed to onSuccess as is.
					addItemMyListResponseObject = parseJson(mResponse);
					mInternalHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mCallback != null)
								mCallback.onSuccess(addItemMyListResponseObject);
						}
					});
					// Skips the failure post below once success has been posted.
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
		public void onSuccess(CreateCustomListResponseObject response);
		public void onFailure(Exception e);
	}
}
