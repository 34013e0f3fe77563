/*
 * Fetches the pet-care landing response on a background thread, converts its JSON into a
 * PetCareLanding, and reports the result to a registered Callback. parseAll builds a Finder and
 * starts a thread that runs Parser. Parser.run reads the response and calls parseJSON, which fills
 * each landing section through a dedicated helper. It then posts onSuccess or onFailure to
 * mInternalHandler, so callbacks run on the thread whose Looper that Handler was bound to. That is
 * the thread that constructed this parser, and it must have a Looper for Handler() to be created.
 * Some helpers return null or skip entries on bad data, while others let the failure propagate and
 * fail the whole landing.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talterio.android.hktvlib.bg.api.OCCExceptionHandler;
import com.talterio.android.hktvlib.bg.api.helper.LandingParserHelper;
import com.talterio.android.hktvlib.bg.dto.occ.AdvancePromotionDto;
import com.talterio.android.hktvlib.bg.dto.occ.TopCategoriesPagesDto;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.StoreVoucherDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreLogo;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.PetCareLanding;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStores;
import com.talterio.android.hktvlib.bg.objects.occ.PremiumStoresContent;
import com.talterio.android.hktvlib.bg.objects.occ.PromotedSku;
import com.talterio.android.hktvlib.bg.objects.occ.StoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.StoreVouchers;
import com.talterio.android.hktvlib.bg.objects.occ.VoucherContent;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.LandingImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.ThankfulTopTenImageComponent;
import com.talterio.android.hktvlib.bg.parser.HKTVParser;
import com.talterio.android.hktvlib.bg.utils.commons.GsonUtils;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONArray;
import com.talterio.android.hktvlib.bg.utils.commons.IndiaJSON.IndiaJSONObject;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPetCareLandingParser extends HKTVParser {
	
	/**
	 * Receives exactly one of the two methods per started parse, on the handler's thread;
	 * onFailure gets either the original exception or a HybrisMaintenanceException built from the
	 * response body.
	 */
	public interface Callback {
		void onSuccess(PetCareLanding petCareLanding);
		void onFailure(Exception e);
	}

	/**
	 * Runs one fetch-and-parse pass on a worker thread; each instance owns its own result and
	 * exception, so parallel parses do not overwrite each other's output.
	 */
	private class Parser implements Runnable {
		
		private Finder mFinder;
		/**
		 * Kept in a field rather than a local so the Runnable posted from the catch block can read
		 * it after run() returns.
		 */
		private Exception mException;
		/**
		 * Written inside parseJSON under mLock and read later by the posted success Runnable.
		 */
		private PetCareLanding mPetCareLanding;
		
		public Parser(Finder finder) {
			super();
			this.mFinder = finder;
		}
		
		@Override
		public void run() {
			// Starts as an empty string rather than null so the maintenance check in the catch
			// block always has text to inspect, even when getResponse itself throws.
			String content = "";
			
			try {
				content = mFinder.getResponse();
				parseJSON(content);
				// Delivery is posted rather than called directly so the callback runs on the
				// handler's thread; mCallback is read when the Runnable executes, so the callback
				// set at that moment is the one notified, and a null callback means the result is
				// dropped silently.
				mInternalHandler.post(new Runnable(){
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onSuccess(mPetCareLanding);
					}
				});
			} catch (Exception e) {
				// The decision is based on the raw response text, not on the exception type, so a
				// maintenance page that fails JSON parsing or trips parseErrors is reported as a
				// HybrisMaintenanceException instead of the parse error.
				if(OCCExceptionHandler.isHybrisMaintenanceException(content)) {
					String errorMsg = OCCExceptionHandler.onHybrisError(content);
					mException = new HybrisMaintenanceException(errorMsg);
				} else {
					mException = e;
				}
				
				mInternalHandler.post(new Runnable(){
					@Override
					public void run() {
						if (mCallback != null)
							mCallback.onFailure(mException);
					}
				});
			}
		}
		
		/**
		 * Sections read without a has() guard are required input; sections guarded by has() are
		 * optional and leave the corresponding PetCareLanding field at its default when absent.
		 */
		private void parseJSON(String input) throws JSONException {
			IndiaJSONObject object = new IndiaJSONObject(input);

			// mLock belongs to the outer parser, so if parseAll is called again before an earlier
			// pass finishes, the two worker threads run parseJSON one after the other rather than
			// interleaved.
			synchronized (mLock) {
				// A fresh object is built on every pass, so nothing from an earlier response leaks
				// into this one.
				mPetCareLanding = new PetCareLanding();
				mPetCareLanding.imageSliders = parseImageSliders(object.getJSONArray("imageSlider"));
				mPetCareLanding.famousBrands = parseFamousBrands(object.getJSONArray("famousBrand"));
				mPetCareLanding.recommendBrands = parseRecommendBrands(object.getJSONArray("recommendBrands"));
				mPetCareLanding.bestDeals = parseBestDeals(object.getJSONObject("bestDeals"));
				mPetCareLanding.promotedTop10 = parseThankfulTopTen(object.getJSONObject("promotedTop10"));
				mPetCareLanding.allPromotions = parseAllPromotions(object.getJSONArray("allPromotion"));
				mPetCareLanding.merchanicsReviews = parseMechanicReview(object.getJSONArray("mechanicsReview"));
				mPetCareLanding.topProductsQuery = object.getString("topProductsQuery");
				if (object.has("dailyStore")) {
					mPetCareLanding.storesOfTheDay = parseDailyStore(object.getJSONObject("dailyStore"));
				}
                // mechanicsBanner and O2OBanner share the same JSON shape and the same helper, so
                // both produce LandingCampaignBanner objects.
                if (object.has("mechanicsBanner")) {
                    mPetCareLanding.mLandingMechanicBanner = parseMechanicBanner(object.getJSONObject("mechanicsBanner"));
                }
                if (object.has("O2OBanner")) {
                    mPetCareLanding.mO2OBanner = parseMechanicBanner(object.getJSONObject("O2OBanner"));
                }
                if (object.has("imageSliderBSection")) {
                    mPetCareLanding.imageBSliders = parseBImageSliders(object.getJSONArray("imageSliderBSection"));
                }
                if (object.has("mechanicsReviewbgColor")) {
                    mPetCareLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(object.getString("mechanicsReviewbgColor"));
                }
                // Unlike the sections above, premium stores, store vouchers and the advance
                // promotion box return null on unusable data instead of failing the whole parse;
                // the callers must handle those null fields.
                mPetCareLanding.premiumStores = parsePremiumStores(object.getJSONObject("premiumStores"));
                mPetCareLanding.mStoreVouchers = parseStoreVoucher(object.getJSONObject("promotedStoresVoucher"));
                mPetCareLanding.mAdvancePromotion = parseAdvancePromotion(object.getJSONObject("advancePromotionBox"));
				mPetCareLanding.messageBanner = parseMessageBanner(object.getJSONArray("messageBannerSlider"));
				mPetCareLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(object.getJSONArray("personalizedCardSlider"));
                mPetCareLanding.mMechanicDivider = parseMechanicDivider(object.getJSONObject("mechanicsDivider"));
                if (object.has("blogContent")) {
                	mPetCareLanding.blogContent = parseBlogContent(object.getJSONObject("blogContent"));
				}
                // A second pass over the full input text with Gson is used only for
                // topCategoriesPages, in addition to the manual IndiaJSON walk used for every
                // other field.
                TopCategoriesPagesDto dto = GsonUtils.get().fromJson(input, TopCategoriesPagesDto.class);
                mPetCareLanding.topCategoriesPages = dto.getTopCategoriesPages();
				// Runs last, so a response that carries any error entry fails even after every
				// section has parsed; the IllegalStateException thrown there reaches the catch in
				// run() and becomes onFailure.
				parseErrors(object.getJSONArray("errors"));
			}
		}

		/**
		 * Any failure, including a Gson mapping error or a failing toAdvancePromotion conversion,
		 * yields null, so a malformed promotion box never fails the landing.
		 */
		private AdvancePromotion parseAdvancePromotion(IndiaJSONObject json) {
			try{
				AdvancePromotionDto dto = new AdvancePromotionDto();
				// The Gson result replaces the instance created on the previous line, and
				// toAdvancePromotion converts the DTO into the model object.
				dto = GsonUtils.get().fromJson(json.toString(), AdvancePromotionDto.class);
				return dto.toAdvancePromotion();
			}catch (Exception e){
				return null;
			}
		}

		/**
		 * Each element is mapped with Gson and null results are skipped; if any element throws,
		 * the whole list becomes null rather than a partial list, and the error is logged.
		 */
		private List<MessageBanner> parseMessageBanner(IndiaJSONArray array) {
			try {
				List<MessageBanner> messageBanners = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					IndiaJSONObject object = array.getJSONObject(i);
					MessageBanner banner = GsonUtils.get().fromJson(object.toString(), MessageBanner.class);
					if (banner != null) {
						messageBanners.add(banner);
					}
				}
				return messageBanners;
			} catch (Exception e) {
				LogUtils.e(TAG, "parseMessageBanner catch e=" + e.toString());
				return null;
			}
		}

		/**
		 * A null array or an empty array passes; the first non-null entry throws with its message
		 * text, so later entries are never examined.
		 */
		private void parseErrors(IndiaJSONArray array) {
			if (array != null) {
				IndiaJSONObject error = null;
				for (int i=0, len=array.length(); i<len; i++) {
					error = array.getJSONObject(i);
					if (error != null) {
						throw new IllegalStateException(error.getString("message"));
					}
				}
			}
		}
		
		/**
		 * Every entry must carry an image object, because there is no null check before its fields
		 * are read; the same helper also builds each premium store's slider.
		 */
		private List<LandingImageComponent> parseImageSliders(IndiaJSONArray array) {
			List<LandingImageComponent> items = new ArrayList<>();
			
			for (int i=0, len=array.length(); i<len; i++) {
				IndiaJSONObject object = array.getJSONObject(i);
				IndiaJSONObject imgObject = object.getJSONObject("image");
				LandingImageComponent item = new LandingImageComponent();
				
				item.url = imgObject.getString("url");
				item.altText = imgObject.getString("altText");
				item.bgColor = object.getString("bgColor");
				item.clickThroughUrl = object.getString("clickThroughUrl");
				item.mMabsRefId = object.getString("mabsRefId");
				items.add(item);
			}
			
			return items;
		}

        /**
         * Unlike parseImageSliders, an entry whose image is null or has no url key is skipped
         * instead of added. For example, three entries where the second lacks image.url produce a
         * two-item list.
         */
        private List<ImageComponent> parseBImageSliders(IndiaJSONArray array) {
            List<ImageComponent> items = new ArrayList<>();
            for (int i=0, len=array.length(); i<len; i++) {
                IndiaJSONObject object = array.getJSONObject(i);
                IndiaJSONObject imgObject = object.getJSONObject("image");
                ImageComponent item = new ImageComponent();
				if (imgObject != null && imgObject.has("url")) {
					item.url = imgObject.getString("url");
					item.altText = imgObject.getString("altText");
					item.clickThroughUrl = object.getString("clickThroughUrl");
					item.mMabsRefId = object.getString("mabsRefId");

					items.add(item);
				}
            }
            return items;
        }

        /**
         * The banner data sits one level down under the landingCampaignBannner key; the image,
         * both buttons and mabsRefId are all read without null checks.
         */
        private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject bannnerJson) {
            IndiaJSONObject object = bannnerJson.getJSONObject("landingCampaignBannner");
            LandingCampaignBanner banner = new LandingCampaignBanner();
            banner.showBanner = object.getBoolean("showBanner");
            banner.showButton = object.getBoolean("showButton");
            banner.image = parseMechanicBannerImage(object.getJSONObject("image"));
            banner.upperButton = parserMechanicBannerButton(object.getJSONObject("upperButton"));
            banner.lowerButton = parserMechanicBannerButton(object.getJSONObject("lowerButton"));

			banner.mabsRefId = object.getString("mabsRefId");
			return banner;
        }

        /**
         * Only the click-through URL is copied into a button; no other button properties are read
         * from the JSON.
         */
        private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject object) {
            LandingCampaignBanner.BannerButton button = new LandingCampaignBanner.BannerButton();
            button.clickThroughUrl = object.getString("clickThroughUrl");
            return button;
        }

        private ImageComponent parseMechanicBannerImage(IndiaJSONObject object) {
            ImageComponent item = new ImageComponent();
            item.url = object.getString("url");
            item.altText = object.getString("altText");
            item.clickThroughUrl = object.getString("clickThroughUrl");
            return item;
        }

        /**
         * Accepts colours with or without a leading '#'. For example, "FF0000" becomes "#FF0000",
         * and Color.parseColor returns 0xFFFF0000, which is opaque red. If parsing fails, for an
         * unknown name or a null string, the exception is logged and 0 is returned, which is fully
         * transparent black.
         */
        private int parseMechanicReviewColor(String colorStr) {
            int resColor = 0;
            try {
                if(! colorStr.startsWith("#")){
                    colorStr = "#" + colorStr;
                    resColor =  Color.parseColor(colorStr);
                }else{
                    resColor =  Color.parseColor(colorStr);
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "setTextColor e=" + e.toString());
            }
            return resColor;
        }

        /**
         * Each entry maps image url and altText plus the entry's clickThroughUrl and mabsRefId
         * into an ImageComponent, keeping the JSON order.
         */
        private List<ImageComponent> parseFamousBrands(IndiaJSONArray array) {
			List<ImageComponent> items = new ArrayList<>();
			
			for (int i=0, len=array.length(); i<len; i++) {
				IndiaJSONObject object = array.getJSONObject(i);
				IndiaJSONObject imgObject = object.getJSONObject("image");
				ImageComponent item = new ImageComponent();
				
				item.url = imgObject.getString("url");
				item.altText = imgObject.getString("altText");
				item.clickThroughUrl = object.getString("clickThroughUrl");
				item.mMabsRefId = object.getString("mabsRefId");
				items.add(item);
			}
			
			return items;
		}
		
		/**
		 * Uses the same mapping as parseFamousBrands, applied to the recommendBrands array.
		 */
		private List<ImageComponent> parseRecommendBrands(IndiaJSONArray array) {
			List<ImageComponent> items = new ArrayList<>();

			for (int i=0, len=array.length(); i<len; i++) {
				IndiaJSONObject object = array.getJSONObject(i);
				IndiaJSONObject imgObject = object.getJSONObject("image");
				ImageComponent item = new ImageComponent();
				
				item.url = imgObject.getString("url");
				item.altText = imgObject.getString("altText");
				item.clickThroughUrl = object.getString("clickThroughUrl");
				item.mMabsRefId = object.getString("mabsRefId");
				items.add(item);
			}
			
			return items;
		}
		
		/**
		 * Returns null when either the object or its image is null; it is reused for the
		 * premium-store and store-voucher banner images, which share this shape.
		 */
		private ImageComponent parseBestDeals(IndiaJSONObject object) {
			if (object != null) {
				IndiaJSONObject imgObject = object.getJSONObject("image");
				if (imgObject != null) {
					ImageComponent item = new ImageComponent();
					item.url = imgObject.getString("url");
					item.altText = imgObject.getString("altText");
					item.clickThroughUrl = object.getString("clickThroughUrl");
					item.mMabsRefId = object.getString("mabsRefId");
					return item;
				}
			}
			
			return null;
		}
		
		/**
		 * Colour values are copied as raw strings, not converted to ints the way
		 * mechanicsReviewbgColor is. hideButton is read as a boolean alongside the button colours.
		 */
		private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject object) {
			if (object != null) {
				IndiaJSONObject imgObject = object.getJSONObject("image");
				if (imgObject != null) {
					ThankfulTopTenImageComponent item = new ThankfulTopTenImageComponent();
					
					item.url = imgObject.getString("url");
					item.altText = imgObject.getString("altText");
					item.clickThroughUrl = object.getString("clickThroughUrl");
					item.bgColor = object.getString("bgColor");
					item.fgColor = object.getString("fgColor");
					item.mMoreButtonFontColor = object.getString("btnFontColor");
					item.mMoreButtonBackgroundColor = object.getString("btnBgColor");
					item.hideButton = object.getBoolean("hideButton");
					return item;
				}
			}
			
			return null;
		}

		/**
		 * Follows the same null rules and mapping as parseBestDeals, applied to the
		 * mechanicsDivider section.
		 */
		private ImageComponent parseMechanicDivider(IndiaJSONObject object) {
			if (object != null) {
				IndiaJSONObject imgObject = object.getJSONObject("image");
				if (imgObject != null) {
					ImageComponent item = new ImageComponent();
					item.url = imgObject.getString("url");
					item.altText = imgObject.getString("altText");
					item.clickThroughUrl = object.getString("clickThroughUrl");
					item.mMabsRefId = object.getString("mabsRefId");
					return item;
				}
			}

			return null;
		}
		
		/**
		 * Besides the image, each promotion carries a name, description and featuredPromotionCode;
		 * entries are kept in JSON order.
		 */
		private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray array) {

			List<FeaturePromotion> items = new ArrayList<>();
			
			for (int i=0, len=array.length(); i<len; i++) {
				IndiaJSONObject object = array.getJSONObject(i);
				IndiaJSONObject imgObject = object.getJSONObject("image");
				FeaturePromotion item = new FeaturePromotion();
				
				item.url = imgObject.getString("url");
				item.altText = imgObject.getString("altText");
				item.name = object.getString("name");
				item.description = object.getString("description");
				item.featuredPromotionCode = object.getString("featuredPromotionCode");
				item.clickThroughUrl = object.getString("clickThroughUrl");
				item.mabsRefId = object.getString("mabsRefId");
				items.add(item);
			}
			
			return items;
		}
		
		/**
		 * Review entries carry a title instead of a mabsRefId, unlike the brand lists.
		 */
		private List<ImageComponent> parseMechanicReview(IndiaJSONArray array) {
			List<ImageComponent> items = new ArrayList<>();
			
			for (int i=0, len=array.length(); i<len; i++) {
				IndiaJSONObject object = array.getJSONObject(i);
				IndiaJSONObject imgObject = object.getJSONObject("image");
				ImageComponent item = new ImageComponent();
				
				item.url = imgObject.getString("url");
				item.altText = imgObject.getString("altText");
				item.clickThroughUrl = object.getString("clickThroughUrl");
				item.title = object.getString("title");
				items.add(item);
			}
			
			return items;
		}
		
		/**
		 * The banner object supplies the colours, image and click-through URL, while promotionSlot
		 * is a sibling array of banner inside dailyStore.
		 */
		private DailyStoreContent parseDailyStore(IndiaJSONObject object) throws JSONException {
			IndiaJSONObject dailyBanner = object.getJSONObject("banner");

			DailyStoreContent content = new DailyStoreContent();
			
			content.setFgColor(dailyBanner.getString("fgColor"));
			
			IndiaJSONObject image = dailyBanner.getJSONObject("image");
			content.url = image.getString("url");
			content.altText = image.getString("altText");
			content.clickThroughUrl = dailyBanner.getString("clickThroughUrl");
			content.promotionSlots = parseStoreOfTheDay(object.getJSONArray("promotionSlot"));
			content.setBgColor(dailyBanner.getString("bgColor"));
			
			return content;
		}
		
		/**
		 * A slot is kept only if it ends up with a main image url or at least one product image. A
		 * slot with an image url is used as is. Without one, productImages with non-empty urls are
		 * collected. If exactly one remains, it is promoted to the slot's own url and altText and
		 * the list is cleared. For example, two product images with one empty url leave one image,
		 * which becomes slot.url. Three valid images stay as a list with slot.url empty, and no
		 * usable image drops the slot.
		 */
		private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray promotionSlotsArray) throws JSONException {
			List<StoreContent.PromotionSlot> slots = new ArrayList<>();

			// A null array yields an empty list, never null, so callers can iterate without a
			// check.
			if (promotionSlotsArray == null) {
				return slots;
			}

			for (int i = 0; i < promotionSlotsArray.length(); i++) {
				JSONObject obj = promotionSlotsArray.optJSONObject(i);
				if (obj != null) {
					// Each element is re-wrapped as an IndiaJSONObject through its JSON text so
					// the IndiaJSON accessors can be used on it.
					IndiaJSONObject slotJSON = new IndiaJSONObject(obj.toString());

					boolean needToAddToList = false;
					DailyStoreContent.PromotionSlot slot = new DailyStoreContent.PromotionSlot();

					if (slotJSON.has("image") && slotJSON.optJSONObject("image") != null) {
						IndiaJSONObject imgJSON = slotJSON.getJSONObject("image");
						slot.url = imgJSON.getString("url");
						slot.altText = imgJSON.getString("altText");
					}

					// Without a main image, fall back to the product images
					if (StringUtils.isNullOrEmpty(slot.url) && slotJSON.has("productImages") && slotJSON.optJSONArray("productImages") != null) {
						IndiaJSONArray productImagesJSON = slotJSON.getJSONArray("productImages");

						slot.images = new ArrayList<>();

						for (int j = 0; j < productImagesJSON.length(); j++) {
							IndiaJSONObject imgJSON = productImagesJSON.getJSONObject(j);

							ImageComponent image = new ImageComponent();
							image.url = imgJSON.getString("url");
							image.altText = imgJSON.getString("altText");

							if (!StringUtils.isNullOrEmpty(image.url)) {
								slot.images.add(image);
							}
						}

						if (slot.images.size() == 1) {
							slot.url = slot.images.get(0).url;
							slot.altText = slot.images.get(0).altText;
							slot.images.clear();
						}
					}

					if ((slot.images != null && !slot.images.isEmpty()) || !StringUtils.isNullOrEmpty(slot.url)) {
						needToAddToList = true;
					}

					// These fields are read before the keep decision, so they are read even for
					// slots that are then discarded.
					slot.name = slotJSON.getString("name");
					slot.headline = slotJSON.getString("headline");
					slot.clickThroughUrl = slotJSON.getString("clickThroughUrl");

					if (needToAddToList) {
						slots.add(slot);
					}
				}
			}

			return slots;
		}

        /**
         * Only stores with a non-empty imageSlider are considered, and any exception while
         * building one store drops just that store. If no store survives, the method returns null
         * rather than an empty PremiumStores. The show-more link and banner are read only when at
         * least one store is kept.
         */
        private PremiumStores parsePremiumStores(IndiaJSONObject object) {
            if (object != null) {
                PremiumStores premiumStores = new PremiumStores();
                IndiaJSONArray contentsJson = object.getJSONArray("premiumStoreContents");
                if (contentsJson != null) {
                    premiumStores.mPremiumStoresContents = new ArrayList<PremiumStoresContent>();
                    for (int i = 0; i < contentsJson.length(); i++) {
                        IndiaJSONObject singleStoreContentJson = contentsJson.getJSONObject(i);
                        if(singleStoreContentJson != null) {
							IndiaJSONArray imageSliderJson = singleStoreContentJson.getJSONArray("imageSlider");
							if (imageSliderJson != null && imageSliderJson.length() > 0) {
								try {
									PremiumStoresContent content = new PremiumStoresContent();
									content.mImageSlider = parseImageSliders(imageSliderJson);
									content.mStoreName = singleStoreContentJson.getString("storeName");
									content.mStoreHeaderBtnText = singleStoreContentJson.getString("storeHeaderBtnText");
									content.mClickthroughUrl = singleStoreContentJson.getString("clickThrough");
									content.mStoreId = singleStoreContentJson.getString("storeId");
									premiumStores.mPremiumStoresContents.add(content);
								} catch (Exception e) {

								}
							}
                        }
                    }
                }
                if (premiumStores.mPremiumStoresContents != null
						&& !premiumStores.mPremiumStoresContents.isEmpty()) {
					premiumStores.mMoreClickthrough = object.getString("showMoreClickThrough");
					premiumStores.mPremiumStoreBanner = parseBestDeals(object.getJSONObject("bannerImage"));
                    return premiumStores;
                }
            }
            return null;
        }

		/**
		 * Entries are skipped entirely through continue when their store has an empty storeName or
		 * storeClickThrough, or their voucher has an empty voucherPrefix or voucherDisplayValue.
		 * An entry with no store or voucher object is still kept without that part. Only
		 * JSONException is caught here; any other exception propagates and fails the whole
		 * landing.
		 */
		private StoreVouchers parseStoreVoucher(IndiaJSONObject object) {
			try {
				if (object != null) {
					StoreVouchers storeVouchers = new StoreVouchers();
					storeVouchers.mVoucherContents = new ArrayList<VoucherContent>();
					IndiaJSONArray contentsJson = object.getJSONArray("voucherContents");
					if (contentsJson != null) {
						for (int i = 0; i < contentsJson.length(); i++) {
							VoucherContent content = new VoucherContent();
							IndiaJSONObject singleContentJson = contentsJson.getJSONObject(i);
							IndiaJSONObject storeJson = singleContentJson.getJSONObject("store");
							if(storeJson != null) {
								HKTVStoreObject store = new HKTVStoreObject();
								if(! TextUtils.isEmpty(storeJson.getString("storeName"))
										&& ! TextUtils.isEmpty(storeJson.getString("storeClickThrough"))) {
									store.setStoreName(storeJson.getString("storeName"));
									store.setStoreCode(storeJson.getString("storeCode"));
									store.setStoreClickThrough(storeJson.getString("storeClickThrough"));

									IndiaJSONObject logoJson = storeJson.getJSONObject("storeLogos");
									if (logoJson != null) {
										HKTVStoreLogo logo = new HKTVStoreLogo();
										logo.setLogoUrl(logoJson.getString("logo_url"));
										logo.setBannerUrl(logoJson.getString("banner_url"));
										store.setHKTVStoreLogo(logo);
									}

									content.setStoreObject(store);
								} else {
									continue;
								}
							}
							// Promoted SKU display images are plain strings in the JSON array,
							// copied in order.
							JSONArray skuImagesJson = singleContentJson.getJSONArray("promotedSkuImage");
							if(skuImagesJson != null) {
								if (content.mPromotedSkuDisplayImage == null) content.mPromotedSkuDisplayImage = new ArrayList<>();
								for(int j=0; j<skuImagesJson.length(); j++) {
									content.mPromotedSkuDisplayImage.add(skuImagesJson.getString(j));
								}
							}
							IndiaJSONArray skuListJson = singleContentJson.getJSONArray("promotedSkus");
							if(skuListJson != null) {
								List<PromotedSku> list = new ArrayList<PromotedSku>();
								for(int j=0; j<skuListJson.length(); j++) {
									IndiaJSONObject skuJson = skuListJson.getJSONObject(j);
									if(skuJson != null) {
										PromotedSku sku = new PromotedSku();
										sku.setImageUrl(skuJson.getString("imageUrl"));
										sku.setProductId(skuJson.getString("product_id"));
										list.add(sku);
									}
								}
								content.setPromotedSkus(list);
							}
							IndiaJSONObject voucherJson = singleContentJson.getJSONObject("voucher");
							if(voucherJson != null) {
								StoreVoucherDetail voucher = new StoreVoucherDetail();
								if(! TextUtils.isEmpty(voucherJson.getString("voucherPrefix"))
										&& ! TextUtils.isEmpty(voucherJson.getString("voucherDisplayValue"))) {
									voucher.setVoucherPrefix(voucherJson.getString("voucherPrefix"));
									voucher.setVoucherDisplayValue(voucherJson.getString("voucherDisplayValue"));
									voucher.setVoucherDesc(voucherJson.getString("voucherDesc"));
									voucher.setVoucherValidDateFormatted(voucherJson.getString("voucherValidDateFormatted"));
									voucher.setVoucherTnc(voucherJson.getString("voucherTnc"));
									voucher.setVoucherTncTerms(voucherJson.getString("voucherTncTerms"));
									voucher.setVoucherTncTermsUrl(voucherJson.getString("voucherTncTermsUrl"));
									voucher.setVoucherStatus(voucherJson.getString("voucherStatus"));
									content.setStoreVoucherDetail(voucher);
								} else {
									continue;
								}
							}
							storeVouchers.mVoucherContents.add(content);
						}

						// mVoucherContents was assigned a list above, so this branch runs whenever
						// the voucherContents array is present, even if every entry was skipped
						// and the list is empty.
						if (storeVouchers.mVoucherContents != null) {
							storeVouchers.mStoreVoucherBanner = parseBestDeals(object.getJSONObject("bannerImage"));
							return storeVouchers;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * The articles list is always non-null, even when the JSON has no articles; each article
		 * must carry an image object, and its fields are written into article.image.
		 */
		private BlogContent parseBlogContent(IndiaJSONObject object){
        	BlogContent blogContent = new BlogContent();
        	blogContent.viewAllClickThroughUrl = object.getString("viewAllClickThroughUrl");
        	blogContent.articles = new ArrayList<>();
        	IndiaJSONArray articles = object.getJSONArray("articles");
        	if(articles!=null&&articles.length()>0) {
				for (int i = 0; i < articles.length(); i++) {
					IndiaJSONObject data = articles.getJSONObject(i);
					IndiaJSONObject image = data.getJSONObject("image");
					BlogContent.BlogContentArticle article = new BlogContent.BlogContentArticle();
					article.image.altText = image.getString("altText");
					article.image.url = image.getString("url");
					article.clickThroughUrl = data.getString("clickThroughUrl");
					article.name= data.getString("name");
					article.external= data.getBoolean("external");
					article.mabsRefId= data.getString("mabsRefId");
					blogContent.articles.add(article);

				}
			}
			return blogContent;
		}
	}
	
	/**
	 * Read on the handler's thread at delivery time, not when the parse starts.
	 */
	private Callback mCallback;
	/**
	 * Shared by every Parser this instance starts, so concurrent parses serialize inside
	 * parseJSON.
	 */
	private Object mLock = new Object();
	/**
	 * Handler() binds to the Looper of the thread that constructs this parser; that thread
	 * receives every callback.
	 */
	private Handler mInternalHandler = new Handler();
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	@Override
	public boolean parseAll(Bundle options) {
		try {
			Finder finder = new Finder(options, "get-pets-landing", true);
			Thread t = new Thread(new Parser(finder));
			t.start();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean parseLast(Bundle options) {
		return parseAll(options);
	}
	
}
