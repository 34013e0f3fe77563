/*
 * Fetches the saved playback positions for one video from the OTT history endpoint and hands them
 * to a Listener as OTTHistory objects. get() replaces any earlier Caller and runs the new one at
 * once if OTTUtils reports server time ready, or queues it with OTTUtils otherwise. The Caller
 * signs a query and builds an HttpRequest that feeds the shared mParsingResponse. The parser's
 * run() stores either the parsed list or an error in its own fields, and runUi() reports from
 * those fields to the listener.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.annotation.SuppressLint;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler.OTTExceptionTypeEnum;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.HttpRequest.ParseListener;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OTTHistory;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class OTTHistoryFindAPI {

	private static final String TAG = "OTTHistoryFindAPI";
	/**
	 * The prefixes keep request and response log lines apart under the same API name.
	 */
	private static final String TAG_REQUEST = "OTT-REQUEST-" + TAG;
	private static final String TAG_RESPONSE = "OTT-RESPONSE-" + TAG;
	
	/**
	 * Only the latest Caller is kept, and get() cancels the previous one before replacing it.
	 */
	private Caller mCaller;
	private Listener mListener;
	
	/**
	 * Keys read from each element of the response array in parseJSON.
	 */
	private static final String JSON_OTT_HISTORY_VIDEO_ID = "video_id";
	private static final String JSON_OTT_HISTORY_PLAYBACK_POSITION = "playback_position";
	
	/**
	 * onOTTException carries a server error type and code decoded by OTTExceptionHandler;
	 * onException carries local, parse or network failures.
	 */
	public interface Listener {
		public void onSuccess(List<OTTHistory> res);
		public void onOTTException(OTTExceptionTypeEnum exceptionType, int code);
		public void onException(Exception e);
	}
	
	/**
	 * Sent as "vid" and fixed for the life of this object.
	 */
	private long mVideoId;
	
	public OTTHistoryFindAPI(long vid) {
		mVideoId = vid;
	}
	
	/**
	 * Do OTT history find api. Callback is in onSuccess(List<OTTHistory> res)
	 */
	public void get() {
		// Cancels the older request so it is not left running beside the new one.
		if (mCaller != null) {
			mCaller.cancel();
		}
		mCaller = new Caller();
		// An IllegalStateException raised while starting or queuing the Caller goes to onException
		// instead of reaching the caller of get().
		try {
			if (OTTUtils.isServerTimeReady()) {
				mCaller.run();
			} else {
				// The Caller waits in OTTUtils because run() stamps and signs the request with
				// OTTUtils.getTimeStamp().
				OTTUtils.addServerTimeWaitingTask(mCaller);
			}
		} catch (IllegalStateException e) {
			if (mListener != null) {
				mListener.onException(e);
			}
		}
	}
	
	/**
	 * One request attempt, runnable so it can be queued and cancellable so a later get() can abort
	 * it.
	 */
	private class Caller implements Runnable, HKTVAPICancellable {
		
		private HttpRequest mRequest;
		
		@Override
		public void run() {
			final String timeStamp = OTTUtils.getTimeStamp();
			List<NameValuePair> parameter = getParameter();
			String signature = OTTUtils.generateSingture(HKTVLibHostConfig.OTT_HISTORY_FIND, timeStamp, parameter);
			// The hash key is built from the same four parameters before ts and s are added, so
			// neither enters it.
			String hashKey = getHashKey(parameter);
			// Timestamp and signature are added after signing and hashing
			parameter.add(new BasicNameValuePair("ts", timeStamp));
			parameter.add(new BasicNameValuePair("s", signature));
			final String url = String.format("%s?%s", 
					HKTVLibHostConfig.getOttAPI(HKTVLibHostConfig.OTT_HISTORY_FIND), 
					OTTUtils.convertToQueryString(parameter));
			
			// Only the endpoint is logged; the query holding the token and signature is not.
			LogUtils.i(TAG_REQUEST, HKTVLibHostConfig.getOttAPI(HKTVLibHostConfig.OTT_HISTORY_FIND));
			
			// Successful results come through mParsingResponse.runUi, so onParseSuccess has
			// nothing to do and the ParseListener only forwards failures.
			mRequest = new HttpRequest(hashKey, mParsingResponse, false, false, new ParseListener() {
				@Override
				public void onParseSuccess() {
					
				}
				
				@Override
				public void onParseFail() {
					if (mListener != null) {
						mListener.onException(new Exception("Parse error"));
					}
				}
				
				@Override
				public void onException(Exception exception, ResponseNetworkEntity res) {
					if (mListener != null) {
						mListener.onException(exception);
					}
				}
			});
			
			mRequest.get(url);
		}
		
		@Override
		public void cancel() {
			// mRequest is still null if cancel() comes before run(), for example while the Caller
			// waits for server time.
			if (mRequest != null) {
				mRequest.cancel();
			}
		}
		
		/**
		 * Order is vid, uid, t, ki. The user id and token are read when run() executes, so a
		 * queued Caller uses the token current at that moment.
		 */
		private List<NameValuePair> getParameter() {
			List<NameValuePair> parameter = new ArrayList<NameValuePair>();
			parameter.add(new BasicNameValuePair("vid", String.valueOf(mVideoId)));	
			parameter.add(new BasicNameValuePair("uid", String.valueOf(TokenUtils.getInstance().getOTTTokenPackage().getOTTUserId())));
			parameter.add(new BasicNameValuePair("t", TokenUtils.getInstance().getOTTTokenPackage().getOTTToken()));
			parameter.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));
			
			return parameter;
		}
		
		private String getHashKey(List<NameValuePair> parameter) {
			return OTTUtils.generateHashKey(HKTVLibHostConfig.OTT_HISTORY_FIND, parameter);
		}
	}
	
	/**
	 * One parser serves every call. Its error fields are cleared at the start of each response,
	 * so a failure reports only the current request's mException or OTT error.
	 */
	private ResponseParser mParsingResponse = new ResponseParser() {

		// Replaced whole by parseJSON only after every element parses, so a failed response leaves
		// the previous list in place.
		private List<OTTHistory> mOTTHistorys = new ArrayList<OTTHistory>();
		private OTTExceptionTypeEnum mOTTExceptionType = null;
		private Integer mOTTExceptionCode = null;
		private Exception mException = null;
		
		@Override
		public boolean run(ResponseEntity response) {
			// Clears the last response's errors so runUi sees only this one.
			mOTTExceptionType = null;
			mOTTExceptionCode = null;
			mException = null;
			String json = ResponseEntityHelper.getStringFromEntity(response);
			LogUtils.i(TAG_RESPONSE, json);
			try {
				// An error response is turned into a JSONException so it takes the same
				// OTTExceptionHandler path as malformed JSON.
				if (OTTUtils.isErrorResponse(json)) {
					throw new JSONException("ErrorResponse");
				}
				parseJSON(json);
				return true;
			} catch (JSONException e) {
				// Only errors the handler leaves unhandled set the type and code; for handled ones
				// all three error fields stay null and runUi reports nothing.
				OTTExceptionHandler handler = new OTTExceptionHandler(json);
				handler.setCallback(new OTTExceptionHandler.Callback() {
					
					@Override
					public void onUnhandledException(
							OTTExceptionTypeEnum exceptionType, int code) {
						mOTTExceptionType = exceptionType;
						mOTTExceptionCode = code;
					}
				});
				handler.checkException();
				return false;
			} catch (Exception e) {
				mException = e;
				return false;
			}
		}

		@Override
		public void runUi(boolean isParseSuccess, boolean responseIssue, boolean isClientError) {
			// With no listener set, the result is dropped.
			if (getListener() != null) {
				if (isParseSuccess) {
					getListener().onSuccess(mOTTHistorys);
				} else {
					// At most one branch fires, because run() clears both fields and sets at most
					// one per response.
					if (mException != null) {
						getListener().onException(mException);
					}
					if (mOTTExceptionType != null && mOTTExceptionCode != null) {
						getListener().onOTTException(mOTTExceptionType, mOTTExceptionCode);
					}
				}
			}
		}
		
		private void parseJSON(String json) throws JSONException {
			// The body must be a top-level JSON array; an object or malformed text throws
			// JSONException.
			JSONArray jsonArr = new JSONArray(json);
			
			List<OTTHistory> list = new ArrayList<OTTHistory>();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				OTTHistory his = new OTTHistory();
				// A missing or non-numeric field aborts the whole list. For example,
				// [{"video_id":5,"playback_position":120}] yields one OTTHistory with video_id 5
				// and position 120.
				his.video_id = jsonObj.getLong(JSON_OTT_HISTORY_VIDEO_ID);
				his.playback_position = jsonObj.getInt(JSON_OTT_HISTORY_PLAYBACK_POSITION);
				list.add(his);
			}
			
			mOTTHistorys = list;
		}
	};
	
	private Listener getListener() {
		return mListener;
	}
	
	/**
	 * The listener is read when each callback fires, so it can be set before or after get().
	 */
	public void setListener(Listener l) {
		mListener = l;
	}


}
