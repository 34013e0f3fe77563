/*
 * Posts a search report (email, comment and query) to an OCC endpoint and gives the Listener one
 * outcome. The outcome is success, a failure with per-field flags, or an exception. get() replaces
 * any earlier Caller and runs it now or queues it until the OCC token is ready. Every response
 * goes through the shared mParser, which wraps the outcome in a Runnable and passes it to
 * setReturn. doReturn posts that Runnable only while not paused and only once, so a result that
 * arrives between onPause and onResume is delivered on onResume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class OCCSearchReportAPI extends HKTVAPI {

	private static final String TAG = "OCCSearchReportAPI";

	private Caller mCaller;
	private Listener mListener;
	/**
	 * Toggled by onPause and onResume; while true, a finished result stays held in
	 * mReturnRunnable.
	 */
	private boolean mPausing = false;
	/**
	 * Stops the same result being posted twice, for example by onResume after it was already
	 * delivered.
	 */
	private boolean mReturned = false;
	private Runnable mReturnRunnable = null;
	/**
	 * Bound to the Looper of the thread that builds this object; all Listener callbacks run on
	 * that thread.
	 */
	private Handler mInternalHandler = new Handler();
	
	public interface Listener {
		public void onSuccess();
		public void onFail(boolean invalidEmail, boolean invalidComment, boolean commentForLengthInvalid);
		public void onException(Exception e);
	}
	
	private void doReturn() {
		if (mPausing)
			return;
		if (mReturned)
			return;
		Runnable r = mReturnRunnable;
		if (r == null)
			return;
		mInternalHandler.post(r);
		mReturned = true;
	}
	
	/**
	 * Clearing mReturned lets each new result be posted even if an earlier one already was.
	 */
	private void setReturn(Runnable r) {
		mReturnRunnable = r;
		mReturned = false;
		doReturn();
	}

	/**
	 * Cancelling the old Caller only stops a request it has already started, because mRequest is
	 * set in run().
	 */
	public void get(String email, String comment, String query) {
		if (mCaller != null)
			mCaller.cancel();
		mCaller = new Caller(email, comment, query);
		// run now if the OCC token is ready, else wait for it
		if (TokenUtils.getInstance().isOCCTokenReady()) {
			mCaller.run();
		} else {
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
		}
	}

	@Override
	public void onPause() {
		mPausing = true;
	}

	@Override
	public void onResume() {
		mPausing = false;
		doReturn();
	}

	@Override
	public void onStop() {
		// Only the request is cancelled; a result already held by setReturn stays pending.
		if (mCaller != null)
			mCaller.cancel();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	private class Caller implements Runnable, HKTVAPICancellable {
		
		private String mEmail;
		private String mComment;
		private String mQuery;
		private OCCHttpRequest mRequest;
		
		public Caller(String email, String comment, String query) {
			mEmail = email;
			mComment = comment;
			mQuery = query;
		}

		@Override
		public void cancel() {
			if (mRequest != null)
				mRequest.cancel();
		}

		@Override
		public void run() {
			String apiUrl = HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_SEARCH_REPORT);
			
			List<NameValuePair> params = ParamUtils.getSearchReportParams(mEmail, mComment, mQuery);
			
			LogUtils.d(TAG, apiUrl);
			mRequest = new OCCHttpRequest(new HttpRequest.Listener() {

				@Override
				public void onException(ResponseNetworkEntity response) {
					// Handle invalid value
					if (response.getHttpStatusCode() == 400) {
						// A 400 body carries the invalidValue list, so it is parsed like a success
						// body; this lets onFail report which fields were rejected.
						boolean ok = mParser.run(response);
						mParser.runUi(ok, false, false);
					} else {
						// Only when the handler returns false does the Listener get the network
						// exception.
						if (!OCCExceptionHandler.handleOCCHttpException(response, Caller.this, true)) {
							setReturn(new Runnable() {

								@Override
								public void run() {
									if (mListener != null)
										mListener.onException(response.getException());
								}
							});
						}
					}
				}

				@Override
				public void onSuccess(ResponseNetworkEntity response) {
					boolean ok = mParser.run(response);
					mParser.runUi(ok, false, false);
				}
			}, true);
			// The app token has to be attached before post() sends the form-encoded parameters.
			mRequest.addOCCAPIAppToken();
			mRequest.post(apiUrl, params, "application/x-www-form-urlencoded; charset=utf-8");
		}
		
	}

	
	
	/**
	 * One parser per API object; its invalid flags are cleared on each parsed report, so they
	 * reflect only the latest response.
	 */
	private ResponseParser mParser = new ResponseParser() {
		private Exception mException = null;
		private boolean mResult = false;
		private boolean mInvalidEmail = false;
		private boolean mInvalidComment = false;
		private boolean mCommentTooLong = false;
		
		// The three flags are cleared first, so a success leaves them all false. A non-success
		// reply must contain invalidValue, or the JSONException makes run() return false. For
		// example, ["userEmail","comment_length"] gives onFail(true, false, true). Matching is
		// case-insensitive and ignores unknown names.
		private void parseJSON(String content) throws JSONException {
			IndiaJSONObject root = new IndiaJSONObject(content);
			String statusCode = root.getString("statusCode");
			mInvalidEmail = false;
			mInvalidComment = false;
			mCommentTooLong = false;
			if (statusCode.equalsIgnoreCase("success")) {
				mResult = true;
			} else {
				mResult = false;
				
				// check invalid array
				JSONArray invalidArray = root.getJSONArray("invalidValue");
				for (int i = 0; i < invalidArray.length(); i++) {
					String invalidItem = invalidArray.getString(i);
					if (invalidItem.equalsIgnoreCase("userEmail")) {
						mInvalidEmail = true;
					}
					if (invalidItem.equalsIgnoreCase("comment")) {
						mInvalidComment = true;
					}
					if (invalidItem.equalsIgnoreCase("comment_length")) {
						mCommentTooLong = true;
					}
				}
			}
		}
		
		@Override
		public boolean run(ResponseEntity response) {
			try {
				String content = ResponseEntityHelper.getStringFromEntity(response);
				// An empty body is turned into an exception so it goes down the same onException
				// path as a parse error.
				if (StringUtils.isNullOrEmpty(content))
					throw new NullPointerException("No string content in return entity");
				LogUtils.d(TAG, content);
				
				parseJSON(content);
				
				return true;
			} catch (Exception e) {
				mException = e;
				return false;
			}
		}
		
		// noInternet and certError are not read here. Parse failure leads to onException;
		// otherwise mResult picks onSuccess or onFail.
		@Override
		public void runUi(boolean ok, boolean noInternet, boolean certError) {
			if (ok) {
				if (mResult) {
					setReturn(new Runnable() {
	
						@Override
						public void run() {
							if (mListener != null)
								mListener.onSuccess();
						}
					});
				} else {
					setReturn(new Runnable() {
	
						@Override
						public void run() {
							if (mListener != null)
								mListener.onFail(mInvalidEmail, mInvalidComment, mCommentTooLong);
						}
					});
				}
			} else {
				setReturn(new Runnable() {
	
					@Override
					public void run() {
						if (mListener != null)
							mListener.onException(mException);
					}
				});
			}
		}
	};
	
}
