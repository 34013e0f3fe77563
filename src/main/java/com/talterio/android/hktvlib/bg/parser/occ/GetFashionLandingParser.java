package com.talterio.android.hktvlib.bg.parser.occ;

import android.os.Bundle;
import android.os.Handler;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLanding;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLanding.MainCat;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.ui.BundleKeyNotFoundException;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for 'get-fashion-landing'
 */
public class GetFashionLandingParser extends HKTVParser {
	/**
	 * Interface for success and failure callback
	 */
	public interface Callback {
		/**
		 * If everything goes well, a deserialized FashionLanding object will be
		 * delivered via this function.
		 * 
		 * @param fl
		 *            deserialized FashionLanding object
		 */
		void onSuccess(FashionLanding fl);

		/**
		 * If something went wrong, the parser may catch an exception. This
		 * function will be called once it happens
		 * 
		 * @param e
		 *            caught exception during JSON deserialization
		 */
		void onFailure(Exception e);
	}

	/**
	 * Guards the parsed result while a worker thread fills it; each parseAll or parseLast call
	 * starts its own Parser thread on this same lock.
	 */
	private Object mLock = new Object();
	private Callback mCallback;
	/**
	 * Created on the thread that builds this parser, so that thread needs a Looper; callbacks are
	 * posted back to it rather than run on the worker thread.
	 */
	private Handler mInternalHandler = new Handler();

	@Override
	public boolean parseLast(Bundle bundle) {
		// The landing response is read as a single last response, so parseLast and parseAll behave
		// the same.
		return parseAll(bundle);
	}

