/*
 * Fetches one page of live OTT videos with a signed HTTP GET whose hash key and shared
 * ResponseParser are handed to HttpRequest. The parser's run reads the body, fills mList and
 * mTotals, and records any error in its own fields; runUi then reads those fields to call
 * onUpdate, onException or onOTTException. Callers read the accumulated videos through getList,
 * getCount and getTotals after onUpdate. get cancels any earlier Caller and runs the new one at
 * once or queues it with OTTUtils until server time is ready.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.annotation.SuppressLint;

import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler.OTTExceptionTypeEnum;
import com.talterio.android.hktvlib.bg.api.ott.common.OTTRetryableRunnable;
import com.talterio.android.hktvlib.bg.enums.OTTVideoCategoryEnum;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class OTTGetLiveAPI {

		private static final String TAG = OTTGetLiveAPI.class.getSimpleName();
		private static final String TAG_REQUEST = "OTT-REQUEST-" + TAG;
		private static final String TAG_RESPONSE = "OTT-RESPONSE-" + TAG;

		private static final String JSON_OTT_VIDEO_TOTAL = "total_videos";
		private static final String JSON_OTT_VIDEO_VIDEOS = "videos";
		private static final String JSON_OTT_VIDEO_VIDEO_ID = "video_id";
		private static final String JSON_OTT_VIDEO_TITLE = "title";
		private static final String JSON_OTT_VIDEO_LEVEL = "video_level";
		private static final String JSON_OTT_VIDEO_PERMISSION_LEVEL = "permission_level";
		private static final String JSON_OTT_VIDEO_CATEGORY = "category";
		private static final String JSON_OTT_VIDEO_THUMBNAIL = "thumbnail";

		/**
		 * Keyed by video_id in first-seen order and never cleared, so results from successive get
		 * calls accumulate.
		 */
		private LinkedHashMap<Long, OTTVideo> mList;
		private int mTotals;
		private Listener mListener;

		private Caller mCaller;

		/**
		 * Shared by every Caller's HttpRequest; its three error fields carry the outcome of run
		 * over to runUi, so run must come first for each response.
		 */
		private ResponseParser mParsingResponse = new ResponseParser() {

			private OTTExceptionTypeEnum mOTTExceptionType = null;
			private Integer mOTTExceptionCode = null;
			private Exception mException = null;

			private boolean keyExist(Long key){
				if(mList.get(key) != null){ return true; }
				return false;
			}

			@Override
			public boolean run(ResponseEntity responseEntity) {

				// Clearing these first stops an error recorded for an earlier response from being
				// reported again.
				mOTTExceptionType = null;
				mOTTExceptionCode = null;
				mException = null;

				String strResponse = ResponseEntityHelper.getStringFromEntity(responseEntity);
				LogUtils.i(TAG_RESPONSE, strResponse);

				// An error body is turned into a JSONException so server errors and malformed JSON
				// take the same path through OTTExceptionHandler. Any other exception, such as
				// IllegalArgumentException from an unknown category, is kept in mException. Videos
				// parsed before a failure stay in mList.
				try {

					// Check throw exception if error response
					if(OTTUtils.isErrorResponse(strResponse)){
						throw new JSONException("ErrorResponse");
					}

					// JSON parsing
					parseJSON(strResponse);


				} catch (JSONException e) {

					// Response Exception handling
					OTTExceptionHandler eh = new OTTExceptionHandler(strResponse);
					eh.setCallback(new OTTExceptionHandler.Callback() {

						@Override
						public void onUnhandledException(OTTExceptionTypeEnum type, int code) {
							mOTTExceptionType = type;
							mOTTExceptionCode = code;
						}
					});
					eh.checkException();
					return false;

				} catch (Exception e) {
					// Other exception. Ex: Parser exception
					mException = e;
					return false;
				}

				return true;
			}

			// On failure this may call onException, onOTTException, or neither; the last happens
			// when OTTExceptionHandler deals with the error without calling onUnhandledException.
			@Override
			public void runUi(boolean isSuccess, boolean isCanceled, boolean hasNoFallback) {

				if(mListener == null){ return; }

				if(isSuccess){
					mListener.onUpdate();
				}else{
					if(mException != null){ mListener.onException(mException); }
					if(mOTTExceptionType != null && mOTTExceptionCode != null){
						mListener.onOTTException(mOTTExceptionType, mOTTExceptionCode);
					}
				}

			}

			private void parseJSON(final String response) throws JSONException{
				JSONObject jsonObject = new JSONObject(response);

				// mTotals is set before the video loop, so it keeps the server total even if a
				// video fails to parse.
				mTotals = jsonObject.getInt(JSON_OTT_VIDEO_TOTAL);

				final JSONArray videos = jsonObject.getJSONArray(JSON_OTT_VIDEO_VIDEOS);
				parseLiveVideo(videos);
			}

			// Live entries are read flat: no child_nodes or duration is parsed, and a duplicate id
			// keeps the first object seen.
			private void parseLiveVideo(JSONArray videos) throws JSONException{

				for(int i=0;i<videos.length();i++){
					final JSONObject videoJSON = videos.getJSONObject(i);

					// Convert live videos
					OTTVideo ottVideo = new OTTVideo();
					ottVideo.video_id = videoJSON.getLong(JSON_OTT_VIDEO_VIDEO_ID);
					ottVideo.title = videoJSON.getString(JSON_OTT_VIDEO_TITLE);
					ottVideo.video_level = videoJSON.getInt(JSON_OTT_VIDEO_LEVEL);
					ottVideo.permission_level = videoJSON.getInt(JSON_OTT_VIDEO_PERMISSION_LEVEL);
					ottVideo.category = OTTVideoCategoryEnum.valueOf(videoJSON.getString(JSON_OTT_VIDEO_CATEGORY));
					ottVideo.thumbnail = videoJSON.getString(JSON_OTT_VIDEO_THUMBNAIL);

					// Add video to list
					if(!keyExist(ottVideo.video_id)){
						mList.put(ottVideo.video_id, ottVideo);
					}

				}

			}
		};

		/**
		 * Holds the paging values, the HttpRequest in flight and a retry count exposed through
		 * OTTRetryableRunnable.
		 */
		private class Caller implements OTTRetryableRunnable, HKTVAPICancellable{

			private long mOffset;
			private long mLimit;
			private HttpRequest mRequest;
			private int mRetried = 0;

			public Caller(int offset, int limit) {
				mOffset = offset;
				mLimit = limit;
			}

			@Override
			public void cancel() {
				// Cancel the http request if it is processing
				if(mRequest != null){ mRequest.cancel(); }

			}

			@Override
			public int retried() {
				return mRetried;
			}

			/**
			 * Only increments the count read through retried; it does not resend the request.
			 */
			@Override
			public void retry() {
				mRetried++;
			}

			public void run() {
				final String host = HKTVLibHostConfig.getOttAPI(HKTVLibHostConfig.OTT_LIST_LIVE);
				final String timeStamp = OTTUtils.getTimeStamp();
				final String lang = LanguageCodeUtils.getOTTLangCode();

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("lim", String.valueOf(mLimit)));
				params.add(new BasicNameValuePair("ofs", String.valueOf(mOffset)));
				params.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));
				params.add(new BasicNameValuePair("lang", lang));

				// Signature and hash key are both computed from lim, ofs, ki and lang before ts
				// and s are appended, so the hash key does not include the timestamp.
				final String singture = OTTUtils.generateSingture(HKTVLibHostConfig.OTT_LIST_LIVE, timeStamp, params);
				final String hashkey = OTTUtils.generateHashKey(HKTVLibHostConfig.OTT_LIST_LIVE, params);
				params.add(new BasicNameValuePair("ts", timeStamp));
				params.add(new BasicNameValuePair("s", singture));

				final String query = OTTUtils.convertToQueryString(params);
				String requestURL = String.format("%s?%s",host,query);

				LogUtils.i(TAG_REQUEST, requestURL);

				// Parsing results reach the listener through mParsingResponse's runUi; this
				// ParseListener adds a generic Parse error on onParseFail and forwards other
				// exceptions, checking for a null listener each time.
				mRequest = new HttpRequest(
						hashkey,
						mParsingResponse,
						false,
						false,
						new HttpRequest.ParseListener() {

							@Override
							public void onParseSuccess() {

							}

							@Override
							public void onParseFail() {
								if(mListener != null){ mListener.onException(new Exception("Parse error")); }
							}

							@Override
							public void onException(Exception e, ResponseNetworkEntity response) {
								if(mListener != null){ mListener.onException(e); }
							}
						});
				mRequest.get(requestURL);

			}

		}

		/**
		 * This interface provide callbacks when making request.
		 */
		public interface Listener{
			public void onUpdate();
			public void onException(Exception e);
			public void onOTTException(OTTExceptionTypeEnum type, int code);
		}

		public OTTGetLiveAPI(){
			mList = new LinkedHashMap<Long, OTTVideo>();
		}

		/**
		 * The previous request is cancelled first, so only the latest page reports back; an
		 * IllegalStateException raised while starting is passed straight to the listener.
		 */
		public void get(int offset, int limit){

			if(mCaller != null){ mCaller.cancel(); }

			mCaller = new Caller(offset, limit);

			try {
				if(OTTUtils.isServerTimeReady()){
					mCaller.run();
				}else{
					OTTUtils.addServerTimeWaitingTask(mCaller);
				}
			} catch (IllegalStateException e) {
				if(mListener != null){ mListener.onException(e); }
			}

		}

		public void setListener(Listener listener){
			mListener = listener;
		}

		public int getTotals(){
			return mTotals;
		}

		public int getCount(){
			return mList.size();
		}

		/**
		 * Builds a new list in mList's insertion order on each call; changing the list leaves
		 * mList as it was, though the OTTVideo objects are the same ones it holds.
		 */
		public List<OTTVideo> getList(){

			List<OTTVideo> list = new ArrayList<OTTVideo>();
			for(Map.Entry<Long, OTTVideo> video : mList.entrySet()){
				list.add(video.getValue());
			}
			return list;

		}

	}
