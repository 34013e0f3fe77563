/*
 * Loads pages of product videos from the OTT list endpoint and keeps them across calls in a map
 * keyed by video_id, so overlapping pages add nothing twice. Each call reports the whole
 * accumulated list. Outcomes are wrapped as Runnables by setReturn and posted to mInternalHandler
 * only while not paused. onPause holds a pending outcome and onResume posts it; onStop cancels the
 * running request. get() replaces any earlier Caller and waits for server time the same way as the
 * other OTT calls.
 */
package com.talterio.android.hktvlib.bg.api.ott;

import android.annotation.SuppressLint;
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
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibConfig;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class OTTProductAPI extends HKTVAPI {

	private static final String TAG = "OTTProgramAPI";
	private static final String TAG_REQUEST = "OTT-REQUEST-" + TAG;
	private static final String TAG_RESPONSE = "OTT-RESPONSE-" + TAG;

	/**
	 * While true, doReturn holds the pending outcome instead of posting it.
	 */
	private boolean mPausing = false;
	/**
	 * Set once the current runnable has been posted, so a later onResume does not post it again.
	 */
	private boolean mReturned = false;
	/**
	 * The latest outcome; a newer one replaces an older one that was never posted.
	 */
	private Runnable mReturnRunnable = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates this object, and
	 * listener callbacks run there.
	 */
	private Handler mInternalHandler = new Handler();
	
	private Caller mCaller;
	private Listener mListener;

	/**
	 * Taken from "total_videos" in the last parsed response; it can exceed getCount().
	 */
	private int mTotals;
	
	private static final String JSON_OTT_VIDEO_TOTAL = "total_videos";
	private static final String JSON_OTT_VIDEO_VIDEOS = "videos";
	
	private static final String JSON_OTT_VIDEO_VIDEO_ID = "video_id";
	private static final String JSON_OTT_VIDEO_TITLE = "title";
	private static final String JSON_OTT_VIDEO_LEVEL = "video_level";
	private static final String JSON_OTT_VIDEO_PERMISSION_LEVEL = "permission_level";
	private static final String JSON_OTT_VIDEO_CATEGORY = "category";
	private static final String JSON_OTT_VIDEO_THUMBNAIL = "thumbnail";
	private static final String JSON_OTT_VIDEO_DURATION = "duration";
	
	public interface Listener {
		public void onSuccess(List<OTTVideo> res);
		public void onOTTException(OTTExceptionTypeEnum type, int code);
		public void onException(Exception e);
	}

	/**
	 * Insertion order follows first appearance, and nothing here clears the map, so pages build up
	 * across get() calls.
	 */
	private LinkedHashMap<Long, OTTVideo> mList = new LinkedHashMap<Long, OTTVideo>();
	
	/**
	 * Do OTT program api. Callback is in onSuccess(List<OTTVideo> res)
	 */
	public void get(int offset, int limit) {
		if (mCaller != null) {
			mCaller.cancel();
		}
		mCaller = new Caller(offset, limit);
		try {
			if (OTTUtils.isServerTimeReady()) {
				mCaller.run();
			} else {
				OTTUtils.addServerTimeWaitingTask(mCaller);
			}
		} catch (IllegalStateException e) {
			if (mListener != null) {
				mListener.onException(e);
			}
		}
	}
	
	private class Caller implements Runnable, HKTVAPICancellable {
		
		private HttpRequest mRequest;
		private int mOffset;
		private int mLimit;

		/**
		 * Sent as "ofs" and "lim".
		 */
		public Caller(int offset, int limit) {
			mOffset = offset;
			mLimit = limit;
		}
		
		@Override
		public void run() {
			final String timeStamp = OTTUtils.getTimeStamp();
			List<NameValuePair> parameter = getParameter();
			// Signed over lim, ofs, ki and lang, before ts and s are added.
			String signature = OTTUtils.generateSingture(HKTVLibHostConfig.OTT_LIST_PRODUCT, timeStamp, parameter);
			// Timestamp and signature are added after signing
			parameter.add(new BasicNameValuePair("ts", timeStamp));
			parameter.add(new BasicNameValuePair("s", signature));
			final String url = String.format("%s?%s", 
					HKTVLibHostConfig.getOttAPI(HKTVLibHostConfig.OTT_LIST_PRODUCT), 
					OTTUtils.convertToQueryString(parameter));
			
			LogUtils.i(TAG_REQUEST, url);
			
			mRequest = new HttpRequest(new HttpRequest.Listener() {

				@Override
				public void onSuccess(ResponseNetworkEntity res) {
					final String json = res.getString();
					LogUtils.d(TAG_RESPONSE, json);
					// An error response is passed to OTTExceptionHandler and does not reach
					// parseJSON.
					if (OTTUtils.isErrorResponse(json)) {
						OTTExceptionHandler handler = new OTTExceptionHandler(json);
						handler.setCallback(new OTTExceptionHandler.Callback() {
							@Override
							public void onUnhandledException(final OTTExceptionTypeEnum exceptionType, final int code) {
								setReturn(new Runnable() {
									@Override
									public void run() {
										getListener().onOTTException(exceptionType, code);
									}
								});
							}
						});
						handler.checkException();
						return;
					}
					
					try {
						// Videos are stored one by one, so a response that fails partway leaves
						// earlier entries in mList and mTotals updated, then reports onException.
						parseJSON(json);
						setReturn(new Runnable() {
							@Override
							public void run() {
								getListener().onSuccess(getVideoList());
							}
						});
					} catch (final Exception e) {
						setReturn(new Runnable() {
							@Override
							public void run() {
								getListener().onException(e);
							}
						});
					}
				}
				
				@Override
				public void onException(final ResponseNetworkEntity res) {
					setReturn(new Runnable() {
						@Override
						public void run() {
							// Falls back to a generic exception when the entity carries none.
							getListener().onException(res.getException() == null ? new Exception("Response exception") : res.getException());
						}
					});
				}
			}, true);
			
			mRequest.get(url);
		}
		
		@Override
		public void cancel() {
			if (mRequest != null) {
				mRequest.cancel();
			}
		}
		
		/**
		 * lang is read when run() executes, so a queued Caller uses the language current at that
		 * time.
		 */
		private List<NameValuePair> getParameter() {
			List<NameValuePair> parameter = new ArrayList<NameValuePair>();
			parameter.add(new BasicNameValuePair("lim", String.valueOf(mLimit)));
			parameter.add(new BasicNameValuePair("ofs", String.valueOf(mOffset)));
			parameter.add(new BasicNameValuePair("ki", String.valueOf(HKTVLibConfig.ott_secretKeyIndex)));
			parameter.add(new BasicNameValuePair("lang", 
					LanguageCodeUtils.getOTTLangCode()));
			return parameter;
		}
	}

	/**
	 * Expects an object holding "total_videos" and a "videos" array; either missing throws
	 * JSONException.
	 */
	private void parseJSON(String json) throws JSONException  {
		JSONObject root = new JSONObject(json);
		mTotals = root.getInt(JSON_OTT_VIDEO_TOTAL);
		parseProductVideo(root.getJSONArray(JSON_OTT_VIDEO_VIDEOS));
	}
	
	private void parseProductVideo(JSONArray prodVids) throws JSONException {
		for (int i = 0; i < prodVids.length(); i++) {
			JSONObject p = prodVids.getJSONObject(i);
			OTTVideo v = new OTTVideo();
			v.video_id = p.getLong(JSON_OTT_VIDEO_VIDEO_ID);
			v.title = p.getString(JSON_OTT_VIDEO_TITLE);
			v.video_level = p.getInt(JSON_OTT_VIDEO_LEVEL);
			v.permission_level = p.getInt(JSON_OTT_VIDEO_PERMISSION_LEVEL);
			// An unknown category name makes valueOf throw IllegalArgumentException, which the
			// catch in onSuccess also reports.
			v.category = OTTVideoCategoryEnum.valueOf(p.getString(JSON_OTT_VIDEO_CATEGORY));
			v.thumbnail = p.getString(JSON_OTT_VIDEO_THUMBNAIL);
			v.duration = p.getInt(JSON_OTT_VIDEO_DURATION);
			long newKey = v.video_id;
			// The first copy wins. If pages 0 and 1 both hold id 42, the page-0 object stays and
			// getCount() does not change.
			if (!keyExist(newKey)) {
				mList.put(newKey, v);
			}
		}
	}
	
	public int getCount() {
		return mList.size();
	}
	
	public int getTotals() {
		return this.mTotals;
	}
	
	/**
	 * Builds a new list each call, so later pages do not change a list already delivered; the
	 * OTTVideo objects themselves are shared.
	 */
	private List<OTTVideo> getVideoList() {
		List<OTTVideo> res = new ArrayList<OTTVideo>();
		Iterator<Entry<Long, OTTVideo>> i = mList.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<Long, OTTVideo> mapEntry = i.next();
			OTTVideo item = mapEntry.getValue();
			res.add(item);
		}	
		return res;
	}
	
	/**
	 * Checking get() against null works because put is only given a freshly built, non-null
	 * OTTVideo.
	 */
	private boolean keyExist(Long key) {	
		return mList.get(key) != null;
	}
	
	private Listener getListener() {
		return mListener;
	}
	
	public void setListener(Listener l) {
		mListener = l;
	}

	@Override
	public void onPause() {
		mPausing = true;
	}

	@Override
	public void onResume() {
		mPausing = false;
		// Posts any outcome that arrived while paused.
		doReturn();
	}

	@Override
	public void onStop() {
		// Cancels the request but keeps mList and any pending outcome.
		if (mCaller != null) {
			mCaller.cancel();
		}
	}
	
	private void doReturn() {
		if (mPausing || mReturned || (mReturnRunnable == null)) {
			return;
		}
		
		// Posting rather than running directly delivers the outcome on the handler's thread.
		mInternalHandler.post(mReturnRunnable);
		mReturned = true;
	}
	
	/**
	 * Stores the outcome and marks it unposted, then doReturn posts it now unless paused.
	 */
	private void setReturn(Runnable r) {
		this.mReturnRunnable = r;
		this.mReturned = false;
		this.doReturn();
	}
	
}
