/*
 * Parses the beauty landing page response on a background thread and hands the result back through
 * a callback. parseAll builds a Finder for the page key, wraps it in a Parser runnable and starts
 * a new thread. On that thread the Parser reads the response and builds one BeautyLanding section
 * by section. It then posts either onSuccess or onFailure to mInternalHandler, so the callback
 * runs on the thread whose Looper that handler is bound to. Some sections are optional and guarded
 * by has() checks, while any entry in the "errors" array turns the whole parse into a failure.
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
import com.talterio.android.hktvlib.bg.objects.occ.BeautyLanding;
import com.talterio.android.hktvlib.bg.objects.occ.BlogContent;
import com.talterio.android.hktvlib.bg.objects.occ.DailyStoreContent;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreLogo;
import com.talterio.android.hktvlib.bg.objects.occ.HKTVStoreObject;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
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

/**
 * Starts the parse and returns at once; the result arrives later through the Callback set with
 * setCallback.
 */
public class GetBeautyLandingParser extends HKTVParser {
	/**
	 * Receives the outcome of one parse; exactly one of the two methods is posted per Parser run,
	 * on the handler's thread.
	 */
	public interface Callback {
		void onSuccess(BeautyLanding landing);
		void onFailure(Exception e);
	}
	
	/**
	 * Shared by every Parser started from this instance, so two overlapping runs build their
	 * BeautyLanding objects one at a time instead of interleaving.
	 */
	private Object mLock = new Object();
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this parser, so
	 * construction must happen on a Looper thread (usually the main thread), and both callbacks
	 * are delivered there.
	 */
	private Handler mInternalHandler = new Handler();
	/**
	 * Read when the posted runnable executes, not when the thread starts, so a callback set after
	 * parseAll still receives the result; if it is null the result is dropped.
	 */
	private Callback mCallback;
	
	public void setCallback(Callback callback) {
		mCallback = callback;
	}
	
	/**
	 * Returns true as soon as the worker thread is started, which only means the parse was
	 * launched; parse errors surface later through onFailure. False is returned only if building
	 * the Finder or Parser or starting the thread throws.
	 */
	@Override
	public boolean parseAll(Bundle data) {
		try {
			Finder finder = new Finder(data, "get-beautynpersonalcarenheatlh2018-landing", true);
			Parser parser = new Parser(finder);
			new Thread(parser).start();
			return true;
		} catch (Exception e) {
			// failed
		}
		return false;
	}

	/**
	 * Has no separate behaviour: each call re-runs the full fetch-and-parse path of parseAll.
	 */
	@Override
	public boolean parseLast(Bundle data) {
		return parseAll(data);
	}
	
	/**
	 * Does the network-backed read and the parsing on the worker thread; mBeautyLanding and
	 * mException are fields rather than locals so the anonymous runnables posted to the handler
	 * can read them.
	 */
	private class Parser implements Runnable {
		private Finder mFinder;
		/**
		 * Assigned inside the lock before any section is parsed, so after a failure it may hold a
		 * partly filled object, but only a fully parsed one is passed to onSuccess.
		 */
		private BeautyLanding mBeautyLanding;
		private Exception mException;
		
		public Parser(Finder finder) {
			mFinder = finder;
		}
		
