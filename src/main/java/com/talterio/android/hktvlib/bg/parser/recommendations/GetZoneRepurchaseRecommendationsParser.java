/*
 * Parses the stored "get-zone-repurchase-recommendations" response into a
 * GetRepurchaseRecommendationsResponseDto and hands the whole DTO to a Callback. parseAll reads
 * the response on the calling thread and starts a Parser on a new Thread. Success and failure are
 * both posted through mInternalHandler, so they reach the Callback on the thread that constructed
 * the parser.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetRepurchaseRecommendationsResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class GetZoneRepurchaseRecommendationsParser extends HKTVParser {

	private final Handler mInternalHandler = new Handler();
	private Callback mCallback;

	public GetZoneRepurchaseRecommendationsParser() {
		// Required empty public constructor
	}

	@Override
	public boolean parseAll (Bundle args) {

		try {
			String response = this.getLastResponse (args, "get-zone-repurchase-recommendations");

			Parser parser = new Parser (response);
			Thread thread = new Thread (parser);
			// Returning true after start only means the background parse was launched, not that it
			// succeeded.
			thread.start ();
		} catch (BundleKeyNotFoundException e) {
			return false;
		}

		return true;
	}

	@Override
	public boolean parseLast (Bundle args) {

		return this.parseAll (args);
	}

	public void setCallback (GetZoneRepurchaseRecommendationsParser.Callback callback) {
		this.mCallback = callback;
	}

	private class Parser implements Runnable {

		private final String mResponse;
		private Exception mException;

		public Parser (String response) {

			this.mResponse = response;
		}

		@Override
		public void run () {

			try {
				final GetRepurchaseRecommendationsResponseDto dto = GsonUtils.get().fromJson (this.mResponse, GetRepurchaseRecommendationsResponseDto.class);

				getInternalHandler ().post (new Runnable () {
					@Override
					public void run () {
						// dto is not checked for null here, so onSuccess may receive null and
						// callers must handle it.
						if (getCallback () == null) return;
						getCallback ().onSuccess (dto);
					}
				});
			} catch (Exception e) {
				// Hybris maintenance exception
				if (OCCExceptionHandler.isHybrisMaintenanceException (this.mResponse)) {
					// A maintenance reply in the raw response turns any parse exception into a
					// HybrisMaintenanceException, while other exceptions pass through as thrown.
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
	 * Both methods run on mInternalHandler's thread, and nothing is delivered if no callback is
	 * set by then.
	 */
	public interface Callback {
		void onSuccess (GetRepurchaseRecommendationsResponseDto dto);
		void onFailure (Exception e);
	}

	private Handler getInternalHandler () {

		return this.mInternalHandler;
	}

	private Callback getCallback () {

		return this.mCallback;
	}
}
