/*
 * Loads pages of either the wishlist or the purchased list from the OCC API and passes the
 * products collected so far, the total count, and the sort and filter options to a Listener. get()
 * stores the request settings and starts a Caller, either at once or after TokenUtils reports the
 * OCC token ready. The Caller builds the URL and sends an OCCHttpRequest whose body is handled by
 * mParser. Products build up in mList across pages until a call with an offset of 0 or less clears
 * it. Results and errors are wrapped in Runnables and posted to the handler through setReturn and
 * doReturn, which hold them back while paused and post each one once.
 */
package com.talterio.android.hktvlib.bg.api.occ;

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
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSimpleFilterParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ResultSortParser;
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map.Entry;

/**
 * OCC
 * Get personal list like wishlist and purchased list.
 *
 * <b>Parameters(query string):</b>
 *     q   category
 *     sort
 *     offset
 *     limit
 *     lang
 */
public class OCCGetPersonalListAPI extends HKTVAPI {

    private final static String TAG = "OCCGetPersonalListAPI";

	/**
	 * Values for the type argument of get(); any value other than TYPE_WISHLIST selects the
	 * purchased-list endpoint in Caller.run.
	 */
	public final static int TYPE_WISHLIST = 1;
	public final static int TYPE_PURCHASELIST = 2;

	private String mSort;
    private String mCategory;
	/**
	 * Written by the Caller constructor, not by get(), and read by Caller.run both to decide
	 * whether to clear mList and to fill the offset parameter.
	 */
	private int mOffset;
	private int mType;

    /**
     * mPausing holds back delivery while paused; mReturned records that the current
     * mReturnRunnable has already been posted, so it is not posted a second time.
     */
    private boolean mPausing = false;
    private boolean mReturned = false;
    
    private Caller mCaller;
    private Listener mListener;

    /**
     * Latest pending listener callback; setReturn overwrites it, so if several results arrive
     * while paused only the last one is delivered on resume.
     */
    private Runnable mReturnRunnable = null;
    
    /**
     * Keyed by product id, so a product repeated on a later page replaces its earlier value but
     * keeps its first position; for example, pages A,B then B,C give A,B,C.
     */
    private LinkedHashMap<String, OCCProduct> mList = new LinkedHashMap<String, OCCProduct>();
    /**
     * totalResults from the latest response's pagination, or 0 when pagination is null; get() does
     * not reset it.
     */
    private int mTotals = 0;
    
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * this object, and listener callbacks run there.
     */
    private Handler mInternalHandler = new Handler();
    
    private ResponseParser mParser = new ResponseParser() {
    	
    	// Error from the last failed run, read later by the failure runnable built in runUi.
    	private Exception mException = null;
    	
    	private List<ResultSort> mResultSorts = new ArrayList<ResultSort>();
    	private List<ResultSimpleFilter> mResultSimpleFilters = new ArrayList<ResultSimpleFilter>();
    	
    	@Override
		public boolean run(ResponseEntity entity) {
    		
			try {
				String content = ResponseEntityHelper.getStringFromEntity(entity);
				
				if (StringUtils.isNullOrEmpty(content)) 
					throw new NullPointerException("No string content in return entity");

				parseJSON(content);
				return true;

			} catch (Exception e) {
                // A server maintenance response is reported as HybrisMaintenanceException instead
                // of the parse error it caused.
                if(OCCExceptionHandler.isHybrisMaintenanceException(entity)){
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(entity));
                }else {
                    mException = e;
                }
			}
			
			return false;
		}
		
