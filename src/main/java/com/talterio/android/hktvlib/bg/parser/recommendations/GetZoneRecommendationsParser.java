/*
 * Deserializes the stored "get-zone-recommendations" response into a source id and a list of zone
 * categories, and reports them through a Callback. parseAll fetches the response on the caller's
 * thread and hands it to a Parser running on a new Thread. The outcome is posted through
 * mInternalHandler, so Callback methods run on the thread that created the parser.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetZoneRecommendationsResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.recommendations.ZoneRecommendationCategory;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.List;

public class GetZoneRecommendationsParser extends HKTVParser {

	private Handler mInternalHandler = new Handler();
	private Callback mCallback;

	public GetZoneRecommendationsParser() {
		// Required empty public constructor
	}


	@Override
	public boolean parseAll (Bundle args) {

		try {
			String response = this.getLastResponse (args, "get-zone-recommendations");

			Parser parser = new Parser (response);
			Thread thread = new Thread (parser);
			thread.start ();
		} catch (BundleKeyNotFoundException e) {
			// Reached when the response key is absent, so no thread is started.
			return false;
		}

		return true;
	}

	@Override
	public boolean parseLast (Bundle args) {

		return this.parseAll (args);
	}

	public void setCallback (Callback callback) {

		this.mCallback = callback;
	}

	private class Parser implements Runnable {

		private String		mResponse;
		private Exception	mException;

		public Parser (String response) {

			this.mResponse = response;
		}

		@Override
		public void run () {

			try {
				final GetZoneRecommendationsResponseDto dto = GsonUtils.get().fromJson (this.mResponse, GetZoneRecommendationsResponseDto.class);

				getInternalHandler ().post (new Runnable () {
					@Override
					public void run () {

						if (getCallback () != null) {
							// A null DTO is still reported as success, with both arguments null.
							if (dto != null) {
								getCallback ().onSuccess (dto.getMuidSourceId (), dto.getCategories ());
							} else {
								getCallback ().onSuccess (null, null);
							}
						}
					}
				});
			} catch (Exception e) {
				// Hybris maintenance exception
				if (OCCExceptionHandler.isHybrisMaintenanceException (this.mResponse)) {
					// When the raw response is a maintenance reply, the parse error is replaced by
					// a HybrisMaintenanceException carrying onHybrisError's result.
					mException = new HybrisMaintenanceException (OCCExceptionHandler.onHybrisError (this.mResponse));
				} else {
					mException = e;
				}

				getInternalHandler ().post (new Runnable () {
					@Override
					public void run () {

						if (getCallback () != null) {
							getCallback ().onFailure (Parser.this.mException);
						}
					}
				});
			}
		}
	}

	/**
	 * onSuccess receives the DTO's muid source id and categories unchanged, and both methods run
	 * on mInternalHandler's thread.
	 */
	public interface Callback {

		void onSuccess (String muidSourceId, List<ZoneRecommendationCategory> categories);

		void onFailure (Exception e);
	}

	private Handler getInternalHandler () {

		return this.mInternalHandler;
	}

	private Callback getCallback () {

		return this.mCallback;
	}
}