		/**
		 * Sections read with a plain get call are treated as required, those wrapped in has() as
		 * optional, and a few parse helpers absorb their own errors and return null instead. Any
		 * throwable from the rest is rethrown unchanged via sneakyThrow and reaches the catch in
		 * run, which turns it into onFailure.
		 */
		private void parseJSON(String response) {
			try {
				IndiaJSONObject rootJson = new IndiaJSONObject(response);
				// Everything from the new BeautyLanding to the error check runs under mLock,
				// including the Gson pass over the raw response.
				synchronized (mLock) {
					mBeautyLanding = new BeautyLanding(); 
					mBeautyLanding.imageSliders = parseImageSliders(rootJson.getJSONArray("imageSlider"));
					mBeautyLanding.famousBrands = parseFamousBrands(rootJson.getJSONArray("famousBrand"));
					mBeautyLanding.recommendBrands = parseRecommendBrands(rootJson.getJSONArray("recommendBrands"));
					mBeautyLanding.bestDeals = parseBestDeals(rootJson.getJSONObject("bestDeals"));
					mBeautyLanding.promotedTop10 = parseThankfulTopTen(rootJson.getJSONObject("promotedTop10"));
					mBeautyLanding.allPromotions = parseAllPromotions(rootJson.getJSONArray("allPromotion"));
					mBeautyLanding.merchanicsReviews = parseMechanicReview(rootJson.getJSONArray("mechanicsReview"));

					// dailyStore, mechanicsBanner, O2OBanner, imageSliderBSection,
					// mechanicsReviewbgColor and blogContent are each read only when the key
					// exists; when absent the matching field keeps whatever BeautyLanding starts
					// with.
					if (rootJson.has("dailyStore")) {
						mBeautyLanding.storesOfTheDay = parseDailyStore(rootJson.getJSONObject("dailyStore"));
					}
					
					// The mechanics banner and the O2O banner share the same JSON shape, so both
					// go through parseMechanicBanner.
					if (rootJson.has("mechanicsBanner")) {
						mBeautyLanding.mLandingMechanicBanner = parseMechanicBanner(rootJson.getJSONObject("mechanicsBanner"));
					}

					if (rootJson.has("O2OBanner")) {
						mBeautyLanding.mO2OBanner = parseMechanicBanner(rootJson.getJSONObject("O2OBanner"));
					}
					
					// Stored as the raw string; this key is not guarded by has(), unlike the
					// sections around it.
					mBeautyLanding.topProductsQuery = rootJson.getString("topProductsQuery");
					
					if(rootJson.has("imageSliderBSection")) {
						mBeautyLanding.imageBSliders = parseBImageSliders(rootJson.getJSONArray("imageSliderBSection"));
					}

					if (rootJson.has("mechanicsReviewbgColor")) {
						mBeautyLanding.mMechanicsReviewBgColor = parseMechanicReviewColor(rootJson.getString("mechanicsReviewbgColor"));
					}
					// parsePremiumStores catches its own exceptions, so a broken premium stores
					// block yields null here without failing the page.
					mBeautyLanding.premiumStores = parsePremiumStores(rootJson.getJSONObject("premiumStores"));

					mBeautyLanding.mStoreVouchers = parseStoreVoucher(rootJson.getJSONObject("promotedStoresVoucher"));
					mBeautyLanding.mAdvancePromotion = parseAdvancePromotion(rootJson.getJSONObject("advancePromotionBox"));

					mBeautyLanding.messageBanner = parseMessageBanner(rootJson.getJSONArray("messageBannerSlider"));

					// Personalized card sliders are parsed by the shared LandingParserHelper
					// rather than by a method of this parser.
					mBeautyLanding.personalizedCardSliders = LandingParserHelper.parsePersonalizedCardSlider(rootJson.getJSONArray("personalizedCardSlider"));

					mBeautyLanding.mechanicDivider = parseMechanicDivider(rootJson.getJSONObject("mechanicsDivider"));

					if (rootJson.has("blogContent")) {
						mBeautyLanding.blogContent = parseBlogContent(rootJson.getJSONObject("blogContent"));
					}
					// Deserializes the whole raw response string with Gson a second time,
					// separately from the IndiaJSONObject tree, just to pull out the top category
					// pages.
					TopCategoriesPagesDto pagesDto = GsonUtils.get().fromJson(response, TopCategoriesPagesDto.class);
					mBeautyLanding.topCategoriesPages = pagesDto.getTopCategoriesPages();

					// Runs after every section has been built, so even a fully parsed page is
					// reported as a failure when the errors array holds an entry; the thrown
					// message is the entry's "message" value.
					parseErrors(rootJson.getJSONArray("errors"));
				}
			} catch (Throwable t) {
				// Rethrows the original throwable, checked or not, without wrapping, so run sees
				// the real exception type.
				throw sneakyThrow(t);
			}
		}
		
		/**
		 * Adds a leading "#" when missing, so "FF3366" becomes "#FF3366" and Color.parseColor
		 * yields 0xFFFF3366. Any parse failure, including a null string, is logged and gives 0,
		 * which is a fully transparent color.
		 */
		private int parseMechanicReviewColor(String fontColor) {
			int color = 0;
			try {
				if (!fontColor.startsWith("#"))
					fontColor = "#" + fontColor;

				color = Color.parseColor(fontColor);
			} catch (Exception e) {
				LogUtils.d(TAG, "setTextColor e="+e.toString());
			}
			return color;
		}

