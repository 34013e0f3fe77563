/*
 * Runs a product search against a remote commerce service and keeps the parsed result here for the
 * caller to read. Each get variant stores the query settings in fields, cancels the previous
 * Caller's request and starts a new Caller at once if the token is ready, or queues it until the
 * token is ready. Caller reads those fields when it runs, builds the URL and sends an
 * OCCHttpRequest whose parser is given this instance and works on its state through the
 * package-level static accessors. Results and errors reach the Listener only through setReturn,
 * which holds delivery while paused and releases it on onResume.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.AdvertisingBanners;
import com.talterio.android.hktvlib.bg.objects.AdvertisingProduct;
import com.talterio.android.hktvlib.bg.objects.OCCCategory;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCSearchQueryBuilder;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.SearchBreadcrumb;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class OCCSearchProductAPI extends HKTVAPI
{
	protected static final String TAG = "OCCSearchProductAPI";

	/**
	 * Callbacks run from tasks posted to mInternalHandler, so they arrive on that Handler's thread
	 * rather than the network thread.
	 */
	public interface Listener
	{
		void onSuccess(SearchResult entity);
		void onSuccess(ResponseNetworkEntity entity);
		void onException(Exception exception);
	}

	private Listener mListener;

	/**
	 * These three fields form a one-shot delivery: mReturned becomes true once mReturnRunnable is
	 * posted, so a later onResume does not post the same task again.
	 */
	private boolean mPausing = false;
	private boolean mReturned = false;
	private Runnable mReturnRunnable = null;

	private Caller mCaller;

	private String mSearchQuery;
	private String mPromotionCode;
	private String mPromotionId;
	private boolean mMergeCategoryValue;
	private boolean mReturnRaw;
	/**
	 * mOffset and mLimit are written by the Caller constructor, not by the get methods directly.
	 */
	private int mOffset;
	private int mLimit;
	/**
	 * Only the overload taking millisecond assigns this. The other get calls leave whatever value
	 * was last set, starting from 0.
	 */
	private long mUnlimitedAddOnCutOff = 0;

	/**
	 * Cleared only when a request starts at offset 0 or below, so later pages add to the same map
	 * in arrival order. getCount reports its size.
	 */
	private LinkedHashMap<String, OCCProduct> mProducts = new LinkedHashMap<>();

	private LinkedHashMap<String, OCCCategory> mCategories = new LinkedHashMap<>();
	private LinkedHashMap<String, OCCCategory> mSubBBCategories = new LinkedHashMap<>();
	private LinkedHashMap<Integer, OCCFacet> mFacets = new LinkedHashMap<>();
	private List<CategoryPromotionBanner> mCategoryPromotionBanners = new ArrayList<>();
	private List<ResultSort> mResultSorts = new ArrayList<>();

	private List<SearchBreadcrumb> mBreadcrumbs = new ArrayList<>();

	private List<AdvertisingBanners> mAdvertisingBanners = new ArrayList<>();
	private List<AdvertisingProduct> mAdvertisingProducts = new ArrayList<>();

	private int mProductTotals = 0;
	private int mTotalPages = 0;
	private int mCurrentPage = 0;

	// Handler to handle the response listener task and the return task
	private Handler mInternalHandler = new Handler();

	/**
	 * The parser is built with this instance so it can fill the collections and post results
	 * through the static accessors below.
	 */
	private ResponseParser mParser = new OCCSearchProductResponseParser(this);

	public OCCSearchProductAPI()
	{

	}

	public void setListener(Listener listener)
	{
		mListener = listener;
	}

	/**
	 * Builds the query string from the builder and clears any promotion code and id left by an
	 * earlier call.
	 */
	public void get(OCCSearchQueryBuilder query, int offset, int count, boolean mergeCategoryValue, boolean returnRaw)
	{
		mSearchQuery = OCCSearchHelper.buildQuery(query);
		mPromotionCode = "";
		mPromotionId = "";
		mMergeCategoryValue = mergeCategoryValue;
		mReturnRaw = returnRaw;

		LogUtils.i(TAG, String.format("SearchQuery: %s", mSearchQuery));

		// cancel only aborts an HTTP request this Caller has already started.
		if(mCaller != null)
			mCaller.cancel();

		mCaller = new Caller(offset, count);

		// If the token is not ready, the Caller is queued, and its fields are read only when it
		// finally runs.
		if (TokenUtils.getInstance().isOCCTokenReady())
			mCaller.run();
		else
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
	}

	/**
	 * Same as the builder overload, but it also sends a promotion code, which is logged with the
	 * query.
	 */
	public void get(OCCSearchQueryBuilder query, String promotionCode, int offset, int count, boolean mergeCategoryValue, boolean returnRaw)
	{
		mSearchQuery = OCCSearchHelper.buildQuery(query);
		mPromotionCode = promotionCode;
		mPromotionId = "";
		mMergeCategoryValue = mergeCategoryValue;
		mReturnRaw = returnRaw;

		LogUtils.i(TAG, String.format("SearchQuery: %s %s", promotionCode, mSearchQuery));

		if(mCaller != null)
			mCaller.cancel();

		mCaller = new Caller(offset, count);

		if (TokenUtils.getInstance().isOCCTokenReady())
			mCaller.run();
		else
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
	}

	/**
	 * The search string is sent as given, with no helper building it.
	 */
	public void get(String searchQuery, int offset, int count, boolean mergeCategoryValue, boolean returnRaw)
	{
		mSearchQuery = searchQuery;
		mPromotionCode = "";
		mPromotionId = "";
		mMergeCategoryValue = mergeCategoryValue;
		mReturnRaw = returnRaw;

		LogUtils.i(TAG, String.format("SearchQuery: %s", mSearchQuery));

		if(mCaller != null)
			mCaller.cancel();

		mCaller = new Caller(offset, count);

		if (TokenUtils.getInstance().isOCCTokenReady())
			mCaller.run();
		else
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
	}

	/**
	 * The only entry point that sets the add-on cutoff passed into the request parameters.
	 */
	public void get(String searchQuery, int offset, int count, boolean mergeCategoryValue, boolean returnRaw, long millisecond)
	{
		mSearchQuery = searchQuery;
		mPromotionCode = "";
		mPromotionId = "";
		mMergeCategoryValue = mergeCategoryValue;
		mReturnRaw = returnRaw;
		mUnlimitedAddOnCutOff = millisecond;

		LogUtils.i(TAG, String.format("SearchQuery: %s", mSearchQuery));

		if(mCaller != null)
			mCaller.cancel();

		mCaller = new Caller(offset, count);

		if (TokenUtils.getInstance().isOCCTokenReady())
			mCaller.run();
		else
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
	}

	public void get(String searchQuery, String promotionCode, int offset, int count, boolean mergeCategoryValue, boolean returnRaw)
	{
		mSearchQuery = searchQuery;
		mPromotionCode = promotionCode;
		mPromotionId = "";
		mMergeCategoryValue = mergeCategoryValue;
		mReturnRaw = returnRaw;

		LogUtils.i(TAG, String.format("SearchQuery: %s", mSearchQuery));

		if(mCaller != null)
			mCaller.cancel();

		mCaller = new Caller(offset, count);

		if (TokenUtils.getInstance().isOCCTokenReady())
			mCaller.run();
		else
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
	}

	/**
	 * Sends a promotion id instead of a promotion code; the code is cleared to an empty string.
	 */
	public void getPerfectPartner(String searchQuery, String promotionId, int offset, int count, boolean mergeCategoryValue, boolean returnRaw)
	{
		mSearchQuery = searchQuery;
		mPromotionCode = "";
		mPromotionId = promotionId;
		mMergeCategoryValue = mergeCategoryValue;
		mReturnRaw = returnRaw;

		LogUtils.i(TAG, String.format("SearchQuery: %s", mSearchQuery));

		if(mCaller != null)
			mCaller.cancel();

		mCaller = new Caller(offset, count);

		if (TokenUtils.getInstance().isOCCTokenReady())
			mCaller.run();
		else
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
	}

	/**
	 * Counts the products loaded so far across pages, while getTotals returns the total reported
	 * by the server.
	 */
	public int getCount()
	{
		return mProducts.size();
	}

	public int getTotals()
	{
		return mProductTotals;
	}

	public int getCurrentPage()
	{
		return mCurrentPage;
	}

	public int getTotalPages()
	{
		return mTotalPages;
	}

	@Override
	public void onPause()
	{
		mPausing = true;
	}

	@Override
	public void onResume()
	{
		// Clearing the flag before doReturn lets a result that was held during the pause be posted
		// now.
		mPausing = false;
		doReturn();
	}

	@Override
	public void onStop()
	{
		// Only the in-flight request is cancelled; a return task already stored can still be
		// posted on a later resume.
		if(mCaller != null)
			mCaller.cancel();
	}

	/**
	 * Replaces any task not yet posted. For example, if two responses arrive while paused, only
	 * the second is delivered on resume.
	 */
	private void setReturn(Runnable returnTask)
	{
		mReturnRunnable = returnTask;
		mReturned = false;
		doReturn();
	}

	private void doReturn()
	{
		// Nothing is posted while paused, after this task was already posted, or before any
		// response has arrived.
		if (mPausing || mReturned || mReturnRunnable == null)
			return;

		mInternalHandler.post(mReturnRunnable);
		mReturned = true;
	}

	/**
	 * Picks the endpoint. When open search is enabled with no customer group configured, the open
	 * search endpoint is used. With a group configured, it is used only if the current token
	 * package lists that group. In every other case the standard search product URL is used.
	 */
	protected String getSearchProductAPIUrl(){
		String occApiUrl = "";
		if(HKTVLibHostConfig.ENABLE_OPEN_SEARCH_API) {
			if (HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP == null ||
					TextUtils.isEmpty(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP)) {
				return HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT;
			} else {
				TokenUtils.OCCTokenPackage occTokenPackage = TokenUtils.getInstance().getOCCTokenPackage();
				if(occTokenPackage != null && occTokenPackage.getCustomerGroupLimitsHashSet() != null
						&& occTokenPackage.getCustomerGroupLimitsHashSet().contains(HKTVLibHostConfig.OPEN_SEARCH_CUSTOMER_GROUP)) {
					return HKTVLibHostConfig.OPEN_SEARCH_API_END_POINT;
				}
			}
		}
		occApiUrl = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_SEARCH_PRODUCT);
		return occApiUrl;
	}

	// Accessors used by the response parser and its return tasks
	static List<AdvertisingBanners> getAdvertisingBanners(OCCSearchProductAPI api)
	{
		return api.mAdvertisingBanners;
	}

	/**
	 * These getters return the live collections, not copies, so the parser changes this object's
	 * state directly.
	 */
	static List<AdvertisingProduct> getAdvertisingProducts(OCCSearchProductAPI api)
	{
		return api.mAdvertisingProducts;
	}

	static List<SearchBreadcrumb> getBreadcrumbs(OCCSearchProductAPI api)
	{
		return api.mBreadcrumbs;
	}

	static LinkedHashMap<String, OCCCategory> getCategories(OCCSearchProductAPI api)
	{
		return api.mCategories;
	}

	static List<CategoryPromotionBanner> getCategoryPromotionBanners(OCCSearchProductAPI api)
	{
		return api.mCategoryPromotionBanners;
	}

	static LinkedHashMap<Integer, OCCFacet> getFacets(OCCSearchProductAPI api)
	{
		return api.mFacets;
	}

	static int getLimit(OCCSearchProductAPI api)
	{
		return api.mLimit;
	}

	static Listener getListener(OCCSearchProductAPI api)
	{
		return api.mListener;
	}

	static boolean isMergeCategoryValue(OCCSearchProductAPI api)
	{
		return api.mMergeCategoryValue;
	}

	static int getOffset(OCCSearchProductAPI api)
	{
		return api.mOffset;
	}

	static ResponseParser getParser(OCCSearchProductAPI api)
	{
		return api.mParser;
	}

	static LinkedHashMap<String, OCCProduct> getProducts(OCCSearchProductAPI api)
	{
		return api.mProducts;
	}

	static String getPromotionCode(OCCSearchProductAPI api)
	{
		return api.mPromotionCode;
	}

	static String getPromotionId(OCCSearchProductAPI api)
	{
		return api.mPromotionId;
	}

	static List<ResultSort> getResultSorts(OCCSearchProductAPI api)
	{
		return api.mResultSorts;
	}

	static boolean isReturnRaw(OCCSearchProductAPI api)
	{
		return api.mReturnRaw;
	}

	static String getSearchQuery(OCCSearchProductAPI api)
	{
		return api.mSearchQuery;
	}

	static LinkedHashMap<String, OCCCategory> getSubBBCategories(OCCSearchProductAPI api)
	{
		return api.mSubBBCategories;
	}

	static long getUnlimitedAddOnCutOff(OCCSearchProductAPI api)
	{
		return api.mUnlimitedAddOnCutOff;
	}

	static void setTotalPages(OCCSearchProductAPI api, int totalPages)
	{
		api.mTotalPages = totalPages;
	}

	/**
	 * The parser hands its success task here so it goes through the same pause-aware delivery as
	 * errors.
	 */
	static void setReturnTask(OCCSearchProductAPI api, Runnable returnTask)
	{
		api.setReturn(returnTask);
	}

	static void setProductTotals(OCCSearchProductAPI api, int totals)
	{
		api.mProductTotals = totals;
	}

	static void setCurrentPage(OCCSearchProductAPI api, int page)
	{
		api.mCurrentPage = page;
	}

	static void setLimit(OCCSearchProductAPI api, int limit)
	{
		api.mLimit = limit;
	}

	static void setOffset(OCCSearchProductAPI api, int offset)
	{
		api.mOffset = offset;
	}

	/**
	 * This replaces the map reference. A later first-page run then clears whichever map is current
	 * at that point.
	 */
	static void setCategories(OCCSearchProductAPI api, LinkedHashMap<String, OCCCategory> categoryArray)
	{
		api.mCategories = categoryArray;
	}

	static void setSubBBCategories(OCCSearchProductAPI api, LinkedHashMap<String, OCCCategory> categoryArray)
	{
		api.mSubBBCategories = categoryArray;
	}

	static void setResultSorts(OCCSearchProductAPI api, List<ResultSort> resultSorts)
	{
		api.mResultSorts = resultSorts;
	}

	/**
	 * Runnable so the token queue can run it later, and cancellable so it can be passed to the OCC
	 * exception handler.
	 */
	private class Caller implements Runnable, HKTVAPICancellable
	{
		private OCCHttpRequest mRequest;

		public Caller(int offset, int count)
		{
			// Offset and limit are written to the outer instance right away, so they are in place
			// even when run is deferred.
			setOffset(OCCSearchProductAPI.this, offset);
			setLimit(OCCSearchProductAPI.this, count);
		}

		@Override
		public void cancel()
		{
			if(mRequest != null)
				mRequest.cancel();
		}

		public void run()
		{
			// An offset of 0 or below marks a new first page. For example, offset 0 empties
			// products, categories, facets and sub-categories, while offset 20 adds to them.
			// Banners, breadcrumbs and sorts are not cleared here.
			if(mOffset <= 0)
			{
				mProducts.clear();
				mCategories.clear();
				mFacets.clear();
				mSubBBCategories.clear();
			}

			// The endpoint is chosen at run time, so it reflects the token package current when
			// the request is sent. The limit is widened to long only to format it.
			String url = String.format("%s?%s", getSearchProductAPIUrl(),
					OCCUtils.convertToQueryString(ParamUtils.getSearchProductParams(mSearchQuery, mPromotionCode,  mPromotionId,Integer.toString(mOffset), Long.toString(mLimit), LanguageCodeUtils.getOCCLangCode(), mUnlimitedAddOnCutOff)));
			LogUtils.d(TAG, url);
			(mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
				@Override
				public void onParseSuccess() {

				}

				@Override
				public void onParseFail() {

				}

				@Override
				public void onException(final Exception e, ResponseNetworkEntity errorEntity) {
					// When the handler returns true it has taken over the error and the listener
					// is not told. Otherwise the exception goes through the pause-aware delivery.
					if(!OCCExceptionHandler.handleOCCHttpException(errorEntity, Caller.this, true)){
						setReturn(new Runnable() {
							@Override
							public void run() {
								if(mListener != null)
									mListener.onException(e);
							}
						});
					}

				}
			})).addOCCAPIAppToken();

			// Sends the request. The empty first argument to the constructor is not used to choose
			// the address; the URL built above is passed here.
			mRequest.get(url);
		}

	}

}
