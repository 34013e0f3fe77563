/*
 * Parses the last "reviews" response on a worker thread and reports through Callback whether the
 * review was accepted, with an error code. parseLast forwards to parseAll, which starts Parser.
 * Parser's parseJSON sets mResult and mErrorCode under the parser-wide lock, and run posts
 * onSuccess through mInternalHandler. Error entries in the response count as a successful parse
 * with result false. onFailure is posted only when the text fails to parse, and the exception is
 * wrapped as a HybrisMaintenanceException when the raw response matches the maintenance check.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class ReviewsParser extends HKTVParser {
	/**
	 * ERROR_NOERROR is paired with result true; the codes 100 to 103 come with result false.
	 */
	public static final int ERROR_NOERROR = -1;
	public static final int ERROR_DUPLICATED = 100;
	public static final int ERROR_INVALIDINPUT = 101;
	public static final int ERROR_COMMENTTOOLONG = 102;
	public static final int ERROR_UNKNOW = 103;
	
	private Callback mCallback;
	/**
	 * Shared by every Parser started from this instance, so their parseJSON blocks run one at a
	 * time.
	 */
	private Object mLock = new Object();
	private Handler mInternalHandler;

	@Override
	public boolean parseAll(Bundle data) {
		try {
			String jsonString = getLastResponse(data, "reviews");
			new Thread(new Parser(jsonString)).start();
			return true;
		} catch (BundleKeyNotFoundException e) {
			// false only for a missing "reviews" key; no thread starts in that case.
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
		private int mErrorCode;
		private Exception mException;

		public Parser(String response) {
			mResponse = response;
		}


		private void parseJSON(String response) throws Exception {
			try {
				IndiaJSONObject jsonObject = new IndiaJSONObject(response);
				synchronized (mLock) {
					// Any "errors" key means failure, whatever the array holds.
					if(jsonObject.has("errors")) {
						mResult = false;
						IndiaJSONArray errorArray = jsonObject.getJSONArray("errors");
						// Each entry overwrites mErrorCode, so the last one decides. For example,
						// a ProductReviewError followed by a JaloSystemError whose message
						// contains java.sql.SQLException yields ERROR_INVALIDINPUT. An empty array
						// leaves mErrorCode at its default 0, with result false.
						for(int x=0; x<errorArray.length() ; x++) {
							IndiaJSONObject error = errorArray.getJSONObject(x);
							if(error.has("type") && error.get("type").equals("ProductReviewError"))
								//Duplicated comment
								mErrorCode = ERROR_DUPLICATED;
							else if(error.has("type") && error.get("type").equals("JaloSystemError")) {
								// The SQLException substring is tested first, so a message
								// containing both substrings maps to ERROR_INVALIDINPUT, not
								// ERROR_COMMENTTOOLONG.
								if(error.has("message") && error.getString("message").contains("java.sql.SQLException"))
									//Invalid Comment
									mErrorCode = ERROR_INVALIDINPUT;
								else if(error.has("message") && error.getString("message").contains("com.mysql.jdbc.MysqlDataTruncation: Data truncation: Data too long for column"))
									//Too long
									mErrorCode = ERROR_COMMENTTOOLONG;
								else
									mErrorCode = ERROR_UNKNOW;
							} else 
								mErrorCode = ERROR_UNKNOW;
								
							
						}
					} else {
						// A response with no "errors" key counts as an accepted review.
						mResult = true;
						mErrorCode = ERROR_NOERROR;
					}
				}
			} catch (Exception e) {
				throw e;
			}
		}

		@Override
		public void run() {
			
			try {
				// Error entries do not throw, so a rejected review still reaches onSuccess; only
				// unparsable text reaches the catch below.
				parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {

					@Override
					public void run() {
						if(mCallback != null)
							mCallback.onSuccess(mResult, mErrorCode);
					}
				});
			} catch (Exception e) {
				// A maintenance response is reported as a HybrisMaintenanceException built from
				// onHybrisError's result.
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
		public void onSuccess(boolean result, int errorCode);
		public void onFailure(Exception e);
	}

	/**
	 * The Handler uses the constructing thread's Looper, so callbacks run on that thread.
	 */
	public ReviewsParser() {
		mInternalHandler = new Handler();
	}
}
