/*
 * Fetches hot search keywords from the OCC API for the given options and language, and sorts them
 * into one string list per street. get() cancels any earlier Caller, then runs a new one at once
 * or queues it until the OCC token is ready. The parser reads a JSON array of objects with
 * "street" and "keywords" fields, and keeps string keywords only for the street 1 and street 2
 * ids. runUi() carries no data: it signals onUpdate or onException, and callers then read results
 * through the getters. Delivery uses the same pause-aware setReturn/doReturn pair, so a result
 * that arrives while paused is posted on onResume.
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
import com.talterio.android.hktvlib.bg.objects.OCCHotKeyword;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;

public class OCCListHotKeywordAPI extends HKTVAPI {
	private static final String TAG = "OCCListHotKeywordAPI";

	private Caller mCaller;
	private Listener mListener;
	private String mLanguage;
	private String mOptions;

	private boolean mPausing = false;
	private boolean mReturned = false;
	private Runnable mReturnRunnable = null;

	private LinkedHashMap<String, OCCHotKeyword> mList = new LinkedHashMap<String, OCCHotKeyword>();
	private Handler mInternalHandler = new Handler();
	
	/**
	 * Each parse resets the street 1 and street 2 lists to null and creates them lazily, so a
	 * street missing from the response makes its getter return null rather than an empty list. The
	 * parse never touches the street 3 list; only its setter does.
	 */
	private List<String> mStreetId1KeywordList, mStreetId2KeywordList, mStreetId3KeywordList;

	public OCCListHotKeywordAPI(String lang) {
		mLanguage = lang;
	}

	/**
	 * mOptions and mLanguage are read when a Caller runs, not when get() is called, so a
	 * setOptions made while a Caller is queued for the token still applies to that request.
	 */
	public OCCListHotKeywordAPI(String options, String lang) {
		mOptions = options;
		mLanguage = lang;
	}
	
	private ResponseParser mParser = new ResponseParser() {

		private Exception mException = null;

		// A null array adds nothing, and entries that are not strings are skipped. Example:
		// ["bag", 3, null, "shoe"] appends "bag" and "shoe" to keywordList.
		private void parseKeywordJSON(IndiaJSONArray jsonArray, List<String> keywordList) throws JSONException {
			if (jsonArray != null){
				for (int k = 0; k < jsonArray.length(); k++) {
					Object obj = jsonArray.get(k);
					if (obj != null && obj instanceof String){
						keywordList.add((String)obj);
					}
				}
			}
		}
		
		private void parseJSON(String content) throws JSONException {
			IndiaJSONArray jsonArray = new IndiaJSONArray(content);
			// Clearing both lists before the loop keeps keywords from a previous response out of
			// this one.
			mStreetId1KeywordList = null;
			mStreetId2KeywordList = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				IndiaJSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject != null){
					String streetId = jsonObject.getString("street");
					IndiaJSONArray keywordJSONArray = jsonObject.getJSONArray("keywords");
					// Other street ids are ignored. A matching street whose "keywords" array is
					// empty still creates its list, so its getter returns an empty list, not null.
					if (streetId != null && streetId.equals(HKTVLibHostConfig.STREET_1_ID)){
						parseKeywordJSON(keywordJSONArray, getStreet1KeywordList());
					} else if (streetId != null && streetId.equals(HKTVLibHostConfig.STREET_2_ID)){
						parseKeywordJSON(keywordJSONArray, getStreet2KeywordList());
					}
				}
			}
		}
		
		// Created on first use in each parse, so every get() starts from empty lists.
		private List<String> getStreet1KeywordList(){
			if (mStreetId1KeywordList == null){
				mStreetId1KeywordList = new ArrayList<String>();
			}
			return mStreetId1KeywordList;
		}
		
		private List<String> getStreet2KeywordList(){
			if (mStreetId2KeywordList == null){
				mStreetId2KeywordList = new ArrayList<String>();
			}
			return mStreetId2KeywordList;
		}
		
		@Override
		public boolean run(ResponseEntity entity) {
			try {
				String content = ResponseEntityHelper.getStringFromEntity(entity);
				if (StringUtils.isNullOrEmpty(content)) {
					throw new NullPointerException("No string content in return entity");
				}
				parseJSON(content);
				return true;
			} catch (Exception e) {
				// Every failure, including the empty-body case above, is stored as is for the
				// error Runnable.
				mException = e;
				return false;
			}
		}

		@Override
		public void runUi(boolean isParseSuccess, boolean isHttpSuccess, boolean isHttpResponseSuccess) {
			if (isParseSuccess) {
				setReturn(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							// onUpdate passes nothing, so the listener reads the street lists
							// through the getters.
							mListener.onUpdate();
						}
					}
				});
			} else {
				setReturn(new Runnable() {
					@Override
					public void run() {
						if (mListener != null) {
							mListener.onException(mException);
						}
					}
				});
			}
		}
	};

	private void doReturn() {
		// Posting is skipped while paused, after this result has already been posted, or before
		// any result exists; onResume retries a held result.
		if (mPausing || mReturned || mReturnRunnable == null) {
			return;
		}
		mInternalHandler.post(mReturnRunnable);
		mReturned = true;
	}

	private void setReturn(Runnable r) {
		mReturnRunnable = r;
		mReturned = false;
		doReturn();
	}

	public void get() {
		// The earlier Caller's request is cancelled before it is replaced, so mCaller, which
		// onStop cancels, always refers to the latest request.
		if (mCaller != null) {
			mCaller.cancel();
		}
		mCaller = new Caller();
		if (TokenUtils.getInstance().isOCCTokenReady()) {
			mCaller.run();
		} else {
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
		}

	}

	public int getCount() {
		return mList.size();
	}

	public List<OCCHotKeyword> getList() {
		// Returns a new list holding the map's values in insertion order, since LinkedHashMap
		// keeps that order; changing the returned list leaves mList untouched.
		List<OCCHotKeyword> r = new ArrayList<OCCHotKeyword>();
		Iterator<Map.Entry<String, OCCHotKeyword>> iter = mList.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, OCCHotKeyword> entry = iter.next();
			r.add(entry.getValue());
		}
		return r;
	}
	
	public List<String> getStreetId1KeywordList(){
		// Returns the live list held by this object, which is null if the last parse saw no street
		// 1 entry.
		return mStreetId1KeywordList;
	}
	
	public List<String> getStreetId2KeywordList(){
		return mStreetId2KeywordList;
	}
	
	public List<String> getStreetId3KeywordList(){
		return mStreetId3KeywordList;
	}
	
	/**
	 * The given list is kept until the next parse replaces it.
	 */
	public void setStreetId1KeywordList(List<String> streetId1KeywordList){
		mStreetId1KeywordList = streetId1KeywordList;
	}
	
	public void setStreetId2KeywordList(List<String> streetId2KeywordList){
		mStreetId2KeywordList = streetId2KeywordList;
	}
	
	public void setStreetId3KeywordList(List<String> streetId3KeywordList){
		mStreetId3KeywordList = streetId3KeywordList;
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
		if (mCaller != null) {
			mCaller.cancel();
		}
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	public void setOptions(String options) {
		this.mOptions = options;
	}

	private class Caller implements Runnable, HKTVAPICancellable {

		private OCCHttpRequest mRequest;

		@Override
		public void cancel() {
			if (mRequest != null) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {

			List<NameValuePair> occParams = ParamUtils.getHotKeywordsParams(mOptions, mLanguage);
			String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_LIST_HOT_KEYWORDS),
					OCCUtils.convertToQueryString(occParams));
			// The hash key is derived from the same endpoint constant and parameter list used to
			// build the URL.
			String hashKey = OCCUtils.generateHashKey(HKTVLibHostConfig.OCC_LIST_HOT_KEYWORDS, occParams);
			LogUtils.d(TAG, url);

			mRequest = new OCCHttpRequest(hashKey, mParser, true, false, new HttpRequest.ParseListener() {
				@Override
				public void onParseSuccess() {

				}

				@Override
				public void onParseFail() {

				}

				@Override
				public void onException(final Exception e, final ResponseNetworkEntity entity) {
					// Only errors that OCCExceptionHandler leaves unhandled (it returns false)
					// reach the listener, as a pending return like any parse result.
					if (!OCCExceptionHandler.handleOCCHttpException(entity, Caller.this, true)) {
						setReturn(new Runnable() {
							@Override
							public void run() {
								if (mListener != null) {
									mListener.onException(e);
								}
							}
						});
					}
				}
			});
			// The app token has to be attached before get() sends the request.
			mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}

	}

	public static interface Listener {
		public void onUpdate();

		public void onException(Exception e);
	}
}
