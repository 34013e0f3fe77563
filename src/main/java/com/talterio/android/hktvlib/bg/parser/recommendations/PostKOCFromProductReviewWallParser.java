/*
 * Reads the stored "create-post-from-product-review-wall" response, parses it as a
 * GetKOCResponseDto and passes its status and message to a Callback. parseAll fetches the response
 * on the calling thread and starts a Parser on a new Thread. Results are posted through
 * mInternalHandler, so the Callback runs on the Looper of the thread that constructed the parser.
 * A parsed response counts as success whatever its status, so callers must inspect the status
 * themselves.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.GetKOCResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class PostKOCFromProductReviewWallParser extends HKTVParser {

	private static final String TAG = "PostKOCFromProductReviewWallParser";

	private Handler mInternalHandler = new Handler();
	private Callback mCallback;

	public PostKOCFromProductReviewWallParser () {

	}

	@Override
	public boolean parseAll (Bundle args) {

		try {

			String response = this.getLastResponse (args, "create-post-from-product-review-wall");

			Parser parser = new Parser (response);
			Thread thread = new Thread (parser);
			thread.start ();

			// true only means the background parse started; a missing response key returns false
			// instead.
			return true;
		} catch (BundleKeyNotFoundException e) {
			return false;
		}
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
		private Exception 	mException;

		public Parser (String response) {

			this.mResponse = response;
		}

		@Override
		public void run () {

			try {
				final GetKOCResponseDto postKOCFromProductReviewWallResponseDto = GsonUtils.get().fromJson (this.mResponse, GetKOCResponseDto.class);

				getInternalHandler ().post (new Runnable () {
					@Override
					public void run () {

						if (getCallback () != null) {
							// Any non-null DTO goes to onSuccess with its raw status and message;
							// only a null parse result reports a failure here.
							if (postKOCFromProductReviewWallResponseDto != null) {
								getCallback().onSuccess(postKOCFromProductReviewWallResponseDto.getStatus(),
										postKOCFromProductReviewWallResponseDto.getMessage());
							} else if (postKOCFromProductReviewWallResponseDto != null) {
								getCallback().onFailure(new Exception(postKOCFromProductReviewWallResponseDto.getMessage()));
							} else {

								getCallback().onFailure(new Exception("Unknow error"));
							}
						}
					}
				});
			} catch (Exception e) {
				// Hybris maintenance exception
				if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse)) {
					// A maintenance reply turns the parse exception into a
					// HybrisMaintenanceException built from onHybrisError's result, and other
					// exceptions pass through unchanged.
					mException = new HybrisMaintenanceException(OCCExceptionHandler.onHybrisError(mResponse));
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
	 * Both methods run on mInternalHandler's thread; if no callback is set by then, the result is
	 * dropped.
	 */
	public interface Callback {

		void onSuccess (int status, String message);

		void onFailure (Exception e);
	}

	private Handler getInternalHandler () {

		return this.mInternalHandler;
	}

	private Callback getCallback () {

		return this.mCallback;
	}
}
