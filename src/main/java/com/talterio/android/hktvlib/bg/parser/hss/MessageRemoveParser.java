package com.talterio.android.hktvlib.bg.parser.hss;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

/**
 * Parses the response of a single message removal off the main thread and reports the result and
 * system unread count through the callback on the handler's thread.
 */
public class MessageRemoveParser extends HKTVParser {

	private Callback mCallback;
	private Object mLock = new Object();
	/**
	 * Created on the constructing thread, so callbacks run on that thread's looper; construct this
	 * parser on a looper thread such as the main thread.
	 */
	private Handler mInternalHandler = new Handler();

	public 	MessageRemoveParser () {}



	/**
	 *
	 * Parse the LAST data fetched from server.
	 *
	 * This method is useful when the API is WITHOUT pagination function.
	 *
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseAll(Bundle data) {
		try {
			String json = getLastResponse(data, "message-center-post-message-remove");
			// A new thread per call; two quick calls parse independently and their callbacks may
			// arrive in either order.
			Thread parser = new Thread(new Parser(json));
			parser.start();
			return true;
		}catch(BundleKeyNotFoundException e) {
			return false;
		}
	}



	/**
	 * Parse the LAST data fetched from server.
	 *
	 * This method is useful when the API is WITHOUT pagination function.
	 *
	 * @param data {@link Bundle}
	 * @return true if the response was found and parsing has started.
	 */
	@Override
	public boolean parseLast(Bundle data) {
		return parseAll(data);

	}


	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	public interface Callback {
		public void onSuccess(boolean result, int systemUnreadCount);
		public void onFailure(Exception e);
	}


	private class Parser implements Runnable {
		private String mResponse;
		private Exception mException;

		private boolean mResult;
		/**
		 * Stays -1 only if parsing fails before the count is read, in which case onFailure is
		 * posted instead.
		 */
		private int mSystemUnreadCount = -1;

		@Override
		public void run() {
			try {
				parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if(mCallback != null)
							mCallback.onSuccess(mResult, mSystemUnreadCount);
					}
				});
			}catch(Exception e) {
				// A maintenance response is reported as HybrisMaintenanceException instead of the
				// raw parse error.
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
		
		public Parser(String response) {
			this.mResponse = response;
		}

		private void parseJSON(String jsonString) {
			try {
				IndiaJSONObject data = new IndiaJSONObject(jsonString);
				synchronized (mLock) {
					mResult = data.getBoolean("result");
					mSystemUnreadCount = data.getInt("systemUnreadCount");
				}
			}finally {}
		}
	}
}
