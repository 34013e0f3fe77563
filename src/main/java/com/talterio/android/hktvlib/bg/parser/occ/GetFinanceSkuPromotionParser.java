/*
 * Reads the stored responses for the finance SKU promotion request on a background thread and
 * turns them into one FinanceSkuPromotion holding header fields and a product list. The result or
 * the error is delivered through Callback on mInternalHandler's thread. parseAll or parseLast
 * builds a Finder and starts a Parser thread. Parser parses each response in turn and then posts a
 * single success or failure.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetFinanceSkuPromotionParser extends HKTVParser {

	
	private Callback mCallback;
	private Object mLock = new Object();
	
	/**
	 * Posts to the Looper of the thread that constructed this parser, so Callback methods run
	 * there and not on the parsing thread.
	 */
	private Handler mInternalHandler = new Handler();
	
	public interface Callback {
		void onSuccess(FinanceSkuPromotion financeMixAndMatchPromotion);
		void onFailure(Exception e);
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	private class Parser implements Runnable {

		private Finder mFinder;
		
		private FinanceSkuPromotion mFinanceSkuPromotion;
		private Exception mException;
		
		public Parser(Finder finder) {
			mFinder = finder;
		}
		
		/**
		 * Each call discards the previous result. When the list has several responses, the last
		 * one wins. The skuPromotion key must be present, or the exception below reaches onFailure
		 * through run.
		 */
		private void parseJSON(String responseText) throws Exception {
			IndiaJSONObject jsonObject = new IndiaJSONObject(responseText);
			synchronized (mLock) {
				mFinanceSkuPromotion = new FinanceSkuPromotion();
				if (jsonObject.has("skuPromotion")) {
					mFinanceSkuPromotion.name = jsonObject.getString("name");
					mFinanceSkuPromotion.description = jsonObject.getString("description");
					mFinanceSkuPromotion.url = jsonObject.getString("url");
					mFinanceSkuPromotion.totalNumOfPromotion = jsonObject.getInt("totalNumOfPromotion");
					// mabsRefId is read here along with the other header fields, before any
					// product is parsed.
					mFinanceSkuPromotion.mMabsRefId = jsonObject.getString("mabsRefId");
					mFinanceSkuPromotion.products.addAll(parseSkuPromotions(jsonObject.getJSONArray("skuPromotion")));
				}else {
					throw new Exception("Promotion array not found");
				}
			}
		}
		
		/**
		 * Each array element becomes an OCCProduct through ProductParser, in array order.
		 */
		private List<OCCProduct> parseSkuPromotions(IndiaJSONArray mixAndMatchPromotion) {
			List<OCCProduct> productList = new ArrayList<>();
			for (int i = 0; i < mixAndMatchPromotion.length(); i++) {
				IndiaJSONObject productObject = mixAndMatchPromotion.getJSONObject(i);
				OCCProduct product = ProductParser.parse(productObject);
				productList.add(product);
			}
			return productList;
		}
		
		@Override
		public void run() {
			// Holds the response currently being parsed, so a failure is checked against that
			// text. It stays null if fetching the responses fails first.
			String content = null;
			try {
				List<String> responseList = mFinder.getResponses();
				for (String response : responseList) {
					content = response;
					parseJSON(content);
				}
                // Runs only after every response has parsed. With no responses at all, onSuccess
                // receives null.
                mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mFinanceSkuPromotion);
						}
					}
				});
				
			} catch (final Exception e) {
                // Maintenance responses are wrapped in HybrisMaintenanceException with the message
                // from onHybrisError. Other exceptions are forwarded unchanged.
                if (OCCExceptionHandler.isHybrisMaintenanceException(content)) {
                    String exceptionMessage = OCCExceptionHandler.onHybrisError(content);
                    mException = new HybrisMaintenanceException(exceptionMessage);
                }else {
                    mException = e;
                }
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onFailure(mException);
						}
					}
				});
			}
		}
	}
	
	@Override
	public boolean parseAll(Bundle bundle) {
		try {
			Finder finder = new Finder(bundle, "get-finance-sku-promotion", true);
			Thread parser = new Thread(new Parser(finder));
			parser.start();
		}catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean parseLast(Bundle bundle) {
		try {
			Finder finder = new Finder(bundle, "get-finance-sku-promotion", false);
			Thread parser = new Thread(new Parser(finder));
			parser.start();
		}catch (Exception e) {
			return false;
		}
		return true;
	}
}
