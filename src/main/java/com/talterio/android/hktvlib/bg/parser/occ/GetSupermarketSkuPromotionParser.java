/*
 * Parses supermarket SKU promotion responses on a worker thread and delivers a
 * SupermarketSkuPromotion through a Callback. parseAll and parseLast build a Finder over the
 * bundle and hand it to a Parser thread. The Parser fills the promotion header and maps each SKU
 * entry to an OCCProduct via ProductParser. It then checks the response's errors array and posts
 * onSuccess or onFailure through a Handler tied to the constructing thread.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketSkuPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ProductParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetSupermarketSkuPromotionParser extends HKTVParser {
	private Object mLock = new Object();
	/**
	 * Bound to the Looper of the thread that creates this parser, which must have one. Results are
	 * delivered back on that thread, not on the worker.
	 */
	private Handler mInternalHandler = new Handler();
	/**
	 * Checked only when the posted runnable executes, so replacing or clearing it before then
	 * changes who, if anyone, is told.
	 */
	private Callback mCallback;
	
	public interface Callback {
		public void onSuccess(SupermarketSkuPromotion _SupermarketSKUPromotion);
		public void onFailure(Exception _Exception);
	}
	
	@Override
	public boolean parseAll(Bundle _Bundle) {
		try {
			// Construction or start failures are swallowed and reported as false with no callback.
			// parseLast differs only by passing false as the third argument.
			Finder finder = new Finder(_Bundle, "get-supermarker-sku-promotion", true);
			Parser parser = new Parser(finder);
			Thread thread = new Thread(parser);
			thread.start();
			return true;
		} catch (Exception _e) {
		}
		return false;
	}

	@Override
	public boolean parseLast(Bundle _Bundle) {
		try {
			Finder finder = new Finder(_Bundle, "get-supermarker-sku-promotion", false);
			Parser parser = new Parser(finder);
			Thread thread = new Thread(parser);
			thread.start();
			return true;
		} catch (Exception _e) {
		}
		return false;
	}
	
	public void setCallback(Callback _Callback) {
		mCallback = _Callback;
	}
	
	private class Parser implements Runnable {
		private Finder mFinder;
		private SupermarketSkuPromotion mSupermarketSkuPromotion;
		private Exception mException;
		
		public Parser(Finder _Finder) {
			mFinder = _Finder;
		}
		
		/**
		 * The first readable entry with a non-null object ends parsing with an
		 * IllegalStateException carrying its message. Read failures of other kinds are ignored
		 * entry by entry.
		 */
		private void parseErrors(IndiaJSONArray _Errors) {
			if (_Errors == null) return;
			int count = _Errors.length();
			for (int i = 0; i < count; i++) {
				try {
					IndiaJSONObject errorObject = _Errors.getJSONObject(i);
					if (errorObject == null) continue;
					throw new IllegalStateException(errorObject.getString("message"));
				} catch (IllegalStateException _e) {
					throw _e;
				} catch (Exception _e) {}
			}
		}

		/**
		 * Keeps the array order; each element becomes one OCCProduct, and zero elements give an
		 * empty list.
		 */
		private List<OCCProduct> parseSkuPromotions(IndiaJSONArray _SkuPromotion) {
			List<OCCProduct> skuPromotion = new ArrayList<>();
			int count = _SkuPromotion.length();
			for (int i = 0; i < count; i++) {
				skuPromotion.add(ProductParser.parse(_SkuPromotion.getJSONObject(i)));
			}
			return skuPromotion;
		}

		private void parseJSON(String _Response) throws Exception {
			IndiaJSONObject jsonObject = new IndiaJSONObject(_Response);
			synchronized (mLock) {
				// Replaced for every response, so with several responses the callback sees only
				// the last.
				mSupermarketSkuPromotion = new SupermarketSkuPromotion();
				if (!jsonObject.has("skuPromotion")) {
					throw new Exception("Promotion array not found");
				}
				
				mSupermarketSkuPromotion.name = jsonObject.getString("name");
				mSupermarketSkuPromotion.description = jsonObject.getString("description");
				mSupermarketSkuPromotion.url = jsonObject.getString("url");
				mSupermarketSkuPromotion.totalNumOfPromotion = jsonObject.getInt("totalNumOfPromotion");
				// Read like the other header fields, so the response must carry mabsRefId as well
				// for parsing to finish.
				mSupermarketSkuPromotion.mMabsRefId = jsonObject.getString("mabsRefId");
				mSupermarketSkuPromotion.products.addAll(parseSkuPromotions(jsonObject.getJSONArray("skuPromotion")));
				// Runs last, so a response listing an error still fails after its products were
				// parsed.
				parseErrors(jsonObject.getJSONArray("errors"));
			}
		}

		@Override
		public void run() {
			// Remembers the response in progress for the maintenance check in the catch block.
			String response = null;
			try {
				for (String _response : mFinder.getResponses()) {
                    response = _response;
					parseJSON(_response);
				}
				// Posted only after all responses parsed; an empty response set posts null to
				// onSuccess.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mSupermarketSkuPromotion);
						}
					}
				});
			} catch (Exception _e) {
                // A maintenance response becomes HybrisMaintenanceException built from
                // OCCExceptionHandler.onHybrisError. Any other exception is delivered as thrown.
                if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
                    mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(response));
                } else {
                    mException = _e;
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
	
}
