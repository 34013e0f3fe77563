package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionMagazine;
import com.talterio.android.hktvlib.bg.objects.occ.common.ContentImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for 'get-fashion-magazine'
 */
public class GetFashionMagazineParser extends HKTVParser {
	/**
	 * Interface for success and failure callback
	 */
	public interface Callback {
		/**
		 * If everything goes well, a List of deserialized FashionMagazine
		 * objects will be delivered via this function.
		 * 
		 * @param fm
		 *            List of deserialized FashionMagazine objects
		 */
		void onSuccess(List<FashionMagazine> fm);

		/**
		 * If something went wrong, the parser may catch an exception. This
		 * function will be called once it happens
		 * 
		 * @param e
		 *            caught exception during JSON deserialization
		 */
		void onFailure(Exception e);
	}

	private Object mLock = new Object();
	private Callback mCallback;
	/**
	 * Callbacks run on the thread that constructed this parser, which must have a Looper.
	 */
	private Handler mInternalHandler = new Handler();

	@Override
	public boolean parseLast(Bundle bundle) {
		return parseAll(bundle);
	}

	@Override
	public boolean parseAll(Bundle bundle) {
		try {
			// If the key is absent the method returns false and no callback fires.
			String JSON = getLastResponse(bundle, "get-fashion-magazine");
			new Thread(new Parser(JSON)).start();
		} catch (BundleKeyNotFoundException e) {
			return false;
		}
		return true;
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	private class Parser implements Runnable {
		/**
		 * The list is created with the Parser, so an empty "magazine" array still delivers an
		 * empty list to onSuccess, not null.
		 */
		private List<FashionMagazine> mFashionMagazines = new ArrayList<FashionMagazine>();
		private String mResponse;
		private Exception mException;

		public Parser(String response) {
			mResponse = response;
		}

		/**
		 * Parse the whole JSON object into a List of objects
		 * 
		 * @param jsonString
		 *            a valid JSON string which is deserializable
		 */
		private void parseJSON(String jsonString) {
			try {
				IndiaJSONObject jsonObject = new IndiaJSONObject(jsonString);

				// Magazines are appended one by one; on failure the partly filled list is left
				// behind and onFailure is reported instead.
				synchronized (mLock) {
					// Read and convert each of the magazines
					IndiaJSONArray magazines = jsonObject
							.getJSONArray("magazine");

					for (int index = 0; index < magazines.length(); index++) {
						mFashionMagazines.add(parseFashionMagazine(magazines
								.getJSONObject(index)));
					}
				}
			} catch (Throwable e) {
				throw rethrow(e);
			}
		}

		/**
		 * Parse for each magazine to be returned
		 * 
		 * @param input
		 *            Magazine object of this request
		 * @return a new FashionMagazine object with parsed and deserialized
		 *         data from input object
		 */
		private FashionMagazine parseFashionMagazine(IndiaJSONObject input) {
			FashionMagazine fm = new FashionMagazine();

			// "page" must be present and an int, and "banners" must be an array, or the whole
			// response fails.
			fm.page = input.getInt("page");
			fm.banners = parseContentImageComponents(input
					.getJSONArray("banners"));

			return fm;
		}

		private List<ContentImageComponent> parseContentImageComponents(
				IndiaJSONArray jsonArray) {
			// The ArrayList to be returned
			List<ContentImageComponent> components = new ArrayList<ContentImageComponent>();

			// Each banner needs an "image" object plus headline, content and clickThroughUrl; any
			// missing field fails the whole parse.
			for (int index = 0; index < jsonArray.length(); index++) {
				IndiaJSONObject jsonObject = jsonArray.getJSONObject(index);
				IndiaJSONObject _image = jsonObject.getJSONObject("image");

				// A new object to be added to the Array
				ContentImageComponent imageComponent = new ContentImageComponent();

				/*
				 * Extract the information from jsonObjects
				 */
				imageComponent.url = _image.getString("url");
				imageComponent.altText = _image.getString("altText");
				imageComponent.headline = jsonObject.getString("headline");
				imageComponent.content = jsonObject.getString("content");
				imageComponent.clickThroughUrl = jsonObject
						.getString("clickThroughUrl");

				components.add(imageComponent);
			}

			return components;
		}

		@Override
		public void run() {
			try {
				parseJSON(mResponse);
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mFashionMagazines);
						}
					}
				});
			} catch (Exception e) {
				// The raw response is checked for a maintenance payload before the parse error is
				// reported as-is.
				if (OCCExceptionHandler.isHybrisMaintenanceException(mResponse))
					mException = new HybrisMaintenanceException(
							OCCExceptionHandler.onHybrisError(mResponse));
				else
					mException = e;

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

		// Rethrows any throwable without wrapping it
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// Rethrows checked exceptions without wrapping, so run() still catches the original.
			throw (T) thrown;
		}
	}
}
