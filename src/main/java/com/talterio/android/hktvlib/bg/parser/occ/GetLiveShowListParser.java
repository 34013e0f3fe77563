/*
 * Deserializes the live show list response from a Bundle into a LiveShowListDto with Gson on a new
 * thread and reports the result to a Callback. parseAll builds a Finder and starts Parser, and
 * Parser posts onSuccess or onFailure through mInternalHandler. Delivery happens on the thread
 * that constructed the parser, which must have a Looper.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.occ.LiveShowListDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;

public class GetLiveShowListParser extends HKTVParser {
	private Callback mCallback;

	private Handler mInternalHandler = new Handler();

	public interface Callback {
		public void onSuccess(LiveShowListDto data);

		public void onFailure(Exception e);
	}

	@Override
	public boolean parseAll(Bundle bundle) {

		try {

			Finder mFinder;

			// The bundle key is written inline here rather than taken from BundleTags.
			mFinder = new Finder(bundle, "get-live-show-list", true);

			Thread mThread = new Thread(new Parser(mFinder));
			mThread.start();

			// True only means the worker thread was started; parsing errors are reported later
			// through onFailure.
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
		private LiveShowListDto mData;
		private Exception mException;

		private Finder mFinder;

		public Parser(Finder mFinder) {
			this.mFinder = mFinder;
		}

		@Override
		public void run() {

			// Stays null if getResponse throws, and it is this value that the maintenance check
			// then inspects.
			String response = null;

			try {
				response = mFinder.getResponse();
				mData = GsonUtils.get().fromJson(response, LiveShowListDto.class);

				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mData);
						}
					}
				});

			} catch (Exception e) {
				// Maintenance replies are turned into HybrisMaintenanceException; anything else,
				// such as a Gson parse failure, is reported unchanged.
				if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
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
