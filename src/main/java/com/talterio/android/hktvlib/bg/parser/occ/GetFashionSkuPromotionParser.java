/*
 * Turns one or more cached 'get-fashion-sku-promotion' responses into a FashionSkuPromotion
 * holding OCCProduct entries, on a background thread. parseAll and parseLast build a Finder that
 * differs only in its flag, then start a Parser. The Parser parses each response in turn and posts
 * the result or the failure to Callback through mInternalHandler.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.FashionSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetFashionSkuPromotionParser extends HKTVParser {
	public interface Callback {
		void onSuccess(FashionSkuPromotion sp);

		void onFailure(Exception e);
	}

	/**
	 * Serializes parseJSON across Parser threads started by this instance.
	 */
	private Object mLock = new Object();
	private Callback mCallback;
	/**
	 * Bound to the Looper of the constructing thread, so onSuccess and onFailure run there, never
	 * on the parsing thread.
	 */
	private Handler mInternalHandler = new Handler();

	@Override
	public boolean parseAll(Bundle bundle) {
		// Returns false, with no callback, if the Finder constructor or thread start throws.
		try {
			Finder finder = null;
			finder = new Finder(bundle, "get-fashion-sku-promotion",
					true);

			new Thread(new Parser(finder)).start();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean parseLast(Bundle bundle) {
		try {
			Finder finder = new Finder(bundle,
					"get-fashion-sku-promotion", false);
	
			new Thread(new Parser(finder)).start();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void setCallback(Callback callback) {
		// Looked up only at delivery time; when it is null the posted result is discarded.
		mCallback = callback;
	}

	private class Parser implements Runnable {
		private Finder mFinder;
		private FashionSkuPromotion mFashionSkuPromotion;
		private Exception mException;

		public Parser(Finder finder) {
			this.mFinder = finder;
		}

		/**
		 * A fresh FashionSkuPromotion is created for every response, so after several responses
		 * only the last one survives.
		 */
		private void parseJSON(String input) throws Exception {
			IndiaJSONObject jsonObject = new IndiaJSONObject(input);

			synchronized (mLock) {
				mFashionSkuPromotion = new FashionSkuPromotion();

				// A response without the product array fails here before any other field is read.
				if (jsonObject.has("skuPromotion") == false) {
					throw new Exception("Promotion array not found");
				}

				mFashionSkuPromotion.name = jsonObject
						.getString("name");
				mFashionSkuPromotion.description = jsonObject
						.getString("description");
				mFashionSkuPromotion.url = jsonObject.getString("url");
				mFashionSkuPromotion.totalNumOfPromotion = jsonObject
						.getInt("totalNumOfPromotion");
				// mabsRefId is required like the other header fields; if it is absent, getString
				// fails and the whole parse goes to onFailure.
				mFashionSkuPromotion.mMabsRefId = jsonObject.getString("mabsRefId");
				
				// Each JSON element is turned into one OCCProduct by ProductParser, in array
				// order.
				mFashionSkuPromotion.products
						.addAll(parseSkuPromotions(jsonObject
								.getJSONArray("skuPromotion")));
			}
		}

		private List<OCCProduct> parseSkuPromotions(IndiaJSONArray promotions) {
			List<OCCProduct> outputs = new ArrayList<OCCProduct>();

			for (int i = 0; i < promotions.length(); i++) {
				OCCProduct product = ProductParser.parse(promotions.getJSONObject(i));
				
				outputs.add(product);
			}

			return outputs;
		}

		@Override
		public void run() {
			// Remembers which response was in progress so the failure branch checks that one; it
			// remains null if getResponses throws first.
			String responseString = null;
			try {
				for (String response : mFinder.getResponses()) {
					responseString = response;
					parseJSON(responseString);
				}

				// If Finder yields nothing, onSuccess is posted with null because no object was
				// ever built.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onSuccess(mFashionSkuPromotion);
					}
				});
			} catch (Exception e) {
				// A maintenance response is wrapped as HybrisMaintenanceException from that
				// response text; other exceptions are forwarded unchanged.
				if (OCCExceptionHandler.isHybrisMaintenanceException(responseString))
					mException = new HybrisMaintenanceException(
							OCCExceptionHandler.onHybrisError(responseString));
				else
					mException = e;
				
				// The chosen exception is kept in a field so this Runnable can read it later on
				// the handler's thread.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onFailure(mException);
					}
				});
			}
		}
	}
}