	@Override
	public boolean parseAll(Bundle bundle) {
		try {
			// A missing "get-fashion-landing" key makes this method return false without starting
			// a thread, and no callback ever fires.
			String JSON = getLastResponse(bundle, "get-fashion-landing");
			// Parsing runs off the calling thread; the true returned here only means the thread
			// started, and the outcome comes later through the Callback.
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
		private FashionLanding mFashionLanding;
		private String mResponse;
		private Exception mException;

		public Parser(String response) {
			mResponse = response;
		}

		/**
		 * Parse the whole JSON object
		 * 
		 * @param jsonString
		 *            a valid JSON string which is deserializable
		 */
		private void parseJSON(String jsonString) {
			try {
				IndiaJSONObject jsonObject = new IndiaJSONObject(jsonString);

				// Each field is assigned in turn under the lock, so a failure partway leaves a
				// partly filled FashionLanding that is never delivered, because run() reports
				// onFailure instead.
				synchronized (mLock) {
					mFashionLanding = new FashionLanding();

					/*
					 * Separate parsing routine for every field
					 */
					mFashionLanding.imageSliders = parseImageSliders(jsonObject
							.getJSONArray("imageSlider"));
					mFashionLanding.famousBrands = parseFamousBrands(jsonObject
							.getJSONArray("famousBrand"));
					mFashionLanding.banner = parseBanner(jsonObject
							.getJSONObject("banner"));
					mFashionLanding.mainCats = parseMainCats(jsonObject
							.getJSONArray("mainCat"));
					mFashionLanding.koreanStores = parseStoresAndPromotions(jsonObject
							.getJSONArray("koreanStores"));
					mFashionLanding.japanStores = parseStoresAndPromotions(jsonObject
							.getJSONArray("japanStores"));
					mFashionLanding.promotions = parseStoresAndPromotions(jsonObject
							.getJSONArray("promotions"));
				}
			} catch (Throwable e) {
				// Passes the original exception through unchanged, so run() sees the real parse
				// error rather than a wrapper.
				throw rethrow(e);
			}
		}

		/**
		 * @param jsonArray
		 * @return list of LandingImageComponent
		 */
		private List<LandingImageComponent> parseImageSliders(
				IndiaJSONArray jsonArray) {
			// The ArrayList to be returned
			List<LandingImageComponent> imageComponents = new ArrayList<LandingImageComponent>();

			// An empty array gives an empty list, not null.
			for (int index = 0; index < jsonArray.length(); index++) {
				IndiaJSONObject jsonObject = jsonArray.getJSONObject(index);
				// Each slider entry must have a nested "image" object; url and altText are read
				// from it, while bgColor and clickThroughUrl sit on the entry itself.
				IndiaJSONObject _image = jsonObject.getJSONObject("image");

				// A LandingImageComponent to be added to the ArrayList
				LandingImageComponent imageComponent = new LandingImageComponent();

				/*
				 * Extract the information from jsonObject
				 */
				// image.url
				imageComponent.url = _image.getString("url");
				// image.altText
				imageComponent.altText = _image.getString("altText");
				// bgColor
				imageComponent.bgColor = jsonObject.getString("bgColor");
				// clickThroughUrl
				imageComponent.clickThroughUrl = jsonObject
						.getString("clickThroughUrl");

				imageComponents.add(imageComponent);
			}

			return imageComponents;
		}

		/**
		 * @param jsonArray
		 * @return list of ImageComponent
		 */
		private List<ImageComponent> parseFamousBrands(IndiaJSONArray jsonArray) {
			// The ArrayList to be returned
			List<ImageComponent> imageComponents = new ArrayList<ImageComponent>();

			for (int index = 0; index < jsonArray.length(); index++) {
				IndiaJSONObject jsonObject = jsonArray.getJSONObject(index);
				// Brand entries carry no bgColor, which is why these become ImageComponent rather
				// than LandingImageComponent.
				IndiaJSONObject _image = jsonObject.getJSONObject("image");

				// An ImageComponent to be added to the ArrayList
				ImageComponent imageComponent = new ImageComponent();

				/*
				 * Extract the information from jsonObject
				 */
				imageComponent.url = _image.getString("url");
				imageComponent.altText = _image.getString("altText");
				imageComponent.clickThroughUrl = jsonObject
						.getString("clickThroughUrl");

				imageComponents.add(imageComponent);
			}

			return imageComponents;
		}

		private LandingImageComponent parseBanner(IndiaJSONObject jsonObject) {
			// The banner is a single object with the same shape as one imageSlider entry.
			IndiaJSONObject _image = jsonObject.getJSONObject("image");
			LandingImageComponent imageComponent = new LandingImageComponent();

			/*
			 * Extract the information from jsonObject
			 */
			imageComponent.url = _image.getString("url");
			imageComponent.altText = _image.getString("altText");
			imageComponent.bgColor = jsonObject.getString("bgColor");
			imageComponent.clickThroughUrl = jsonObject
					.getString("clickThroughUrl");

			return imageComponent;
		}

		private List<MainCat> parseMainCats(IndiaJSONArray jsonArray) {
			// The ArrayList to be returned
			List<MainCat> mainCats = new ArrayList<MainCat>();

			// Variable to cache JSONArray.length() for code readability
			int length = jsonArray.length();

			for (int index = 0; index < length; index++) {
				IndiaJSONObject mainCat = jsonArray.getJSONObject(index);
				// The cover image is two levels deep, under cover.image, while the promotion image
				// is one level down, under promotion.image.
				IndiaJSONObject cover = mainCat.getJSONObject("cover")
						.getJSONObject("image");
				IndiaJSONObject promotion = mainCat.getJSONObject("promotion");
				IndiaJSONObject promotionImage = promotion
						.getJSONObject("image");

				// The MainCat to be added to the ArrayList
				MainCat mMainCat = new MainCat();

				/*
				 * Extract the information from mainCat
				 */
				mMainCat.mainCatCode = mainCat.getString("mainCatCode");
				mMainCat.coverUrl = cover.getString("url");
				mMainCat.coverAltText = cover.getString("altText");
				mMainCat.promotionUrl = promotionImage.getString("url");
				mMainCat.promotionAltText = promotionImage.getString("altText");
				mMainCat.promotionName = promotion.getString("name");
				mMainCat.promotionClickThroughUrl = promotion
						.getString("clickThroughUrl");

				mainCats.add(mMainCat);
			}

			return mainCats;
		}

		/**
		 * @param jsonArray
		 * @return list of NameImageComponent
		 */
		private List<NameImageComponent> parseStoresAndPromotions(
				IndiaJSONArray jsonArray) {
			// The ArrayList to be returned
			List<NameImageComponent> imageComponents = new ArrayList<NameImageComponent>();

			// The Korean stores, Japan stores and promotions arrays share this shape: name and
			// clickThroughUrl on the entry, with url and altText under "image".
			for (int index = 0; index < jsonArray.length(); index++) {
				IndiaJSONObject jsonObject = jsonArray.getJSONObject(index);
				IndiaJSONObject _image = jsonObject.getJSONObject("image");

				// A NameImageComponent to be added to the ArrayList
				NameImageComponent imageComponent = new NameImageComponent();

				/*
				 * Extract the information from jsonObject
				 */
				imageComponent.url = _image.getString("url");
				imageComponent.altText = _image.getString("altText");
				imageComponent.name = jsonObject.getString("name");
				imageComponent.clickThroughUrl = jsonObject
						.getString("clickThroughUrl");

				imageComponents.add(imageComponent);
			}

			return imageComponents;
		}

		@Override
		public void run() {
			try {
				parseJSON(mResponse);
				// The result is handed to the handler thread only after parseJSON has fully
				// finished; mCallback is read at delivery time, so a callback set after parseAll
				// still receives it.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mFashionLanding);
						}
					}
				});
			} catch (Exception e) {
				// A maintenance payload makes the object parse fail, so the raw response is
				// checked here and reported as a HybrisMaintenanceException in place of the JSON
				// error.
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
			// The unchecked cast lets a checked Throwable escape a method that declares none; the
			// RuntimeException return type exists only so callers can write "throw rethrow(e)".
			throw (T) thrown;
		}
	}
}