		/**
		 * Each entry is turned back into a string and mapped by Gson into a MessageBanner; null
		 * results are skipped. Any exception discards the whole list and returns null rather than
		 * the banners read so far.
		 */
		private List<MessageBanner> parseMessageBanner(IndiaJSONArray messageBannerSlider) {
			try {
				List<MessageBanner> messageBanners = new ArrayList<>();
				for (int i=0; i<messageBannerSlider.length(); i++) {
					IndiaJSONObject obj = messageBannerSlider.getJSONObject(i);
					MessageBanner banner = GsonUtils.get().fromJson(obj.toString(), MessageBanner.class);
					if (banner != null) {
						messageBanners.add(banner);
					}
				}
				return messageBanners;
			} catch (Exception e) {
				LogUtils.e(TAG, "parseMessageBanner catch e="+e.toString());
			}
			return null;
		}


		/**
		 * Builds the promoted store voucher block: one VoucherContent per usable entry in
		 * "voucherContents", plus a banner image read from "bannerImage". Only JSONException is
		 * caught here and gives null; other exceptions go up to parseJSON. A missing
		 * voucherContents array also ends in null.
		 */
		private StoreVouchers parseStoreVoucher(IndiaJSONObject promotedStoresVoucher) {
			if(promotedStoresVoucher != null){
				try {
					StoreVouchers storeVouchers = new StoreVouchers();
					storeVouchers.mVoucherContents = new ArrayList<>();
					IndiaJSONArray voucherContentsArray =  promotedStoresVoucher.getJSONArray("voucherContents");
					if(voucherContentsArray != null){
						for(int idx = 0; idx < voucherContentsArray.length(); ++idx){
							VoucherContent voucherContent =	new VoucherContent();
							IndiaJSONObject contentObj = voucherContentsArray.getJSONObject(idx);

							IndiaJSONObject storeObj = contentObj.getJSONObject("store");
							if(storeObj != null){
								HKTVStoreObject storeObject = new HKTVStoreObject();
								// An entry whose store has an empty storeName or storeClickThrough
								// is dropped entirely; when the store object itself is absent the
								// entry is kept without a store.
								if(!TextUtils.isEmpty(storeObj.getString("storeName")) && !TextUtils.isEmpty(storeObj.getString("storeClickThrough"))){
									storeObject.setStoreName(storeObj.getString("storeName"));
									storeObject.setStoreCode(storeObj.getString("storeCode"));
									storeObject.setStoreClickThrough(storeObj.getString("storeClickThrough"));

									IndiaJSONObject storeLogosObj = storeObj.getJSONObject("storeLogos");
									if(storeLogosObj != null){
										HKTVStoreLogo storeLogo = new HKTVStoreLogo();
										storeLogo.setLogoUrl(storeLogosObj.getString("logo_url"));
										storeLogo.setBannerUrl(storeLogosObj.getString("banner_url"));
										storeObject.setHKTVStoreLogo(storeLogo);
									}
									voucherContent.setStoreObject(storeObject);
								}else{
									continue;
								}
							}

							// Display images are plain strings appended in array order; the list
							// is created lazily on the first entry that has this array.
							JSONArray promotedSkuImageArray = contentObj.getJSONArray("promotedSkuImage");
							if(promotedSkuImageArray != null){
								if(voucherContent.mPromotedSkuDisplayImage == null){
									voucherContent.mPromotedSkuDisplayImage = new ArrayList<>();
								}
								for(int idb = 0; idb < promotedSkuImageArray.length(); ++idb){
									String promotedSkuImage = promotedSkuImageArray.getString(idb);
									voucherContent.mPromotedSkuDisplayImage.add(promotedSkuImage);
								}
							}

							// Each SKU keeps only its image URL and product id; null elements are
							// skipped.
							IndiaJSONArray promotedSkusArray = contentObj.getJSONArray("promotedSkus");
							if(promotedSkusArray != null){
								List<PromotedSku> promotedSkuList = new ArrayList<>();
								for(int idb = 0; idb < promotedSkusArray.length(); ++idb ){
									IndiaJSONObject promotedSkuObj = promotedSkusArray.getJSONObject(idb);
									if(promotedSkuObj != null){
										PromotedSku promotedSku = new PromotedSku();
										promotedSku.setImageUrl(promotedSkuObj.getString("imageUrl"));
										promotedSku.setProductId(promotedSkuObj.getString("product_id"));
										promotedSkuList.add(promotedSku);
									}
								}
								voucherContent.setPromotedSkus(promotedSkuList);
							}

							IndiaJSONObject voucherObj = contentObj.getJSONObject("voucher");
							if(voucherObj != null){
								StoreVoucherDetail storeVoucherDetail = new StoreVoucherDetail();
								// Same rule as for the store: the voucher needs a non-empty prefix
								// and display value, otherwise the entry is dropped even though
								// its SKU data was already parsed. A missing voucher object keeps
								// the entry without voucher details.
								if(!TextUtils.isEmpty(voucherObj.getString("voucherPrefix")) && !TextUtils.isEmpty(voucherObj.getString("voucherDisplayValue"))){
									storeVoucherDetail.setVoucherPrefix(voucherObj.getString("voucherPrefix"));
									storeVoucherDetail.setVoucherDisplayValue(voucherObj.getString("voucherDisplayValue"));
									storeVoucherDetail.setVoucherDesc(voucherObj.getString("voucherDesc"));
									storeVoucherDetail.setVoucherValidDateFormatted(voucherObj.getString("voucherValidDateFormatted"));
									storeVoucherDetail.setVoucherTnc(voucherObj.getString("voucherTnc"));
									storeVoucherDetail.setVoucherTncTerms(voucherObj.getString("voucherTncTerms"));
									storeVoucherDetail.setVoucherTncTermsUrl(voucherObj.getString("voucherTncTermsUrl"));
									storeVoucherDetail.setVoucherStatus(voucherObj.getString("voucherStatus"));
									voucherContent.setStoreVoucherDetail(storeVoucherDetail);
								}else{
									continue;
								}
							}
							storeVouchers.mVoucherContents.add(voucherContent);
						}

						// The banner goes through parseBestDeals, so it needs an "image" object
						// and yields null otherwise; the block is returned even when every entry
						// was dropped and the list is empty.
						if(storeVouchers.mVoucherContents != null){
							IndiaJSONObject bannerImageObj = promotedStoresVoucher.getJSONObject("bannerImage");
							ImageComponent storeBannerImg = parseBestDeals(bannerImageObj);
							storeVouchers.mStoreVoucherBanner = storeBannerImg;
							return storeVouchers;
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		/**
		 * Unlike parseImageSliders, entries without an image object or without a "url" key are
		 * skipped instead of being read, and no bgColor is taken.
		 */
		private List<ImageComponent> parseBImageSliders(IndiaJSONArray ImageSliders) {
			List<ImageComponent> comps = new ArrayList<ImageComponent>();
			for(int i = 0; i < ImageSliders.length(); i++) {
				IndiaJSONObject slider = ImageSliders.getJSONObject(i);
				IndiaJSONObject image = slider.getJSONObject("image");
				ImageComponent imageComponent = new ImageComponent();
				if(image!=null && image.has("url")){
					imageComponent.url = image.getString("url");
					imageComponent.altText = image.getString("altText");
					imageComponent.clickThroughUrl = slider.getString("clickThroughUrl");
                    imageComponent.mMabsRefId = slider.getString("mabsRefId");
					comps.add(imageComponent);
				}
			}

			return comps;
		}

		/**
		 * Every entry is read with no checks, so each slider must carry an image object with url
		 * and altText plus bgColor, clickThroughUrl and mabsRefId. Also used for the sliders of
		 * each premium store.
		 */
		private List<LandingImageComponent> parseImageSliders(IndiaJSONArray imageSliders) {
			List<LandingImageComponent> comps = new ArrayList<LandingImageComponent>();
			for(int i = 0; i < imageSliders.length(); i++) {
				IndiaJSONObject slider = imageSliders.getJSONObject(i);
				IndiaJSONObject image = slider.getJSONObject("image");
				LandingImageComponent imageComponent = new LandingImageComponent();
				imageComponent.url = image.getString("url");
				imageComponent.altText = image.getString("altText");
				imageComponent.bgColor = slider.getString("bgColor");
				imageComponent.clickThroughUrl = slider.getString("clickThroughUrl");
                imageComponent.mMabsRefId = slider.getString("mabsRefId");
				comps.add(imageComponent);
			}
			return comps;
		}

		/**
		 * Reads the banner nested under the "landingCampaignBannner" key; both buttons carry only
		 * a click-through URL, and visibility is controlled by the showBanner and showButton
		 * flags.
		 */
		private LandingCampaignBanner parseMechanicBanner(IndiaJSONObject mechanicBannerJson) {
			IndiaJSONObject campaignBannerObj = mechanicBannerJson.getJSONObject("landingCampaignBannner");
			LandingCampaignBanner banner = new LandingCampaignBanner();
			banner.showBanner = campaignBannerObj.getBoolean("showBanner");
			banner.showButton = campaignBannerObj.getBoolean("showButton");
			banner.image = parseMechanicBannerImage(campaignBannerObj.getJSONObject("image"));
			banner.upperButton = parserMechanicBannerButton(campaignBannerObj.getJSONObject("upperButton"));
			banner.lowerButton = parserMechanicBannerButton(campaignBannerObj.getJSONObject("lowerButton"));
			banner.mabsRefId = campaignBannerObj.getString("mabsRefId");
			return banner;
		}

		private LandingCampaignBanner.BannerButton parserMechanicBannerButton(IndiaJSONObject mechanicBannerButtonJson) {
			LandingCampaignBanner.BannerButton bannerButton = new LandingCampaignBanner.BannerButton();
			bannerButton.clickThroughUrl = mechanicBannerButtonJson.getString("clickThroughUrl");
			return bannerButton;
		}

		private ImageComponent parseMechanicBannerImage(IndiaJSONObject mechanicBannerImageJson) {
			ImageComponent component = new ImageComponent();
			component.url = mechanicBannerImageJson.getString("url");
			component.altText = mechanicBannerImageJson.getString("altText");
			component.clickThroughUrl = mechanicBannerImageJson.getString("clickThroughUrl");
			return component;
		}

		/**
		 * The image URL and alt text come from the nested image object, while the click-through
		 * URL and title come from the review entry itself.
		 */
		private List<ImageComponent> parseMechanicReview(IndiaJSONArray merchanicsReviewArray) {
			List<ImageComponent> comps = new ArrayList<ImageComponent>();
			for(int i = 0; i < merchanicsReviewArray.length(); i++) {
				IndiaJSONObject objReview = merchanicsReviewArray.getJSONObject(i);
				IndiaJSONObject imageObj = objReview.getJSONObject("image");

				ImageComponent component = new ImageComponent();
				component.url = imageObj.getString("url");
				component.altText = imageObj.getString("altText");
				component.clickThroughUrl = objReview.getString("clickThroughUrl");
				component.title = objReview.getString("title");
				comps.add(component);
			}
			return comps;
		}

		/**
		 * Brand tiles keep the entry order of the JSON array; the same shape is read by
		 * parseRecommendBrands.
		 */
		private List<ImageComponent> parseFamousBrands(IndiaJSONArray famousBrand) {
			List<ImageComponent> famousBrandList = new ArrayList<ImageComponent>();
			for(int i = 0; i < famousBrand.length(); i++) {
				IndiaJSONObject objFamous = famousBrand.getJSONObject(i);
				IndiaJSONObject imageObj = objFamous.getJSONObject("image");
				ImageComponent component = new ImageComponent();
				component.url = imageObj.getString("url");
				component.altText = imageObj.getString("altText");
				component.clickThroughUrl = objFamous.getString("clickThroughUrl");
                component.mMabsRefId = objFamous.getString("mabsRefId");
				famousBrandList.add(component);
			}
			return famousBrandList;
		}

		private List<ImageComponent> parseRecommendBrands(IndiaJSONArray recommendBrands) {
			List<ImageComponent> recommendBrandList = new ArrayList<ImageComponent>();
			for(int i = 0; i < recommendBrands.length(); i++) {
				IndiaJSONObject objRecommend = recommendBrands.getJSONObject(i);
				IndiaJSONObject imageObj = objRecommend.getJSONObject("image");
				ImageComponent component = new ImageComponent();
				component.url = imageObj.getString("url");
				component.altText = imageObj.getString("altText");
				component.clickThroughUrl = objRecommend.getString("clickThroughUrl");
                component.mMabsRefId = objRecommend.getString("mabsRefId");
				recommendBrandList.add(component);
			}
			return recommendBrandList;
		}

		/**
		 * Used as a general image-banner reader: besides bestDeals it parses the store voucher
		 * banner and the premium stores banner. Returns null when the object or its "image" child
		 * is null.
		 */
		private ImageComponent parseBestDeals(IndiaJSONObject imageBannerObj) {
			if (imageBannerObj != null && imageBannerObj.getJSONObject("image") != null) {
				ImageComponent component = new ImageComponent();
				IndiaJSONObject imageObj = imageBannerObj.getJSONObject("image");
				component.url = imageObj.getString("url");
				component.altText = imageObj.getString("altText");
				component.clickThroughUrl = imageBannerObj.getString("clickThroughUrl");
				component.mMabsRefId = imageBannerObj.getString("mabsRefId");
				return component;
			}
			return null;
		}

		/**
		 * Fills the promoted top ten block, despite the parameter name; besides the image it reads
		 * the colors for the block and its more button and whether the button is hidden.
		 */
		private ThankfulTopTenImageComponent parseThankfulTopTen(IndiaJSONObject bestDealsJson) {
			if (bestDealsJson != null && bestDealsJson.getJSONObject("image") != null) {
				ThankfulTopTenImageComponent compose = new ThankfulTopTenImageComponent();
				IndiaJSONObject imageObj = bestDealsJson.getJSONObject("image");
				compose.url = imageObj.getString("url");
				compose.altText = imageObj.getString("altText");
				compose.clickThroughUrl = bestDealsJson.getString("clickThroughUrl");
				compose.bgColor = bestDealsJson.getString("bgColor");
				compose.fgColor = bestDealsJson.getString("fgColor");
				compose.mMoreButtonFontColor = bestDealsJson.getString("btnFontColor");
				compose.mMoreButtonBackgroundColor = bestDealsJson.getString("btnBgColor");
				compose.hideButton = bestDealsJson.getBoolean("hideButton");
				return compose;
			}
			return null;
		}

		/**
		 * Articles start as an empty list, so a missing or empty "articles" array yields a
		 * BlogContent with no articles rather than null.
		 */
		private BlogContent parseBlogContent(IndiaJSONObject blogContentObj) {
			BlogContent blogContent = new BlogContent();
			blogContent.viewAllClickThroughUrl = blogContentObj.getString("viewAllClickThroughUrl");
			blogContent.articles = new ArrayList<>();
			IndiaJSONArray articles = blogContentObj.getJSONArray("articles");
			if(articles != null && articles.length() > 0){
				for(int idx = 0; idx < articles.length(); ++idx){
					IndiaJSONObject articleObj = articles.getJSONObject(idx);
					IndiaJSONObject articleImageObj	= articleObj.getJSONObject("image");
					BlogContent.BlogContentArticle blogContentArticle = new BlogContent.BlogContentArticle();
					// Writes into the image object that each new BlogContentArticle already
					// carries.
					blogContentArticle.image.altText = articleImageObj.getString("altText");
					blogContentArticle.image.url = articleImageObj.getString("url");
					blogContentArticle.clickThroughUrl = articleObj.getString("clickThroughUrl");
					blogContentArticle.name = articleObj.getString("name");
					blogContentArticle.external = articleObj.getBoolean("external");
					blogContentArticle.mabsRefId = articleObj.getString("mabsRefId");
					blogContent.articles.add(blogContentArticle);
				}
			}
			return blogContent;
		}

		private void parseErrors(IndiaJSONArray errors) {
			// the first error entry aborts parsing with its message
			if(errors != null){
				int size = errors.length();
				for(int idx = 0; idx < size; ++idx){
					try {
						IndiaJSONObject errObj = errors.getJSONObject(idx);
						// The throw is inside the try but the IllegalStateException is rethrown, so
						// it escapes the loop on the first non-null entry;
						// later entries are never read.
						if(errObj != null)throw new IllegalStateException(errObj.getString("message"));
					} catch (IllegalStateException e) {
						throw e;
					} catch (Exception e) {
					}
				}
			}
		}

		/**
		 * Maps the JSON object through Gson into AdvancePromotionDto and converts it; any failure,
		 * including a null object, returns null instead of failing the page.
		 */
		private AdvancePromotion parseAdvancePromotion(IndiaJSONObject advancePromotionObj) {
			try {
				AdvancePromotionDto advancePromotionDto = new AdvancePromotionDto();
				advancePromotionDto = GsonUtils.get().fromJson(advancePromotionObj.toString(), AdvancePromotionDto.class);
				return advancePromotionDto.toAdvancePromotion();
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Each promotion combines the image URL and alt text from its nested image with name,
		 * description, code, click-through URL and mabsRefId from the entry.
		 */
		private List<FeaturePromotion> parseAllPromotions(IndiaJSONArray allPromotion) {
			List<FeaturePromotion> allPromotions = new ArrayList<FeaturePromotion>();
			for(int i = 0; i < allPromotion.length(); i++) {
				IndiaJSONObject objPromotion = allPromotion.getJSONObject(i);
				IndiaJSONObject imageObj = objPromotion.getJSONObject("image");

				FeaturePromotion promotion = new FeaturePromotion();
				promotion.url = imageObj.getString("url");
				promotion.altText = imageObj.getString("altText");
				promotion.name = objPromotion.getString("name");
				promotion.description = objPromotion.getString("description");
				promotion.featuredPromotionCode = objPromotion.getString("featuredPromotionCode");
				promotion.clickThroughUrl = objPromotion.getString("clickThroughUrl");
                promotion.mabsRefId = objPromotion.getString("mabsRefId");
				allPromotions.add(promotion);
			}
			return allPromotions;
		}
		
		/**
		 * Entries that are null or have no image sliders are skipped, and an entry whose fields
		 * fail to parse is dropped while the rest of the list is kept.
		 */
		private List<PremiumStoresContent> parseListPremiumStoresContent(IndiaJSONArray premiumStoreContentsObj) {
			List<PremiumStoresContent> premiumStoresContentList = new ArrayList<PremiumStoresContent>();
			for (int i = 0; i < premiumStoreContentsObj.length(); i++) {
				IndiaJSONObject premiumStoreContentObj = premiumStoreContentsObj.getJSONObject(i);
				if (premiumStoreContentObj == null)
					continue;
				
				IndiaJSONArray imageSliderObjs = premiumStoreContentObj.getJSONArray("imageSlider");
				if (imageSliderObjs == null || imageSliderObjs.length() <= 0)
					continue;
				
				try {
					PremiumStoresContent premiumStoresContent = new PremiumStoresContent();
					// Reuses the landing slider parser, so each slider here needs the same fields
					// as the top image sliders, bgColor included.
					premiumStoresContent.mImageSlider = parseImageSliders(imageSliderObjs);
					premiumStoresContent.mStoreName = premiumStoreContentObj.getString("storeName");
					premiumStoresContent.mStoreHeaderBtnText = premiumStoreContentObj.getString("storeHeaderBtnText");
					premiumStoresContent.mClickthroughUrl = premiumStoreContentObj.getString("clickThrough");
					premiumStoresContent.mStoreId = premiumStoreContentObj.getString("storeId");
					premiumStoresContentList.add(premiumStoresContent);
				} catch (Exception e) {
					// a malformed store is skipped
				}
			}
			return premiumStoresContentList;
		}
		
		/**
		 * Returns null when the object is null, when no store survives parsing, or when anything
		 * throws, so callers see either a block with at least one store or nothing.
		 */
		private PremiumStores parsePremiumStores(IndiaJSONObject premiumStoresObj) {
			try {
				if (premiumStoresObj == null) {
					return null;
				}
				
				PremiumStores premiumStores = new PremiumStores();
				IndiaJSONArray premiumStoreContentsObj = premiumStoresObj.getJSONArray("premiumStoreContents");
				if (premiumStoreContentsObj != null) {
					premiumStores.mPremiumStoresContents = parseListPremiumStoresContent(premiumStoreContentsObj);
				}
				
				if (premiumStores.mPremiumStoresContents == null || premiumStores.mPremiumStoresContents.isEmpty()) {
					return null;
				}

				premiumStores.mMoreClickthrough = premiumStoresObj.getString("showMoreClickThrough");
				// The banner is optional in effect: parseBestDeals returns null when "bannerImage"
				// has no image.
				premiumStores.mPremiumStoreBanner = parseBestDeals(premiumStoresObj.getJSONObject("bannerImage"));
				return premiumStores;
            } catch (Exception e) {
				return null;
            }
		}



		/**
		 * Builds the daily store promotion slots. A slot shows either one image in url, or a list
		 * in images taken from "productImages" when url is empty. With three product images where
		 * one has an empty url, two are kept and url stays empty; with exactly one kept, it is
		 * moved into url and images is cleared. Slots with neither are dropped.
		 */
		private List<StoreContent.PromotionSlot> parseStoreOfTheDay(JSONArray jsonArray) {
			try {
				List<StoreContent.PromotionSlot> storeContentList = new ArrayList<>();
				if(jsonArray == null) return storeContentList;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (jsonObject != null) {
						// Each plain JSONObject is converted into an IndiaJSONObject by
						// serializing and re-parsing it, so the same accessor methods can be used
						// on it.
						IndiaJSONObject dailyStore = new IndiaJSONObject(jsonObject.toString());
						DailyStoreContent.PromotionSlot dailyStoreContent = new DailyStoreContent.PromotionSlot();

						if (dailyStore.has("image") && dailyStore.optJSONObject("image") != null) {
							IndiaJSONObject imageObj = dailyStore.getJSONObject("image");
							dailyStoreContent.url = imageObj.getString("url");
							dailyStoreContent.altText = imageObj.getString("altText");
						}

						if (StringUtils.isNullOrEmpty(dailyStoreContent.url) && dailyStore.has("productImages") && dailyStore.optJSONArray("productImages") != null) {
							IndiaJSONArray productImages = dailyStore.getJSONArray("productImages");
							dailyStoreContent.images = new ArrayList<>();
							for (int k = 0; k < productImages.length(); k++) {
								IndiaJSONObject productImageObj = productImages.getJSONObject(k);
								ImageComponent imageComponent = new ImageComponent();
								imageComponent.url = productImageObj.getString("url");
								imageComponent.altText = productImageObj.getString("altText");
								if (!StringUtils.isNullOrEmpty(imageComponent.url)) {
									dailyStoreContent.images.add(imageComponent);
								}
							}

							// A single remaining product image is treated like a plain image, so
							// later code only has to handle a list when there are two or more.
							if (dailyStoreContent.images.size() == 1) {
								dailyStoreContent.url = dailyStoreContent.images.get(0).url;
								dailyStoreContent.altText = dailyStoreContent.images.get(0).altText;
								dailyStoreContent.images.clear();
							}
						}

						// Checked before the text fields are read, but applied only after them, so
						// the name, headline and click-through URL are read for dropped slots too.
						boolean isValid = (dailyStoreContent.images != null && !dailyStoreContent.images.isEmpty())
								|| !StringUtils.isNullOrEmpty(dailyStoreContent.url);

						dailyStoreContent.name = dailyStore.getString("name");
						dailyStoreContent.headline = dailyStore.getString("headline");
						dailyStoreContent.clickThroughUrl = dailyStore.getString("clickThroughUrl");

						if (isValid) {
							storeContentList.add(dailyStoreContent);
						}
					}
				}
				return storeContentList;
			} catch (Throwable t) {
				// Any error in a slot fails the whole dailyStore section and, through parseJSON,
				// the whole page.
				throw sneakyThrow(t);
			}
		}

		/**
		 * Banner color, image and link come from "banner"; the slot list comes from
		 * "promotionSlot" at the top level of dailyStore.
		 */
		private DailyStoreContent parseDailyStore(IndiaJSONObject iDailyStore) {
			IndiaJSONObject dailyStoreBanner = iDailyStore.getJSONObject("banner");
			DailyStoreContent dailyStoreContent = new DailyStoreContent();

			dailyStoreContent.setFgColor(dailyStoreBanner.getString("fgColor"));

			IndiaJSONObject imageObj  = dailyStoreBanner.getJSONObject("image");

			dailyStoreContent.url = imageObj.getString("url");
			dailyStoreContent.altText = imageObj.getString("altText");
			dailyStoreContent.clickThroughUrl = dailyStoreBanner.getString("clickThroughUrl");
			dailyStoreContent.promotionSlots = parseStoreOfTheDay(iDailyStore.getJSONArray("promotionSlot"));
			dailyStoreContent.setBgColor(dailyStoreBanner.getString("bgColor"));
			return dailyStoreContent;
		}

		/**
		 * Same shape as parseBestDeals: null when the object or its image is missing.
		 */
		private ImageComponent parseMechanicDivider(IndiaJSONObject mechanicDividerObj) {
			if (mechanicDividerObj != null && mechanicDividerObj.getJSONObject("image") != null) {
				ImageComponent imageComponent = new ImageComponent();
				IndiaJSONObject imageObj	= mechanicDividerObj.getJSONObject("image");
				imageComponent.url = imageObj.getString("url");
				imageComponent.altText = imageObj.getString("altText");
				imageComponent.clickThroughUrl = mechanicDividerObj.getString("clickThroughUrl");
                imageComponent.mMabsRefId = mechanicDividerObj.getString("mabsRefId");
				return imageComponent;
			}
			return null;
		}

        // rethrows any throwable without declaring it
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
            // At each call site T is inferred as RuntimeException, so the compiler accepts
            // rethrowing a checked exception; the declared return type lets callers write throw
            // sneakyThrow(t) so the compiler knows control does not continue.
            throw (T) t;
        }

		/**
		 * Fetches, parses and reports in one pass; only one of the two posted runnables is sent
		 * per run.
		 */
		@Override
		public void run() {
			// Starts as an empty string so the failure branch can inspect it even when getResponse
			// itself throws.
			String response = "";
			try {
				response = mFinder.getResponse();
				parseJSON(response);
				
				// Posted only after parseJSON returns normally, so onSuccess never sees a landing
				// from a failed parse.
				mInternalHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mCallback != null) {
							mCallback.onSuccess(mBeautyLanding);
						}
					}
				});
			} catch (Exception e) {
				// A failed parse whose response is recognised as a maintenance reply is reported
				// as HybrisMaintenanceException carrying the message extracted from that response;
				// any other failure is passed on as the original exception.
				if (OCCExceptionHandler.isHybrisMaintenanceException(response)) {
					String errorMsg = OCCExceptionHandler.onHybrisError(response);
					mException = new HybrisMaintenanceException(errorMsg);
				} else {
					mException = e;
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
