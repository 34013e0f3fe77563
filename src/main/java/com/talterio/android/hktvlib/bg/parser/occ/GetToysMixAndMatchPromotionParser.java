/*
 * Parses toys-and-books mix-and-match promotion responses on a background thread into a
 * ToysMixAndMatchPromotion delivered through a Callback. parseAll or parseLast creates a Finder
 * for the bundle and starts a Parser thread. The Parser reads the header fields and maps each
 * promotion entry through ThresholdPromotionParser. It posts the outcome to the thread that
 * created this instance through mInternalHandler.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ToysMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetToysMixAndMatchPromotionParser extends HKTVParser {
	private Object mLock = new Object();
	/**
	 * Tied to the Looper of the thread constructing this parser; callbacks are posted there.
	 */
	private Handler mInternalHandler = new Handler();
	private Callback mCallback;
	
	public interface Callback {
		public void onSuccess(ToysMixAndMatchPromotion _ToysMixAndMatchPromotion);
		public void onFailure(Exception _Exception);
	}
	
	@Override
	public boolean parseAll(Bundle _Bundle) {
		try {
			// Any exception here is swallowed and reported as false, with no callback. parseLast
			// passes false instead of true as the last argument.
			Finder finder = new Finder(_Bundle, "get-toysnbooks-mix-and-match-promotion", true);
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
			Finder finder = new Finder(_Bundle, "get-toysnbooks-mix-and-match-promotion", false);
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
		private ToysMixAndMatchPromotion mToysMixAndMatchPromotion;
		private Exception mException;
		
		public Parser(Finder _Finder) {
			mFinder = _Finder;
		}

		/**
		 * One ThresholdPromotion per element, in array order; an empty array gives an empty list.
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
				// A new object for each response, so only the final response's data reaches the
				// callback.
				mToysMixAndMatchPromotion = new ToysMixAndMatchPromotion();
				// Guarded before reading fields so a response lacking the array fails with a clear
				// message.
				if (!jsonObject.has("mixAndMatchPromotion")) {
					throw new Exception("Promotion array not found");
				}
				
				mToysMixAndMatchPromotion.name = jsonObject.getString("name");
				mToysMixAndMatchPromotion.description = jsonObject.getString("description");
				mToysMixAndMatchPromotion.url = jsonObject.getString("url");
				mToysMixAndMatchPromotion.totalNumOfPromotion = jsonObject.getInt("totalNumOfPromotion");
				// No errors array is read here, so a response succeeds as long as every required
				// field parses.
				mToysMixAndMatchPromotion.mixAndMatchPromotion.addAll(parseMixAndMatchPromotion(jsonObject.getJSONArray("mixAndMatchPromotion")));
			}
		}

		@Override
		public void run() {
			// Holds the response currently being parsed so a failure can be checked for
			// maintenance; null if none was reached.
			String response = null;
			try {
				for (String _response : mFinder.getResponses()) {
                    response = _response;
					parseJSON(_response);
				}
				// Runs after every response parsed; with no responses, onSuccess is given null.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mToysMixAndMatchPromotion);
						}
					}
				});
			} catch (Exception _e) {
                // Maintenance responses are reported as HybrisMaintenanceException; other failures
                // keep their original exception.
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
