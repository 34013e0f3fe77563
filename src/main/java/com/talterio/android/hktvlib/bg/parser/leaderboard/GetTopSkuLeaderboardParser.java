/*
 * Deserializes the top-SKU leaderboard response into a TopSkuLeaderboard on a worker thread and
 * reports it through a Callback on the thread that constructed the parser. parseAll builds a
 * Finder for the "get-top-sku-leaderboard" key and starts a Parser thread. Parser fetches the
 * response from the Finder, parses it with Gson under mLock, then posts onSuccess or onFailure
 * through mInternalHandler.
 */
package com.talterio.android.hktvlib.bg.parser.leaderboard;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.leaderboard.TopSkuLeaderboard;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;

import org.json.JSONException;

public class GetTopSkuLeaderboardParser extends HKTVParser {

	public interface Callback {
		void onSuccess(TopSkuLeaderboard topSkuLeaderboard);
		void onFailure(Exception e);
	}

	/**
	 * Guards the assignment of mTopSkuLeaderboard in parseJSON.
	 */
	private final Object mLock = new Object();
	private final Handler mInternalHandler;
	private Callback mCallback;

	public void setCallback(Callback callback) {
		this.mCallback = callback;
	}

	public GetTopSkuLeaderboardParser() {
		this.mInternalHandler = new Handler();
	}

	@Override
	public boolean parseAll(Bundle bundle) {
		try {
			// Any exception from building the Finder makes parseAll return false, and no thread is
			// started.
			Finder finder = new Finder(bundle, "get-top-sku-leaderboard", true);
			Thread t = new Thread(new Parser(finder));
			t.start();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean parseLast(Bundle bundle) {
		return parseAll(bundle);
	}

	private class Parser implements Runnable {

		private final Finder mFinder;
		private Exception mException;
		private TopSkuLeaderboard mTopSkuLeaderboard;

		public Parser(Finder finder) {
			this.mFinder = finder;
		}

		/**
		 * For each non-null error object, throws an IllegalStateException carrying its message and
		 * catches it at once, so the result is one log line per error; nothing reaches the caller.
		 * A failure reading an entry is logged the same way and the loop goes on.
		 */
		private void parseErrors(IndiaJSONArray errors) {
			if (errors == null)
				return;

			final int length = errors.length();
			for (int i = 0; i < length; i++) {
				try {
					IndiaJSONObject error = errors.getJSONObject(i);
					if (error != null)
						throw new IllegalStateException(error.getString("message"));
				} catch (Exception e) {
					LogUtils.e(TAG, "parseErrors catch e =" + e);
				}
			}
		}

		private void parseJSON(String json) {

			synchronized (mLock) {
				// Gson returns null for empty input; in that case onSuccess receives null.
				mTopSkuLeaderboard = GsonUtils.get().fromJson(json, TopSkuLeaderboard.class);
			}
		}

		@Override
		public void run() {
			// Starts empty so the catch block has a string to inspect even when
			// mFinder.getResponse() itself throws.
			String mJson = "";
			try {
				mJson = mFinder.getResponse();

				parseJSON(mJson);

				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mTopSkuLeaderboard);
						}
					}
				});
			} catch (Exception e) {
				// mJson holds the fetched text only if getResponse succeeded; otherwise the
				// maintenance check runs on the empty string and the original exception is passed
				// on.
				if (OCCExceptionHandler.isHybrisMaintenanceException(mJson))
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mJson));
				else mException = e;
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
}
