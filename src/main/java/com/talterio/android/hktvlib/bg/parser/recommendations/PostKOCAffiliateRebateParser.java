/*
 * Interprets the stored "post-affiliate-rebate" response as an outcome with no payload: the
 * Callback is told only whether the rebate post succeeded, or why it failed. parseAll reads the
 * response on the calling thread and parses it on a new Thread. The result is posted through
 * mInternalHandler, so the Callback runs on the thread that created the parser.
 */
package com.talterio.android.hktvlib.bg.parser.recommendations;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.dto.recommendations.PostKOCAffiliateRebateResponseDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

public class PostKOCAffiliateRebateParser extends HKTVParser {

	private static final String TAG = "PostKOCAffiliateRebateParser";

	private Handler mInternalHandler = new Handler();
	private Callback mCallback;

	public PostKOCAffiliateRebateParser() {

	}

	@Override
	public boolean parseAll (Bundle args) {

		try {
			String response = this.getLastResponse (args, "post-affiliate-rebate");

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

		return parseAll (args);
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
				final PostKOCAffiliateRebateResponseDto postKOCAffiliateResponseDto = GsonUtils.get().fromJson (this.mResponse, PostKOCAffiliateRebateResponseDto.class);

				getInternalHandler ().post (new Runnable () {
					@Override
					public void run () {

						if (getCallback () != null) {
							// Success requires both a parsed DTO and a non-null data field. A
							// reply that has a message but no data, for example, becomes a failure
							// whose exception text is that message.
							if (postKOCAffiliateResponseDto != null && postKOCAffiliateResponseDto.getData() != null) {
								getCallback().onSuccess();
							} else if (postKOCAffiliateResponseDto != null) {
								getCallback().onFailure(new Exception(postKOCAffiliateResponseDto.getMessage()));
							} else {

							    // Only reached when the response parsed to null.
							    getCallback().onFailure(new Exception("Unknow error"));
							}
						}
					}
				});
			} catch (Exception e) {
				// Hybris maintenance exception
				if (OCCExceptionHandler.isHybrisMaintenanceException (this.mResponse)) {
					// A maintenance reply in the raw response replaces the parse exception with a
					// HybrisMaintenanceException built from onHybrisError's result.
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
	 * onFailure covers both parse errors and well-formed responses without data, and runs on
	 * mInternalHandler's thread.
	 */
	public interface Callback {

		void onSuccess ();

		void onFailure (Exception e);
	}

	private Handler getInternalHandler () {

		return this.mInternalHandler;
	}

	private Callback getCallback () {

		return this.mCallback;
	}
}
