/*
 * Turns the stored "get-sku-recommendations" response into a source id and four product lists, and
 * delivers them through a Callback. parseAll reads the response on the calling thread and starts a
 * Parser on a new Thread, where Gson deserializes it. Success or failure is posted through
 * mInternalHandler, so the Callback runs on the thread that built the parser. The callback is read
 * only at delivery time; if none is set by then, the result is dropped.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetSkuRecommendationsResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.List;

public class GetSkuRecommendationsParser extends HKTVParser {

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the parser, so
	 * that thread must have one.
	 */
	private Handler mInternalHandler = new Handler();
	private Callback mCallback;

	public GetSkuRecommendationsParser() {
	}

	@Override
	public boolean parseAll (Bundle args) {

		// A missing response key returns false and starts no thread; true only means parsing
		// began, not that it succeeded.
		try {

			String response = this.getLastResponse (args, "get-sku-recommendations");

			Parser parser = new Parser (response);
			Thread thread = new Thread (parser);
			thread.start ();

			return true;
		} catch (BundleKeyNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean parseLast (Bundle args) {

		// Both entry points parse the same single stored response.
		return this.parseAll (args);
	}

	public void setCallback (Callback callback) {

		this.mCallback = callback;
	}

	/**
	 * mException carries the failure from the worker thread's catch block to the posted failure
	 * task.
	 */
	private class Parser implements Runnable {

		private String	mResponse;
		private Exception mException;

		public Parser (String response) {

			this.mResponse = response;
		}

		@Override
		public void run () {

			String sourceId = null;
			List<OCCProduct> sameBrandStoreCategorySkusOCCList = null;
			List<OCCProduct> sameCategorySkusOCCList = null;
			List<OCCProduct> personalizedSkusOCCList = null;
			List<OCCProduct> mabsSkusOCCList = null;

			try {
				GetSkuRecommendationsResponseDto getSkuRecommendationsResponse = GsonUtils.get().fromJson (this.mResponse, GetSkuRecommendationsResponseDto.class);

				// A null DTO still leads to onSuccess, with all five values null.
				if (getSkuRecommendationsResponse != null) {
					sourceId = getSkuRecommendationsResponse.getSourceId();
					sameBrandStoreCategorySkusOCCList = getSkuRecommendationsResponse.getSameBrandStoreCategorySkus();
					sameCategorySkusOCCList = getSkuRecommendationsResponse.getSameCategorySkus();
					personalizedSkusOCCList = getSkuRecommendationsResponse.getPersonalizedSkus();
					mabsSkusOCCList = getSkuRecommendationsResponse.getMabsSkusOCCList();
				}

				// Final copies let the anonymous Runnable capture values that are reassigned
				// above.
				final String finalSourceId = sourceId;
				final List<OCCProduct> finalSameBrandStoreCategorySkus = sameBrandStoreCategorySkusOCCList;
				final List<OCCProduct> finalSameCategorySkus = sameCategorySkusOCCList;
				final List<OCCProduct> finalPersonalizedSku = personalizedSkusOCCList;
				final List<OCCProduct> finalMabsSku = mabsSkusOCCList;
				getInternalHandler().post (new Runnable () {
					@Override
					public void run () {

						if (GetSkuRecommendationsParser.this.getCallback() != null) {
							GetSkuRecommendationsParser.this.getCallback ().onSuccess (finalSourceId, finalSameBrandStoreCategorySkus
								, finalSameCategorySkus, finalPersonalizedSku, finalMabsSku);
						}
					}
				});
			} catch (Exception e) {
				// Any parse exception is checked against the raw response: a maintenance reply
				// becomes a HybrisMaintenanceException built from onHybrisError's result, and
				// otherwise the original exception is reported.
				if (OCCExceptionHandler.isHybrisMaintenanceException (mResponse)) {
					mException = new HybrisMaintenanceException (OCCExceptionHandler.onHybrisError (mResponse));
				} else {

					this.mException = e;
				}

				getInternalHandler().post (new Runnable () {
					@Override
					public void run () {

						if (GetSkuRecommendationsParser.this.getCallback () != null) {
							GetSkuRecommendationsParser.this.getCallback ().onFailure (Parser.this.mException);
						}
					}
				});
			}
		}
	}

	public interface Callback {

		void onSuccess (String sourceId, List<OCCProduct> sameBrandStoreCategorySkus, List<OCCProduct> sameCategorySkus, List<OCCProduct> personalizedSkus, List<OCCProduct> mabsSkuList);

		void onFailure (Exception e);
	}

	private Handler getInternalHandler () {

		return this.mInternalHandler;
	}

	private Callback getCallback () {

		return this.mCallback;
	}
}
