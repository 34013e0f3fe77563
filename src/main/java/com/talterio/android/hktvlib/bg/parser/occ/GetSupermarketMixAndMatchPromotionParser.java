/*
 * Parses supermarket mix-and-match promotion responses off the main thread and reports the result
 * through a Callback. parseAll or parseLast wraps the bundle in a Finder and starts a worker
 * thread running a Parser. Parser turns each response into a SupermarketMixAndMatchPromotion,
 * keeping the last one. It then posts onSuccess or onFailure through a Handler bound to the thread
 * that built this object. Every worker started by one instance shares mLock and mCallback.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GetSupermarketMixAndMatchPromotionParser extends HKTVParser {
	/**
	 * Shared by every Parser this instance starts, so concurrent workers build their results one
	 * at a time. Each worker still keeps its own result and exception.
	 */
	private Object mLock = new Object();
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this parser. That thread must have a Looper, and both callbacks run on it.
	 */
	private Handler mInternalHandler = new Handler();
	/**
	 * Read when the posted runnable runs, not when parsing starts, so a callback set after
	 * parseAll still gets the result. While it is null the outcome is dropped.
	 */
	private Callback mCallback;
	
	public interface Callback {
		public void onSuccess(SupermarketMixAndMatchPromotion _SupermarketMixAndMatchPromotion);
		public void onFailure(Exception _Exception);
	}
	
	@Override
	public boolean parseAll(Bundle _Bundle) {
		try {
			// If building the Finder or starting the thread throws, the catch below swallows it
			// and false is returned with no callback. The third argument is true here and false in
			// parseLast, the only difference between the two methods.
			Finder finder = new Finder(_Bundle, "get-supermarker-mix-and-match-promotion", true);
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
			Finder finder = new Finder(_Bundle, "get-supermarker-mix-and-match-promotion", false);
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
		private SupermarketMixAndMatchPromotion mSupermarketMixAndMatchPromotion;
		private Exception mException;
		
		public Parser(Finder _Finder) {
			mFinder = _Finder;
		}
		
		/**
		 * Throws IllegalStateException with the message of the first non-null entry, which aborts
		 * the whole parse. Any other exception while reading an entry is swallowed and the loop
		 * moves on, so entries that cannot be read let the parse succeed.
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
		 * Each element goes through ThresholdPromotionParser in order; an empty array yields an
		 * empty list.
		 */
		private List<ThresholdPromotion> parseMixAndMatchPromotion(IndiaJSONArray _MixAndMatchPromotion) {
			List<ThresholdPromotion> mixAndMatchPromotion = new ArrayList<ThresholdPromotion>();
			int count = _MixAndMatchPromotion.length();
			for (int i = 0; i < count; i++) {
				mixAndMatchPromotion.add(ThresholdPromotionParser.parse(_MixAndMatchPromotion.getJSONObject(i)));
			}
			return mixAndMatchPromotion;
		}

		private void parseJSON(String _Response) throws Exception {
			IndiaJSONObject jsonObject = new IndiaJSONObject(_Response);
			synchronized (mLock) {
				// A new object per call discards the previous response's result, so after run's
				// loop only the last response's data survives.
				mSupermarketMixAndMatchPromotion = new SupermarketMixAndMatchPromotion();
				// Checked before any field is read, so a response without the array fails with
				// this message instead of yielding a half-filled object.
				if (!jsonObject.has("mixAndMatchPromotion")) {
					throw new Exception("Promotion array not found");
				}
				
				mSupermarketMixAndMatchPromotion.name = jsonObject.getString("name");
				mSupermarketMixAndMatchPromotion.description = jsonObject.getString("description");
				mSupermarketMixAndMatchPromotion.url = jsonObject.getString("url");
				mSupermarketMixAndMatchPromotion.totalNumOfPromotion = jsonObject.getInt("totalNumOfPromotion");
				mSupermarketMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(jsonObject.getJSONArray("mixAndMatchPromotion")));
				// Runs after every field is filled, so a response carrying an error entry fails as
				// a whole even though its data parsed.
				parseErrors(jsonObject.getJSONArray("errors"));
			}
		}

		@Override
		public void run() {
			// Holds the response being parsed so the catch block can inspect the one that failed.
			// It stays null if getResponses throws before the first iteration.
			String response = null;
			try {
				for (String _response : mFinder.getResponses()) {
                    response = _response;
					parseJSON(_response);
				}
				// Reached only when every response parsed. If getResponses yields nothing, the
				// loop never runs and onSuccess receives null.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mSupermarketMixAndMatchPromotion);
						}
					}
				});
			} catch (Exception _e) {
                // The raw failing response decides what is reported: a maintenance response is
                // wrapped as HybrisMaintenanceException, and any other failure passes through
                // unchanged.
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
