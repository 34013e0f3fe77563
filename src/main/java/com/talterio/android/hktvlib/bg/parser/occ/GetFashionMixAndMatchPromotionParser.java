/*
 * Turns one or more cached 'get-fashion-mix-and-match-promotion' responses into a
 * FashionMixAndMatchPromotion on a background thread and reports the outcome through Callback.
 * parseAll and parseLast differ only in the flag handed to Finder. Each starts a Parser thread
 * that parses every response Finder yields, then posts onSuccess or onFailure through
 * mInternalHandler.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMixAndMatchPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.ThresholdPromotion;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.parser.occ.shared.ThresholdPromotionParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;

import java.util.ArrayList;
import java.util.List;

public class GetFashionMixAndMatchPromotionParser extends HKTVParser {
	public interface Callback {
		void onSuccess(FashionMixAndMatchPromotion fmamp);

		void onFailure(Exception e);
	}

	/**
	 * Serializes the parseJSON bodies of all Parser threads started by this instance, so two
	 * parses never run their field reads at the same time.
	 */
	private Object mLock = new Object();
	private Callback mCallback;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
	 * both callbacks run on that thread instead of the parsing thread.
	 */
	private Handler mInternalHandler = new Handler();

	@Override
	public boolean parseAll(Bundle bundle) {
		// Any exception while building the Finder or starting the thread returns false, and no
		// callback fires in that case.
		try {
			Finder finder = null;
			finder = new Finder(bundle, "get-fashion-mix-and-match-promotion",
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
					"get-fashion-mix-and-match-promotion", false);

			new Thread(new Parser(finder)).start();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public void setCallback(Callback callback) {
		// Read only when a posted result is delivered, so a callback set after parseAll still
		// receives it; a null callback drops the result.
		mCallback = callback;
	}

	private class Parser implements Runnable {
		private Finder mFinder;
		private FashionMixAndMatchPromotion mFashionMixAndMatchPromotion;
		private Exception mException;

		public Parser(Finder finder) {
			this.mFinder = finder;
		}

		/**
		 * Each call replaces the previous result with a new object, so when Finder yields several
		 * responses only the last one parsed reaches onSuccess.
		 */
		private void parseJSON(String input) throws Exception {
			IndiaJSONObject jsonObject = new IndiaJSONObject(input);

			synchronized (mLock) {
				mFashionMixAndMatchPromotion = new FashionMixAndMatchPromotion();

				// Rejects a response lacking the array before any other field is read; the thrown
				// Exception reaches onFailure through run.
				if (jsonObject.has("mixAndMatchPromotion") == false) {
					throw new Exception("Promotion array not found");
				}

				mFashionMixAndMatchPromotion.name = jsonObject
						.getString("name");
				mFashionMixAndMatchPromotion.description = jsonObject
						.getString("description");
				mFashionMixAndMatchPromotion.url = jsonObject.getString("url");
				mFashionMixAndMatchPromotion.totalNumOfPromotion = jsonObject
						.getInt("totalNumOfPromotion");

				// Appends one ThresholdPromotion per JSON object, in array order.
				mFashionMixAndMatchPromotion.mixAndMatchPromotion
						.addAll(parseMixAndMatchPromotion(jsonObject
								.getJSONArray("mixAndMatchPromotion")));
			}
		}

		private List<ThresholdPromotion> parseMixAndMatchPromotion(
				IndiaJSONArray promotions) {
			List<ThresholdPromotion> outputs = new ArrayList<ThresholdPromotion>();

			for (int i = 0; i < promotions.length(); i++) {
				ThresholdPromotion tps = ThresholdPromotionParser.parse(promotions.getJSONObject(i));
				
				outputs.add(tps);
			}

			return outputs;
		}

		@Override
		public void run() {
			// Holds the response being parsed so the failure branch inspects the one that failed;
			// it stays null if getResponses throws first.
			String response = null;
			try {
				for (String _response : mFinder.getResponses()) {
					response = _response;
					parseJSON(response);
				}

				// With no responses from Finder, parseJSON never runs and onSuccess receives null.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onSuccess(mFashionMixAndMatchPromotion);
					}
				});
			} catch (Exception e) {
				// A maintenance response becomes a HybrisMaintenanceException built from that same
				// response; any other failure is passed on unchanged.
				if (OCCExceptionHandler.isHybrisMaintenanceException(response))
					mException = new HybrisMaintenanceException(
							OCCExceptionHandler.onHybrisError(response));
				else
					mException = e;

				// mException is a field so this posted Runnable can read it after run has
				// returned.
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
