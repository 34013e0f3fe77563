/*
 * Fetches one page of featured OTT videos with a signed HTTP GET, parses the JSON into OTTVideo
 * trees and reports the outcome to a Listener through a Handler. get cancels any earlier Caller,
 * then runs the new one at once or queues it with OTTUtils until server time is ready. Each
 * outcome is wrapped in a Runnable by setReturn and posted by doReturn only while not paused, so a
 * result that arrives between onPause and onResume is posted on resume. Top-level videos gather in
 * mList across calls and are read through getCount and the list handed to onSuccess.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler;
import com.talterio.android.hktvlib.bg.api.OTTExceptionHandler.OTTExceptionTypeEnum;
import com.talterio.android.hktvlib.bg.enums.OTTVideoCategoryEnum;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OTTVideo;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTTFeatureAPI extends HKTVAPI {
	
	private static final String TAG = OTTFeatureAPI.class.getSimpleName();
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
	private static final String JSON_OTT_VIDEO_DURATION = "duration";
	private static final String JSON_OTT_VIDEO_CHILDS = "child_nodes";

	/**
	 * mPausing holds results back between onPause and onResume; mReturned marks that the current
	 * mReturnRunnable has already been posted, so each outcome reaches the listener at most once.
	 */
	private boolean mPausing = false;
	private boolean mReturned = false;
	private Handler mInternalHandler;
	private Runnable mReturnRunnable;
	/**
	 * Top-level videos keyed by video_id in first-seen order; it is never cleared, so pages
	 * fetched by successive get calls accumulate here and getCount counts them all.
	 */
	private LinkedHashMap<Long, OTTVideo> mList;
	private int mTotals;
	private Listener mListener;
	
	/**
	 * Only the most recent request is kept; get and onStop cancel it through this reference.
	 */
	private Caller mCaller;

	/**
	 * This interface provide callbacks when making request.
	 */
	public interface Listener{
		
		public void onSuccess(List<OTTVideo> videos);
		public void onException(Exception e);
		public void onOTTException(OTTExceptionTypeEnum type, int code);
		
	}

	/**
	 * A Handler built with no Looper argument binds to the calling thread's Looper, so this object
	 * must be created on a thread that has one, and listener callbacks run on that thread.
	 */
	public OTTFeatureAPI(){
		mInternalHandler = new Handler();
		mList = new LinkedHashMap<Long, OTTVideo>();
		mReturnRunnable = null;
	}

	/**
	 * Example: a result arrives while paused, so setReturn stores it and this returns early;
	 * onResume clears mPausing and posts it; a second onResume finds mReturned true and posts
	 * nothing.
	 */
	private void doReturn(){
		// Don't return if it is pausing
		if(mPausing || mReturned){ return; }

		if(mReturnRunnable == null){ return; }

		mInternalHandler.post(mReturnRunnable);
		mReturned = true;

	}

	/**
	 * Values put into mList are never null, so a non-null lookup is the same as the key being
	 * present.
	 */
	private boolean keyExist(Long key){
		if(mList.get(key) != null){ return true; }
		return false;
	}
	
	private List<OTTVideo> getList(){
		List<OTTVideo> list = new ArrayList<OTTVideo>();
		for(Map.Entry<Long, OTTVideo> video : mList.entrySet()){
			list.add(video.getValue());
		}
		return list;
	}
	
	/**
	 * A video_level above zero marks a node whose child_nodes array is parsed instead of a
	 * duration; at zero or below the node is a leaf that must carry duration.
	 */
	private boolean hasProgramVideoChild(JSONObject json) throws JSONException{
		final long videoLevel = json.getLong(JSON_OTT_VIDEO_LEVEL);
		return videoLevel > 0;
	}

	/**
	 * A missing field makes the JSON getters throw JSONException and an unknown category makes
	 * valueOf throw IllegalArgumentException; either stops the loop and leaves videos already
	 * added in mList. A duplicate id keeps the first object seen.
	 */
	private void parseFeatureVideos(final JSONArray videos) throws JSONException{

		for(int i=0;i<videos.length();i++){
			final JSONObject videoJSON = videos.getJSONObject(i);

			// Convert Feature Videos
			OTTVideo ottVideo = new OTTVideo();
			ottVideo.video_id = videoJSON.getLong(JSON_OTT_VIDEO_VIDEO_ID);
			ottVideo.title = videoJSON.getString(JSON_OTT_VIDEO_TITLE);
			ottVideo.video_level = videoJSON.getInt(JSON_OTT_VIDEO_LEVEL);
			ottVideo.permission_level = videoJSON.getInt(JSON_OTT_VIDEO_PERMISSION_LEVEL);
			ottVideo.category = OTTVideoCategoryEnum.valueOf(videoJSON.getString(JSON_OTT_VIDEO_CATEGORY));
			ottVideo.thumbnail = videoJSON.getString(JSON_OTT_VIDEO_THUMBNAIL);
			if(this.hasProgramVideoChild(videoJSON)){
				final JSONArray childJsonArray = videoJSON.getJSONArray(JSON_OTT_VIDEO_CHILDS);
				// The root id starts the path, so a top video 10 passes [10] down to its children.
				ottVideo.childs = this.parseVideoFeaturesChild(childJsonArray, new long[] { ottVideo.video_id });
			}else{
				ottVideo.duration = videoJSON.getInt(JSON_OTT_VIDEO_DURATION);
			}

			// Add video to list
			if(!keyExist(ottVideo.video_id)){
				mList.put(ottVideo.video_id, ottVideo);
			}

		}

	}
	
	/**
	 * Children come back as a plain list in response order, recursing for as many levels as
	 * video_level marks; they are not deduplicated and never enter mList.
	 */
	private List<OTTVideo> parseVideoFeaturesChild(final JSONArray videos, long parentVideoIdPath[]) throws JSONException{
		
		List<OTTVideo> list = new ArrayList<OTTVideo>();
		for(int i=0;i<videos.length();i++){
			final JSONObject videoJSON = videos.getJSONObject(i);

			// Convert child video
			OTTVideo childVideo = new OTTVideo();
			childVideo.video_id = videoJSON.getLong(JSON_OTT_VIDEO_VIDEO_ID);
			childVideo.title = videoJSON.getString(JSON_OTT_VIDEO_TITLE);
			childVideo.video_level = videoJSON.getInt(JSON_OTT_VIDEO_LEVEL);
			childVideo.permission_level = videoJSON.getInt(JSON_OTT_VIDEO_PERMISSION_LEVEL);
			childVideo.category = OTTVideoCategoryEnum.valueOf(videoJSON.getString(JSON_OTT_VIDEO_CATEGORY));
			childVideo.thumbnail = videoJSON.getString(JSON_OTT_VIDEO_THUMBNAIL);
			
			// Copies the parent path one slot longer and puts this child's id last: parent path
			// [10] and child 25 give [10, 25], which is handed to that child's own children.
			long videoIdPath[] = Arrays.copyOf(parentVideoIdPath, parentVideoIdPath.length+1);
			videoIdPath[videoIdPath.length-1] = childVideo.video_id;
			
			if(this.hasProgramVideoChild(videoJSON)){
				final JSONArray childJsonArray = videoJSON.getJSONArray(JSON_OTT_VIDEO_CHILDS);
				childVideo.childs = this.parseVideoFeaturesChild(childJsonArray, videoIdPath);
			}else{
				childVideo.duration = videoJSON.getInt(JSON_OTT_VIDEO_DURATION);
			}
			
			list.add(childVideo);
		}
		return list;
	}

	private void parseJSON(final String response) throws JSONException{
		
		IndiaJSONObject jsonObject = new IndiaJSONObject(response);

		// mTotals is set before the videos are parsed, so it keeps the server total even when a
		// later video fails to parse.
		mTotals = jsonObject.getInt(JSON_OTT_VIDEO_TOTAL);
		final JSONArray videos = jsonObject.getJSONArray(JSON_OTT_VIDEO_VIDEOS);

		this.parseFeatureVideos(videos);

	}

	/**
	 * A newer outcome replaces any result still held back by a pause, and clearing mReturned lets
	 * this one be posted.
	 */
	private void setReturn(Runnable runnable){
		mReturnRunnable = runnable;
		mReturned = false;

		doReturn();

	}

	/**
	 * Holds the paging values for one request and the HttpRequest it starts, so the request can be
	 * cancelled while in flight.
	 */
	private class Caller implements Runnable, HKTVAPICancellable{

		private int mOffset;
		private int mLimit;
		private HttpRequest mRequest;

		public Caller(int offset, int limit) {
			mOffset = offset;
			mLimit = limit;
		}

		@Override
		public void cancel() {
			// Cancel the http request if it is processing
			if(mRequest != null){ mRequest.cancel(); }

		}

		public void run() {
			final String host = HKTVLibHostConfig.getOttAPI(HKTVLibHostConfig.OTT_LIST_FEATURE);
			final String timeStamp = OTTUtils.getTimeStamp();
			final String lang = LanguageCodeUtils.getOTTLangCode();

			// Only lim, ofs, ki and lang are in the list when generateSingture reads it; ts and s
			// are appended afterwards, so reordering these steps changes what is signed.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("lim", String.valueOf(mLimit)));
			params.add(new BasicNameValuePair("ofs", String.valueOf(mOffset)));
			params.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));
			params.add(new BasicNameValuePair("lang", lang));

			final String singture = OTTUtils.generateSingture(HKTVLibHostConfig.OTT_LIST_FEATURE, timeStamp, params);

			params.add(new BasicNameValuePair("ts", timeStamp));
			params.add(new BasicNameValuePair("s", singture));

			final String query = OTTUtils.convertToQueryString(params);
			String requestURL = String.format("%s?%s",host,query);

			LogUtils.i(TAG_REQUEST, requestURL);

			mRequest = new HttpRequest(
					new HttpRequest.Listener() {

						@Override
						public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {
							final String response = responseNetworkEntity.getString();
							LogUtils.d(TAG_RESPONSE, response);

							// A server error body goes to OTTExceptionHandler; the listener hears
							// of it only if the handler calls onUnhandledException, and parsing is
							// skipped either way.
							if(OTTUtils.isErrorResponse(response)){
								OTTExceptionHandler eh = new OTTExceptionHandler(response);
								eh.setCallback(new OTTExceptionHandler.Callback() {
									@Override
									public void onUnhandledException(final OTTExceptionTypeEnum type, final int code) {
										setReturn(new Runnable() {
											@Override
											public void run() {
												mListener.onOTTException(type, code);
											}
										});
									}
								});
								eh.checkException();
								return;
							}

							// Failures from parseJSON, including IllegalArgumentException from an
							// unknown category, reach the listener as onException instead of
							// escaping the network callback.
							try {
								parseJSON(response);
								setReturn(new Runnable() {
									@Override
									public void run() {
										mListener.onSuccess(getList());
									}
								});
							} catch (final Exception e) {
								setReturn(new Runnable() {
									@Override
									public void run() {
										mListener.onException(e);
									}
								});
							}
						}

						@Override
						public void onException(final ResponseNetworkEntity responseNetworkEntity) {
							setReturn(new Runnable() {
								@Override
								public void run() {
									// Falls back to a generic Exception when the network layer
									// supplied none.
									final Exception e = (responseNetworkEntity.getException() == null) ? new Exception("Response exception") : responseNetworkEntity.getException();
									mListener.onException(e);
								}
							});
						}

					},
					true);
			mRequest.get(requestURL);

		}

	}


	/**
	 * The previous request is cancelled first, so only the latest page reports back. An
	 * IllegalStateException raised while starting is passed to the listener directly, bypassing
	 * the pause-aware Handler path.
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

	@Override
	public void onPause() {
		// Pause flag makes the runnable not run when event returned.
		mPausing = true;

	}

	/**
	 * Posts a result that arrived during the pause; if it was already posted, mReturned stops a
	 * second delivery.
	 */
	@Override
	public void onResume() {
		// Resume flag makes the runnable can run again when event returned.
		mPausing = false;

		doReturn();

	}

	/**
	 * Cancels the HTTP request but leaves any stored result in place, so a later onResume can
	 * still post one that arrived before the stop.
	 */
	@Override
	public void onStop() {
		if(mCaller != null){ mCaller.cancel(); }

	}

}
