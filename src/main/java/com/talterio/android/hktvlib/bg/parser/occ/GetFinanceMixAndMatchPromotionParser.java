/*
 * Reads the stored responses for the finance mix-and-match promotion request on a background
 * thread, builds one FinanceMixAndMatchPromotion from them, and reports the result or the error
 * through Callback. parseAll or parseLast creates a Finder and starts a thread that runs Parser.
 * Parser walks the responses, and parseJSON fills the result. run then posts onSuccess or
 * onFailure to mInternalHandler. The posted runnables read mCallback only when they execute, so a
 * callback set before then is used, and a null one is skipped silently.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FinanceMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetFinanceMixAndMatchPromotionParser extends HKTVParser {

	
	private Callback mCallback;
	/**
	 * Shared by every Parser this instance starts. Each Parser holds it while it replaces and
	 * fills its promotion object.
	 */
	private Object mLock = new Object();
	
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
	 * this parser. That thread needs a Looper, and it is where the Callback methods run.
	 */
	private Handler mInternalHandler = new Handler();
	
	public interface Callback {
		void onSuccess(FinanceMixAndMatchPromotion financeMixAndMatchPromotion);
		void onFailure(Exception e);
	}
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	private class Parser implements Runnable {

		private Finder mFinder;
		
		private FinanceMixAndMatchPromotion mFinanceMixAndMatchPromotion;
		private Exception mException;
		
		public Parser(Finder finder) {
			mFinder = finder;
		}
		
		/**
		 * Builds a fresh promotion object for every response. With several responses, only the
		 * last parsed one reaches onSuccess. A response without the mixAndMatchPromotion key
		 * throws, and run turns that into onFailure.
		 */
		private void parseJSON(String responseText) throws Exception {
			IndiaJSONObject jsonObject = new IndiaJSONObject(responseText);
			synchronized (mLock) {
				mFinanceMixAndMatchPromotion = new FinanceMixAndMatchPromotion();
				if (jsonObject.has("mixAndMatchPromotion")) {
					mFinanceMixAndMatchPromotion.name = jsonObject.getString("name");
					mFinanceMixAndMatchPromotion.description = jsonObject.getString("description");
					mFinanceMixAndMatchPromotion.url = jsonObject.getString("url");
					mFinanceMixAndMatchPromotion.totalNumOfPromotion = jsonObject.getInt("totalNumOfPromotion");
					// Appends the parsed entries to the list the new object already holds, in JSON
					// array order.
					mFinanceMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(jsonObject.getJSONArray("mixAndMatchPromotion")));
				}else {
					throw new Exception("Promotion array not found");
				}
			}
		}
		
		/**
		 * Converts each element with ThresholdPromotionParser and keeps array order. An empty
		 * array yields an empty list.
		 */
		private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray mixAndMatchPromotion) {
			List<ThresholdPromotion> productList = new ArrayList<>();
			for (int i = 0; i < mixAndMatchPromotion.length(); i++) {
				IndiaJSONObject productObject = mixAndMatchPromotion.getJSONObject(i);
				ThresholdPromotion product = ThresholdPromotionParser.parse(productObject);
				productList.add(product);
			}
			return productList;
		}
		
		@Override
		public void run() {
			// Tracks the response being parsed so the catch block can check that exact text for a
			// maintenance error. It stays null if getResponses fails before any response is read.
			String content = null;
			try {
				List<String> responseList = mFinder.getResponses();
				for (String response : responseList) {
					content = response;
					parseJSON(content);
				}
                // Posted after the loop. With an empty response list, parseJSON never runs and
                // onSuccess receives null.
                mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mFinanceMixAndMatchPromotion);
						}
					}
				});
				
			} catch (final Exception e) {
                // A maintenance response becomes a HybrisMaintenanceException carrying the message
                // from onHybrisError. Any other failure passes the original exception through.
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
			Finder finder = new Finder(bundle, "get-finance-mix-and-match-promotion", true);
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
			Finder finder = new Finder(bundle, "get-finance-mix-and-match-promotion", false);
			Thread parser = new Thread(new Parser(finder));
			parser.start();
		}catch (Exception e) {
			return false;
		}
		return true;
	}
}
