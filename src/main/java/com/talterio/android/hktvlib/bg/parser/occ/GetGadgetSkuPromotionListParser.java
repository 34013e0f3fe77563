/*
 * Parses gadget SKU promotion lists on a background thread and caches each result by category code
 * and index, so a repeated request for the same pair is answered without reparsing. Parser.run
 * reads the category code and index from the Finder and checks loadedData. On a miss, it parses
 * every response through parseJSON and parseHeaderSKUListJSON, which also write the cache. The
 * list or the error is then posted to mInternalHandler for Callback. The cache belongs to this
 * parser instance and is shared by every Parser thread it starts.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetGadgetSkuPromotionListParser extends HKTVParser {

	private Callback mCallback;
	private Object mLock = new Object();
	
	private Handler mInternalHandler = new Handler();
	/**
	 * Keyed first by category code, then by index. After category A, index 0 parses, the map holds
	 * {A: {0: list}}. A later parse of A, index 1 adds {1: list} to the same inner map.
	 */
	private HashMap<String, HashMap<Integer, List<GadgetSkuPromotion>>> loadedData = new HashMap<String, HashMap<Integer, List<GadgetSkuPromotion>>>();
	
	public interface Callback {
		void onSuccess(List<GadgetSkuPromotion> gadgetSkuPromotion);
		void onFailure(Exception e);
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	private class Parser implements Runnable {

		private Finder mFinder;
		/**
		 * Both are set in run from the Finder before any parsing, because parseHeaderSKUListJSON
		 * uses them as cache keys.
		 */
		public int currentIndex;
		public String mCateCode;
		private List<GadgetSkuPromotion> mGadgetSkuPromotion;
		private Exception mException;
		
		public Parser(Finder finder) {
			mFinder = finder;
			// Starts as an empty list. If no response is parsed and the cache misses, onSuccess
			// receives this empty list.
			mGadgetSkuPromotion = new ArrayList<GadgetSkuPromotion>();
		}
		
		/**
		 * Expects a top-level skuList array. Each element of that array becomes one
		 * GadgetSkuPromotion.
		 */
		private void parseJSON(String responseText) throws Exception {
			IndiaJSONObject jsonObject = new IndiaJSONObject(responseText);
			IndiaJSONArray skuListArray = jsonObject.getJSONArray("skuList");
			parseHeaderSKUListJSON(skuListArray);
		}
		
		/**
		 * Starts a new list on every call, so with several responses the last one ends up as both
		 * the result and the cached entry. An entry without skuPromotion throws at once, which
		 * discards the entries parsed so far and leads run to report onFailure.
		 */
		private void parseHeaderSKUListJSON(IndiaJSONArray skuListArray) throws Exception {
			mGadgetSkuPromotion = new ArrayList<GadgetSkuPromotion>();
			for(int i = 0; i < skuListArray.length(); i++) {

				IndiaJSONObject getHeaderSKUListObject = skuListArray.getJSONObject(i);
				GadgetSkuPromotion mGadgetSkuPromotionList = new GadgetSkuPromotion();
				if (getHeaderSKUListObject.has("skuPromotion")) {
					mGadgetSkuPromotionList.name = getHeaderSKUListObject.getString("name");
					mGadgetSkuPromotionList.description = getHeaderSKUListObject.getString("description");
					mGadgetSkuPromotionList.url = getHeaderSKUListObject.getString("url");
					mGadgetSkuPromotionList.totalNumOfPromotion = getHeaderSKUListObject.getInt("totalNumOfPromotion");
					mGadgetSkuPromotionList.mMabsRefId = getHeaderSKUListObject.getString("mabsRefId");
					mGadgetSkuPromotionList.isZone = getHeaderSKUListObject.getBoolean("isZone");
					mGadgetSkuPromotionList.products.addAll(parseSkuPromotions(getHeaderSKUListObject.getJSONArray("skuPromotion")));
					mGadgetSkuPromotion.add(mGadgetSkuPromotionList);
				}else {
					throw new Exception("Promotion array not found");
				}
			}
			// The cache is written only after the loop, so only a fully parsed list is stored. An
			// existing entry for the same category and index is replaced.
			if (loadedData != null) {
				if (loadedData.containsKey(mCateCode)) {
					loadedData.get(mCateCode).put(currentIndex, mGadgetSkuPromotion);
				} else {
					HashMap<Integer, List<GadgetSkuPromotion>> data = new HashMap<Integer, List<GadgetSkuPromotion>>();
					data.put(currentIndex, mGadgetSkuPromotion);
					loadedData.put(mCateCode, data);
				}
			}
		}
		
		/**
		 * Converts each element with ProductParser, keeping array order.
		 */
		private List<OCCProduct> parseSkuPromotions(IndiaJSONArray mSkuPromotionArray) {
			List<OCCProduct> productList = new ArrayList<>();
			for (int i = 0; i < mSkuPromotionArray.length(); i++) {
				IndiaJSONObject productObject = mSkuPromotionArray.getJSONObject(i);
				OCCProduct product = ProductParser.parse(productObject);
				productList.add(product);
			}
			return productList;
		}
		
		@Override
		public void run() {
			// Stays null on a cache hit, because no response is read.
			String content = null;
			try {
				mCateCode = mFinder.getCateCode();
				currentIndex =  mFinder.getCurrentIndex();
				// Reuse the cached result for this category and index if it was parsed before
				if (loadedData.containsKey(mCateCode) && loadedData.get(mCateCode).get(currentIndex) != null) {
					mGadgetSkuPromotion= loadedData.get(mCateCode).get(currentIndex);
				} else {
					// Cache miss path. Every response is parsed in order, and each one overwrites
					// the result and the cache entry.
					List<String> responseList = mFinder.getResponses();
					for (String response : responseList) {
						content = response;
						parseJSON(content);
					}
				}
                // On a cache hit, the callback receives the same list object that is stored in
                // loadedData.
                mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mGadgetSkuPromotion);
						}
					}
				});
				
			} catch (final Exception e) {
                // A maintenance response becomes a HybrisMaintenanceException with the message
                // from onHybrisError. Other exceptions are passed through.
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
			Finder finder = new Finder(bundle, "get-gadget-sku-promotion", true);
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
			Finder finder = new Finder(bundle, "get-gadget-sku-promotion", false);
			Thread parser = new Thread(new Parser(finder));
			parser.start();
		}catch (Exception e) {
			return false;
		}
		return true;
	}
}
