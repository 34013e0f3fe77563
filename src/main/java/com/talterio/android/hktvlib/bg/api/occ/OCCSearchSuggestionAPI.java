/*
 * Fetches search suggestions for a keyword from the OCC API, turns the JSON reply into an ordered
 * map of suggestion beans and tells a listener. get() stores the query values in fields, cancels
 * the previous Caller and runs a new one at once, or queues it until the OCC token is ready. The
 * Caller builds the URL and sends an OCCHttpRequest. Its response goes through mParser: run parses
 * the body into mList and runUi reports the outcome. Success and failure both go through setReturn
 * and doReturn, which hold the listener callback while paused and deliver it once on resume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.annotation.SuppressLint;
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
import com.talterio.android.hktvlib.bg.objects.OCCSearchSuggestion;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class OCCSearchSuggestionAPI extends HKTVAPI {
	
	/**
	 * Sizes are strings because get() takes them as strings and passes them on to the query
	 * parameter builder.
	 */
	public static String 		DEFAULT_KEYWORD_SIZE 	= "10";
	public static String 		DEFAULT_STORE_SIZE 	= "10";
	public static String 		DEFAULT_BRAND_SIZE 	= "10";

	public interface Listener {
		void onUpdate();
		void onException(Exception e);
	}
	
	private static final String 	TAG = "OCCSearchSuggestion";
	
	/**
	 * While true, doReturn holds back the pending callback; onResume clears it and retries
	 * delivery.
	 */
	private boolean 				mPausing = false;
	/**
	 * Set once the pending runnable has been posted, so a later onResume does not deliver the same
	 * result twice; setReturn resets it for each new result.
	 */
	private boolean 				mReturned = false;
	private int 					mTotals;
	private Runnable 				mReturnRunnable = null;
	private Caller 					mCaller;
	private Exception 				mLastException;

	private Listener 				mListener;
	/**
	 * Keyed by suggestion id, so insertion order is kept and a repeated id replaces the earlier
	 * entry at its first position.
	 */
	private LinkedHashMap<String, OCCSearchSuggestion> mList = new LinkedHashMap<>();
	private String 					mKeyword = "";
	private String					mStoreSize;
	private String					mBrandSize;
	private String					mKeywordSize;
	private String					mStreetId;
	/**
	 * Built without a Looper argument, so it binds to the looper of the thread that creates this
	 * object, and callbacks are posted there.
	 */
	private Handler 				mInternalHandler = new Handler();
	
	/**
	 * Caller.run reads these fields rather than its own copies, so a Caller queued for the token
	 * uses whatever values are current when it finally runs.
	 */
	public void get(String streetId, String keyword, String occStoreSize, String occBrandSize, String occKeywordSize) {
		mKeyword = keyword;
		this.mStoreSize = occStoreSize;
		this.mBrandSize = occBrandSize;
		this.mKeywordSize = occKeywordSize;
		this.mStreetId = streetId;

		// Cancels the earlier request before the new Caller replaces it in mCaller.
		if (mCaller != null) {
			mCaller.cancel();
		}
		mCaller = new Caller(keyword);

		if (TokenUtils.getInstance().isOCCTokenReady()) {
			mCaller.run();
		} else {
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
		}
	}
	
	public int getCount() {
		return mList.size();
	}
	
	public Exception getLastException() {
		return mLastException;
	}
	
	/**
	 * Copies the values into a new ArrayList in map order, so changing the returned list does not
	 * touch mList.
	 */
	public List<OCCSearchSuggestion> getList() {
		List<OCCSearchSuggestion> list = new ArrayList<>();
		for (Map.Entry<String, OCCSearchSuggestion> entry : mList.entrySet()) {
			list.add(entry.getValue());
		}
		
		return list;
	}
	
	public int getTotals() {
		return mTotals;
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

	/**
	 * Only the request is cancelled; the listener and any pending result stay in place.
	 */
	@Override
	public void onStop() {
		if (mCaller != null) {
			mCaller.cancel();
		}
	}
	
	public void setKeyword(String keyword) {
		mKeyword = keyword;
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}
	
	/**
	 * Example: a result arrives while paused, so setReturn stores it and this returns early;
	 * onResume clears mPausing, posts it and sets mReturned; a second onResume then posts nothing.
	 */
	private void doReturn() {
		if (mPausing) {
			return;
		}
		
		if (mReturned) {
			return;
		}
		
		if (mReturnRunnable == null) {
			return;
		}
		
		mInternalHandler.post(mReturnRunnable);
		mReturned = true;
	}
	
	/**
	 * Replaces any result not yet delivered, so only the latest outcome reaches the listener.
	 */
	private void setReturn(Runnable r) {
		mReturnRunnable = r;
		mReturned = false;
		doReturn();
	}
	
	/**
	 * A Runnable so TokenUtils can queue it, and cancellable so the exception handler and get()
	 * can stop its request.
	 */
	private class Caller implements Runnable, HKTVAPICancellable {

		private OCCHttpRequest mRequest;
		
		public Caller(String keyword) {
			// Writes the keyword into the outer mKeyword field, which run() and
			// parseSuggestionJSON read later.
			mKeyword = keyword;
		}
		
		@Override
		public void cancel() {
			if (mRequest != null) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {
			// Clears old entries so the new reply does not mix with the previous query's
			// suggestions.
			if (mList != null) {
				mList.clear();
			}
			List<NameValuePair> params = ParamUtils.getSearchSuggestionParams(mStreetId, mKeyword, mStoreSize, mBrandSize, mKeywordSize, LanguageCodeUtils.getOCCLangCode());
			// The cache key is derived from the same parameters as the query string.
			String key = OCCUtils.generateHashKey(HKTVLibHostConfig.OCC_LIST_STORES, params);
			String url = String.format("%s?%s", HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_LIST_SEARCH_SUGGESTIONS), OCCUtils.convertToQueryString(params));
			LogUtils.d(TAG, url);
			
			mRequest = new OCCHttpRequest(key, mParser, true, true, new HttpRequest.ParseListener() {

				@Override
				public void onParseFail() {
					
				}

				@Override
				public void onParseSuccess() {
					
				}

				@Override
				public void onException(final Exception e, ResponseNetworkEntity responseEntity) {
					// The error reaches the listener only when the handler returns false for this
					// response.
					if (!OCCExceptionHandler.handleOCCHttpException(responseEntity, Caller.this, true)) {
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
			}).addOCCAPIAppToken();
			mRequest.get(url);
		}
	}
	
	/**
	 * Every Caller's request shares this one parser; run fills mList and runUi reports the
	 * outcome.
	 */
	private ResponseParser 			mParser = new ResponseParser() {

											// Holds the failure from the latest run so runUi can
											// hand it to the listener.
											private Exception mException = null;

											// Parsing each store JSONObject into one OCCSearchSuggestion Bean
											private void parseStoreJSON(IndiaJSONArray storesJSONArray) {
												if (storesJSONArray == null){
													return;
												}

												for (int i = 0; i < storesJSONArray.length(); i++) {
													IndiaJSONObject storeJSON = storesJSONArray.getJSONObject(i);
													OCCSearchSuggestion search = new OCCSearchSuggestion();
													search.setType("store");
													// The store code is the map key, so two stores with
													// the same code leave one entry.
													search.setId(storeJSON.getString("code"));
													search.setName(storeJSON.getString("displayName"));
													mList.put(search.getId(), search);
												}
											}

											// Adds the key word the user key in as the default suggestion
											private void parseSuggestionJSON(IndiaJSONArray secondJSONArray) {
												// Only the array's presence matters; its contents
												// are ignored and the typed keyword becomes one
												// entry with the fixed id "default".
												if(secondJSONArray == null){
													return;
												}

												OCCSearchSuggestion search = new OCCSearchSuggestion();
												search.setType("keyword");
												search.setId("default");
												search.setName(mKeyword);
												mList.put(search.getId(), search);
											}

											// Parsing the nested advanced suggestion JSONArrays
											private void parseAdvancedSuggestionJSON(IndiaJSONArray thirdJSONArray) throws JSONException {

												if(thirdJSONArray == null){
													return;
												}

												// The reply nests three arrays deep; only the
												// innermost level holds category objects.
												for(int thirdJSONIndex = 0; thirdJSONIndex < thirdJSONArray.length(); thirdJSONIndex ++){
													IndiaJSONArray secondJSONArray = thirdJSONArray.getJSONArray(thirdJSONIndex);
													if(secondJSONArray == null){
														continue;
													}

													for (int secondJSONIndex = 0; secondJSONIndex < secondJSONArray.length(); secondJSONIndex++) {
													// Non-array items at the middle level are skipped
													// rather than failing the whole parse.
													if(secondJSONArray.get(secondJSONIndex) == null || !(secondJSONArray.get(secondJSONIndex) instanceof JSONArray )){
														continue;
													}

													IndiaJSONArray firstJSONArray = secondJSONArray.getJSONArray(secondJSONIndex);
													if(firstJSONArray == null){
														continue;
													}

													for(int firstJSONIndex = 0; firstJSONIndex < firstJSONArray.length(); firstJSONIndex ++){
														IndiaJSONObject storeJSON = firstJSONArray.getJSONObject(firstJSONIndex);
														OCCSearchSuggestion search = new OCCSearchSuggestion();
														search.setType("advance");
														// The id joins the three indexes with no separator,
														// so the outer, middle and inner indexes 1, 2 and 3
														// give "ad123".
														search.setId("ad" + thirdJSONIndex + secondJSONIndex + firstJSONIndex);
														search.setAdCatName(storeJSON.getString("categoryName"));
														search.setAdCatTerm(storeJSON.getString("term"));
														search.setAdCatCode(storeJSON.getString("categoryCode"));
														mList.put(search.getId(), search);
														}
													}
												}
											}

											// Parse whole JSON containing suggestions, advanced suggestions and stores information
											private void parseJSON(String content) throws JSONException {
												IndiaJSONObject jsonObject = new IndiaJSONObject(content);
												LogUtils.d("SearchPanelFragment", "jsonObject: " + jsonObject);

												// Call order sets map order: the default keyword
												// first, then the advanced entries, then the stores.
												parseSuggestionJSON(jsonObject.getJSONArray("suggestions"));
												parseAdvancedSuggestionJSON(jsonObject.getJSONArray("advancedSuggestion"));
												parseStoreJSON(jsonObject.getJSONArray("stores"));
											}

											@Override
											public boolean run(ResponseEntity responseEntity) {
												try {

													String content = ResponseEntityHelper.getStringFromEntity(responseEntity);
													// An empty body is thrown as an exception so it
													// takes the same catch path as a parse error.
													if (StringUtils.isNullOrEmpty(content)) {
														throw new NullPointerException("No string content in return entity");
													}
													
													parseJSON(content);
												} catch (Exception e) {
													mException = e;
													return false;
												}
												
												return true;
											}
											
											@Override
											public void runUi(boolean success, boolean okapiException, boolean ehcacheException) {
												// Both outcomes go through setReturn, so a result
												// that arrives while paused waits for onResume.
												if (success) {
													setReturn(new Runnable() {
														@Override
														public void run() {
															if (mListener != null) {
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
}
