/*
 * Fetches OCCBread pages by order number, one GET per accepted get() call, and hands every page
 * fetched so far to a listener. get() skips a repeated order and stops once the last page is
 * reached. It then builds a Caller that runs at once or waits in the OCC token queue. The Caller's
 * Parser turns the JSON into an OCCBread, stores it in mList under its order and updates mTotals.
 * Results and errors go through setReturn, which posts them on the Handler unless paused; onResume
 * posts the held result, and onStop cancels the latest request.
 */
package com.talterio.android.hktvlib.bg.api.occ;

import org.apache.http.NameValuePair;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.HKTVAPI;
import com.talterio.android.hktvlib.bg.api.HKTVAPICancellable;
import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.OCCProductParseHelper;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.HttpRequest;
import com.talterio.android.hktvlib.bg.network.OCCHttpRequest;
import com.talterio.android.hktvlib.bg.network.response.ResponseParser;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntity;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseEntityHelper;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCBread;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCTabInfo;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class OCCGetBreadAPI extends HKTVAPI {

	protected static final String TAG = "OCCGetBreadAPI";

	private static final String JSON_OCC_BREAD_CAT_NAME = "catName";
	private static final String JSON_OCC_BREAD_NUM_OF_PROD = "totalNumOfProducts";
	private static final String JSON_OCC_BREAD_CAT_ID = "catId";
	private static final String JSON_OCC_BREAD_EVENT_NAME = "eventName";

	private static final String JSON_OCC_HOT_PICKS = "hotPicks";
	private static final String JSON_OCC_CURRENT_WEEK = "currentWeek";
	private static final String JSON_OCC_CURRENT_MONTH = "currentMonth";
	private static final String JSON_OCC_NEW_ARRIVALS = "newArrivals";
	private static final String JSON_OCC_TODAY = "today";
	private static final String JSON_OCC_PROMOTION = "promotions";
	private static final String JSON_OCC_PRODUCTS = "products";
	private static final String JSON_OCC_TAB_INFO_NAME = "name";
	private static final String JSON_OCC_TAB_INFO_QUERY = "query";
	private static final String JSON_OCC_TAB_INFO_PAGINATION = "pagination";
	private static final String JSON_OCC_TAB_INFO_TOTAL_PRODUCTS = "totalResults";

	/**
	 * mPausing and mReturned gate doReturn: a result arriving while paused waits in
	 * mReturnRunnable until resume, and mReturned stops the same runnable being posted twice.
	 */
	private boolean mPausing = false;
	private boolean mReturned = false;
	private Runnable mReturnRunnable = null;
	/**
	 * Keyed by order; the LinkedHashMap keeps first-insertion order, so getList returns pages in
	 * the order they were first stored, and a repeated order replaces its page without moving it.
	 */
	private LinkedHashMap<Integer, OCCBread> mList = new LinkedHashMap<Integer, OCCBread>();
	/**
	 * Starts at Integer.MIN_VALUE so the first get never matches as a duplicate and always passes
	 * the limit check.
	 */
	private int mCurrent = Integer.MIN_VALUE;
	/**
	 * Default page count until a response's totalNumOfBreads overwrites it in parseBaisc; get
	 * stops fetching once mCurrent reaches mTotals - 1.
	 */
	private int mTotals = 16;

	private Handler mInternalHandler = new Handler();
	private Caller mCaller;
	private Listener mListener;
	private String mStreetId;

	/**
	 * Parses one response for the order it was created with; run does the parsing and keeps any
	 * failure in mException, and runUi turns the outcome into the listener call.
	 */
	private class Parser implements ResponseParser {

		private int mOrder;
		private Exception mException = null;

		public Parser(int order) {
			mOrder = order;
		}

		/**
		 * Returns null when the tab object is missing, so that OCCBread tab stays null; the
		 * product total comes from the nested pagination object's totalResults and is left unset
		 * when pagination is absent.
		 */
		private OCCTabInfo parseTabInfo(OCCBread out, IndiaJSONObject j) {
			OCCTabInfo info = null;
			if (null != out && null != j) {
				IndiaJSONObject pj = j.getJSONObject(JSON_OCC_TAB_INFO_PAGINATION);
				info = new OCCTabInfo();
				info.setName(j.getString(JSON_OCC_TAB_INFO_NAME));
				info.setQuery(j.getString(JSON_OCC_TAB_INFO_QUERY));
				if (null != pj) {
					info.setTotalNumOfProducts(pj.getString(JSON_OCC_TAB_INFO_TOTAL_PRODUCTS));
				}
			}
			return info;
		}

		/**
		 * Besides the page's own fields, this writes the shared mTotals, which get uses as the
		 * stop bound for later requests.
		 */
		private void parseBaisc(OCCBread out, IndiaJSONObject j) {
			if (null != out && null != j) {
				out.setCatId(j.getString(JSON_OCC_BREAD_CAT_ID));
				out.setCatName(j.getString(JSON_OCC_BREAD_CAT_NAME));
				out.setEventName(j.getString(JSON_OCC_BREAD_EVENT_NAME));
				out.setTotalNumOfProducts(j.getInt(JSON_OCC_BREAD_NUM_OF_PROD));
				LogUtils.i(TAG, j.getString(JSON_OCC_BREAD_CAT_NAME));
				mTotals = j.getInt("totalNumOfBreads");
			}
		}

		/**
		 * Each array element becomes one OCCProduct filled by the helper calls in turn; price,
		 * mainlandPrice and promotionPrice are read with optJSONObject, the other fields with the
		 * get methods. A null array adds no products.
		 */
		private void parseProduct(OCCBread out, IndiaJSONArray j) {
			if (null != j) {
				for (int i = 0; i < j.length(); i++) {
					OCCProduct p = new OCCProduct();
					IndiaJSONObject o = j.getJSONObject(i);
					OCCProductParseHelper.parseProductBrief(o, p);
					OCCProductParseHelper.parseImages(o.getJSONArray("images"), p);
					OCCProductParseHelper.parsePriceList(o.getJSONArray("priceList"), o.optJSONObject("price"), o.optJSONObject("promotionPrice"), p);
					OCCProductParseHelper.parseMainlandPriceList(o.getJSONArray("mainlandPriceList"), o.optJSONObject("mainlandPrice"), o.optJSONObject("promotionPrice"), p);
					OCCProductParseHelper.parsePotentialPromotions(o.getJSONArray("potentialPromotions"), p);
					OCCProductParseHelper.parseLabels(o.getJSONArray("labels"), p);
					OCCProductParseHelper.parseProductStockInfo(o.getJSONObject("stock"), p);
					OCCProductParseHelper.parseRecommendedPrice(o.getJSONObject("recommendedPrice"), p);
					OCCProductParseHelper.parseDeliveryLabelCode(o.getString("deliveryLabelCode"), p);
					OCCProductParseHelper.parseDeliveryLabelScheduleCode(o.getJSONArray("deliveryLabelScheduleCode"), p);
					out.addProduct(p);
				}
			}
		}

		/**
		 * Tabs are parsed first, then the basic fields, then products; the page is put into mList
		 * only at the end, so an exception at any step leaves mList unchanged.
		 */
		private void parseJSON(String string) throws Exception {
			IndiaJSONObject j = new IndiaJSONObject(string);
			OCCBread out = new OCCBread();

			out.setHotPicks(parseTabInfo(out, j.getJSONObject(JSON_OCC_HOT_PICKS)));
			out.setCurrentWeek(parseTabInfo(out, j.getJSONObject(JSON_OCC_CURRENT_WEEK)));
			out.setCurrentMonth(parseTabInfo(out, j.getJSONObject(JSON_OCC_CURRENT_MONTH)));
			out.setNewArrivals(parseTabInfo(out, j.getJSONObject(JSON_OCC_NEW_ARRIVALS)));
			out.setToday(parseTabInfo(out, j.getJSONObject(JSON_OCC_TODAY)));
			out.setPromotions(parseTabInfo(out, j.getJSONObject(JSON_OCC_PROMOTION)));

			parseBaisc(out, j);
			parseProduct(out, j.getJSONArray(JSON_OCC_PRODUCTS));

			mList.put(mOrder, out);
		}

		@Override
		public boolean run(ResponseEntity entity) {
			try {
				String string = ResponseEntityHelper.getStringFromEntity(entity);
				// A null or empty body is turned into an exception so it takes the same failure
				// path as bad JSON.
				if (StringUtils.isNullOrEmpty(string)) {
					throw new NullPointerException("No string content in return entity");
				}
				parseJSON(string);
				return true;
			} catch (Exception e) {
				// On any failure the entity is checked for a Hybris maintenance response; if it is
				// one, the stored exception is a HybrisMaintenanceException built from it,
				// otherwise the original exception.
				if (OCCExceptionHandler.isHybrisMaintenanceException(entity)) {
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
				} else {
					mException = e;
				}
				return false;
			}
		}

		@Override
		public void runUi(boolean success, boolean isNetworkException, boolean isParseException) {
			if (success) {
				setReturn(new Runnable() {
					@Override
					public void run() {
						if (null != mListener) {
							// The listener receives the full list from getList, not just this
							// page, together with the order that completed.
							mListener.onSuccess(mOrder, getList());
						}
					}
				});
			} else {
				setReturn(new Runnable() {
					@Override
					public void run() {
						if (null != mListener) {
							mListener.onException(mOrder, mException);
						}
					}
				});
			}
		}

	}

	/**
	 * Holds one request's order, offset and limit; its Parser is created once here and handed to
	 * the request that run builds.
	 */
	private class Caller implements Runnable, HKTVAPICancellable {
		private OCCHttpRequest mRequest;
		private int mOrder;
		private int mOffset;
		private int mLimit;
		private OCCGetBreadAPI.Parser mParser;

		public Caller(int order, int offset, int limit) {
			mOrder = order;
			mOffset = offset;
			mLimit = limit;
			mParser = new OCCGetBreadAPI.Parser(mOrder);
		}

		/**
		 * Only a request that run has already created can be cancelled; a Caller still waiting in
		 * the token queue has no mRequest yet.
		 */
		@Override
		public void cancel() {
			if (null != mRequest) {
				mRequest.cancel();
			}
		}

		@Override
		public void run() {
			// The int order, offset and limit are sent as decimal strings with the OCC language
			// code; mStreetId is read when run executes, so a queued Caller uses the street id
			// from the latest get.
			List<NameValuePair> params = ParamUtils.getBreadParams(Long.toString(mOrder), Long.toString(mOffset), Long.toString(mLimit), LanguageCodeUtils.getOCCLangCode(), mStreetId);
			String apiTarget = HKTVLibHostConfig.getOccAPI(HKTVLibHostConfig.OCC_GET_BREAD);
			String queryString = OCCUtils.convertToQueryString(params);
			String url = String.format("%s?%s", apiTarget, queryString);
			LogUtils.d(TAG, url);
			mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {
				@Override
				public void onParseSuccess() {
				}

				@Override
				public void onParseFail() {
				}

				@Override
				public void onException(Exception e, ResponseNetworkEntity responseNetworkEntity) {
					// This Caller is passed as the cancellable, and the listener hears of the
					// error only when that call reports that no modal dialog was shown.
					boolean isModalDialogShowed = OCCExceptionHandler.handleOCCHttpException(responseNetworkEntity, Caller.this, true);
					if (!isModalDialogShowed) {
						setReturn(new Runnable() {
							@Override
							public void run() {
								if (null != mListener) {
									mListener.onException(mOrder, e);
								}
							}
						});
					}
				}
			});
			mRequest.addOCCAPIAppToken();
			mRequest.get(url);
		}
	}

	/**
	 * Posts the pending result at most once and only while not paused; it is called from setReturn
	 * and again from onResume.
	 */
	private void doReturn() {
		if (!mPausing && !mReturned && null != mReturnRunnable) {
			mInternalHandler.post(mReturnRunnable);
			mReturned = true;
		}
	}

	/**
	 * Copies the pages into a new list while holding the mList lock, so the listener gets a
	 * snapshot in insertion order.
	 */
	private List<OCCBread> getList() {
		List<OCCBread> list;
		synchronized (mList) {
			list = new ArrayList<OCCBread>();
			for (Map.Entry<Integer, OCCBread> entry : mList.entrySet()) {
				list.add(entry.getValue());
			}
		}
		return list;
	}

	/**
	 * A new result replaces any undelivered one, so while paused only the latest result survives
	 * to onResume.
	 */
	private void setReturn(Runnable run) {
		mReturnRunnable = run;
		mReturned = false;
		doReturn();
	}

	/**
	 * Example: with mTotals 16 and orders requested 0, 1, 2 and so on, each order from 0 to 15
	 * fetches once; once mCurrent is 15 every further call returns, and calling again with the
	 * current order also returns.
	 */
	public void get(int order, int offset, int limit, String streetID) {
		if (mCurrent == order) {
			// duplicate request, ignore
			return;
		}

		if (mCurrent >= mTotals - 1) {
			return;
		}

		// mCurrent is set before the request runs, so a failed order still counts and a retry of
		// that same order is ignored as a duplicate.
		mCurrent = order;
		mStreetId = streetID;

		LogUtils.d(TAG, String.format("%d %d %d", order, mCurrent, mTotals));

		// The previous Caller is cancelled before a new one replaces it.
		if (null != mCaller) {
			mCaller.cancel();
		}

		mCaller = new OCCGetBreadAPI.Caller(order, offset, limit);
		// Without a ready OCC token, the Caller is queued with TokenUtils to run later.
		if (TokenUtils.getInstance().isOCCTokenReady()) {
			mCaller.run();
		} else {
			TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
		}
	}

	public int getCurrent() {
		return mCurrent;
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

	@Override
	public void onStop() {
		if (null != mCaller) {
			mCaller.cancel();
		}
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	public interface Listener {
		public void onException(int order, Exception e);

		public void onSuccess(int order, List<OCCBread> list);
	}
}