    	@Override
        public void runUi(boolean success, boolean fromCache, boolean firstSuccess) {
    		
    		if (success) {
    			// The success runnable reads mTotals and copies mList when it runs, so a delivery
    			// held back by a pause reflects the list at that moment.
    			setReturn(new Runnable() {
					
					@Override
					public void run() {
						
						if (mListener != null)
			        		mListener.onSuccess(mTotals, getList(), mResultSorts, mResultSimpleFilters);
					}
				});
    			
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
    	
    	private void parseJSON(String content) throws Exception {

    		IndiaJSONObject jsonPayload = new IndiaJSONObject(content);

    		// Products are added to mList before sort and filter are parsed, so a failure there
    		// leaves this page's products in mList while run returns false.
    		parsePagination(jsonPayload.getJSONObject("pagination"));
    		parseProduct(jsonPayload.getJSONArray("products"));
    		// Sort and filter lists are replaced by each response, whereas mList keeps building up
    		// across pages.
    		mResultSorts = ResultSortParser.parse(jsonPayload.getJSONArray("sort"));
            mResultSimpleFilters = ResultSimpleFilterParser.parse(jsonPayload.getJSONArray("filter"));
    	}
    	
    	private void parsePagination(IndiaJSONObject pagination) {
    		
    		mTotals = pagination != null ? pagination.getInt("totalResults") : 0;
    	}
    	
    	// Each element is filled field by field by OCCProductParseHelper; the same promotionPrice
    	// object feeds both the regular and the mainland price parsing.
    	private void parseProduct(IndiaJSONArray products) {
    		
    		if (products != null) {

            	for (int i = 0; i < products.length(); i++) {

        			OCCProduct occProduct = new OCCProduct();
                	IndiaJSONObject productObject = products.getJSONObject(i);

        			OCCProductParseHelper.parseProductBrief(productObject, occProduct);
        			OCCProductParseHelper.parseImages(productObject.getJSONArray("images"), occProduct);
        			OCCProductParseHelper.parseLabels(productObject.getJSONArray("labels"), occProduct);
        			OCCProductParseHelper.parsePriceList(productObject.getJSONArray("priceList"), productObject.optJSONObject("price"), productObject.optJSONObject("promotionPrice"), occProduct);
					OCCProductParseHelper.parseMainlandPriceList(productObject.getJSONArray("mainlandPriceList"), productObject.optJSONObject("mainlandPrice"), productObject.optJSONObject("promotionPrice"), occProduct);
        			OCCProductParseHelper.parsePotentialPromotions(productObject.getJSONArray("potentialPromotions"), occProduct);
                    OCCProductParseHelper.parseRecommendedPrice(productObject.getJSONObject("recommendedPrice"), occProduct);
                    OCCProductParseHelper.parseDeliveryLabelCode(productObject.getString("deliveryLabelCode"), occProduct);
					OCCProductParseHelper.parseDeliveryLabelScheduleCode(productObject.getJSONArray("deliveryLabelScheduleCode"), occProduct);

        			mList.put(occProduct.getId(), occProduct);
            	}
	        }
    	}

    };

	@Override
	public void onPause() {

        // Only sets the flag; a result arriving now is stored by setReturn and posted in onResume.
        mPausing = true;
	}

	@Override
	public void onResume() {
        
        mPausing = false;
        
        // Posts a result that arrived while paused, or does nothing if it was already posted or
        // none exists.
        doReturn();
	}

	@Override
	public void onStop() {
		
		// When the cancelled request then fails with an IOException, onException returns without
		// calling the listener.
		if (mCaller != null) 
			mCaller.cancel();
	}
	
	public void setListener(Listener listener) {

        mListener = listener;
    }
	
	private void setReturn(Runnable r) {
        
        // Clearing mReturned lets the new runnable be posted even though an earlier one was
        // already delivered.
        mReturnRunnable = r;
        mReturned = false;
        doReturn();
    }
    
    private void doReturn() {
        
        if (mPausing || mReturned) return;
        if (mReturnRunnable == null) return;
        
        mInternalHandler.post(mReturnRunnable);
        mReturned = true;
    }
	
	public void get(int type, String sort, String category, int offset, int limit) {

		mType = type;
		mSort = sort;
        mCategory = category;

		if (mCaller != null)
        	mCaller.cancel();
		
        mCaller = new Caller(offset, limit);

        // Without a ready OCC token the Caller is queued in TokenUtils, so the offset check and
        // the request happen only when it later runs.
        if (TokenUtils.getInstance().isOCCTokenReady())
            mCaller.run();
        else
            TokenUtils.getInstance().addOCCTokenWaitingTask(mCaller);
	}
	
	public int getTotals() {
		
		return mTotals;
	}
	
	/**
	 * Number of distinct products collected so far, which can be below getTotals() until every
	 * page is loaded.
	 */
	public int getCount() {
		return mList.size();
	}
	private class Caller implements Runnable, HKTVAPICancellable {
		
		private OCCHttpRequest mRequest;
		
		private int mLimit;
		
		/**
		 * The offset goes into the outer mOffset field, where Caller.run reads it back.
		 */
		public Caller(int offset, int limit) {

			mOffset = offset;
			mLimit = limit;
		}

		@Override
		public void cancel() {

			if (mRequest != null)
            	mRequest.cancel();
		}

		@Override
		public void run() {

			// An offset of 0 or less marks a first page and drops earlier products; for example,
			// get(type, sort, cat, 0, 20) clears the list and get(type, sort, cat, 20, 20) adds to
			// it.
			if (mOffset <= 0) {
				
				synchronized (mList) {
					
					mList.clear();
				}
			}
			
            String url = String.format("%s?%s",
                        mType == TYPE_WISHLIST ? HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_WISH_LIST) : HKTVLibHostConfig.getNewOccAPI(HKTVLibHostConfig.OCC_GET_PURCHASED_LIST),
                        OCCUtils.convertToQueryString(ParamUtils.getPersonalListParams(mCategory, mSort, Integer.toString(mOffset), Long.toString(mLimit), LanguageCodeUtils.getOCCLangCode()))
			);

        	LogUtils.d(TAG, url);
        	
        	mRequest = new OCCHttpRequest("", mParser, false, false, new HttpRequest.ParseListener() {

				@Override
				public void onParseSuccess() {

	            }

	            @Override
				public void onParseFail() {

	            }

	            @Override
				public void onException(final Exception e, ResponseNetworkEntity responseEntity) {
				    // Handle special exception happen in the OCC HTTP request call
	                // return: true if the exception is handled, no more handling
                    if (e != null && e instanceof IOException && mRequest.isCancelled()){
                        // A cancelled request's IOException is ignored, so cancelling through
                        // get() or onStop causes no onException callback.
                        return;
                    }
				    // When OCCExceptionHandler does not handle the error, the listener gets the
				    // raw exception e rather than mParser's mException.
				    if (!OCCExceptionHandler.handleOCCHttpException(responseEntity, Caller.this, true)) {
	                    setReturn(new Runnable() {
	                        @Override
	                        public void run() {

	                            if (mListener != null)
	                                mListener.onException(e);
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
	 * Callbacks arrive through the internal Handler; onSuccess receives every product loaded since
	 * the last first-page request, not only the latest page.
	 */
	public interface Listener {
		
    	public void onSuccess(int totals, List<OCCProduct> list, List<ResultSort> resultSorts, List<ResultSimpleFilter> resultSimpleFilters);

    	public void onException(Exception e);
    }
	
	/**
	 * Copies the values in insertion order into a new ArrayList, so the list given to the listener
	 * does not change when later pages arrive.
	 */
	private List<OCCProduct> getList() {

		ArrayList<OCCProduct> list = null;
		synchronized (mList) { // mList is also modified while a response is parsed

			list = new ArrayList<OCCProduct>();
			
			Iterator<Entry<String, OCCProduct>> i = mList.entrySet().iterator();
	        
			while (i.hasNext()) {
				Entry<String, OCCProduct> product = i.next();
				
				list.add(product.getValue());
			}
		}

		return list;
	}
}
