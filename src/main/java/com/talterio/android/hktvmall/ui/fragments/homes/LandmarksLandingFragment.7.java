package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.occ.Brand;
import com.talterio.android.hktvlib.bg.objects.occ.FeaturedCategory;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonMechanicReviewAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandmarksLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.StoreOfTheDayView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.FeaturedCategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.BrandsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.landmarks.LandingHeader;

import java.util.ArrayList;

public class LandmarksLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
PromoEnlargeActivity.ClickHeaderPromoBannerListener, LandingHeader.LandingHeaderListener, HKTVmallEvent.Listener{
	private LandmarksLandingRecyclerAdapter mLandingRecyclerAdapter;

	private LandingHeader mLandingHeader;

	private LandingCommonAdapter.Listener mLandingCommonAdapterListener;

	/**
	 * setup brands view
	 */
	private void setupBrandsView(){
		if (mLandingRecyclerAdapter != null) {
			mLandingRecyclerAdapter.setBrandsViewListener(new BrandsView.BrandsViewListener() {
				@Override
				public void onTriggerBrandClickThrough(View v, Brand brand, int position) {
					final Activity activity = getActivity();
					if (activity != null && brand != null) {
						final DeeplinkParser.Parts updatedParts = DeeplinkParser.Parse(brand.getClickThroughUrl());
						DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();

						GTMUtils.EventBuilder eventBuilder = GTMUtils.gaEventBuilder("brand_section")
								.setCategoryId(getNewGaScreenName())
								.setLabelId(StringUtils.getFirstNonEmptyString(brand.getClickThroughUrl(), "NA"), StringUtils.isNullOrEmpty(brand.getMabsRefId()) ? "mabs_false" : "mabs_" + brand.getMabsRefId());
						eventBuilder.ping(getActivity());

						GTMUtils.EnhancedEcommEventBuilder eventBuilderEnhancedEcomm = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "brand_section")
								.setCreativeScreenName(getNewGaScreenName())
								.addPromotion(StringUtils.getFirstNonEmptyString(brand.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(brand.getMabsRefId(), brand.getName(), "mabs_false"),
                                        String.valueOf(position));
						eventBuilderEnhancedEcomm.ping(getActivity());
					}
				}
			});
		}
	}

	/**
	 * Like the brands view, this needs the recycler adapter to exist first.
	 */
	private void setupFeaturedCategories(){
		if(mLandingRecyclerAdapter != null){
			mLandingRecyclerAdapter.setOnFeaturedCategoriesClickListener(new FeaturedCategoriesView.OnFeaturedCategoriesClickListener() {
				@Override
				public void onFeaturedCategoriesClick(View v, FeaturedCategory cat, int position) {
					final Activity activity = getActivity();
					if(activity != null && cat != null){
						final DeeplinkParser.Parts updatedParts = DeeplinkParser.Parse(cat.getClickThroughUrl());
						DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
						GTMUtils.EventBuilder eventBuilder = GTMUtils.gaEventBuilder("featured_content")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(cat.getClickThroughUrl(), "NA"), StringUtils.getFirstNonEmptyString("mabs_false"));
						eventBuilder.ping(getActivity());
						GTMUtils.EnhancedEcommEventBuilder eventBuilderEnhancedEcomm = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "featured_content")
								.setCreativeScreenName(getNewGaScreenName())
								.addPromotion(StringUtils.getFirstNonEmptyString(cat.getClickThroughUrl(), "NA"),
                                        StringUtils.getFirstNonEmptyString(cat.getName(), "mabs_false"),
										String.valueOf(position));
						eventBuilderEnhancedEcomm.ping(getActivity());
					}
				}
			});
		}
	}

	/**
	 * Wires enlarge, impression and click handling for the header slider; it does nothing without
	 * a context or header.
	 */
	private void setupMallSlider(Context context, int layoutResId) {
		if (context == null || mLandingHeader == null) {
			return;
		}

		// The header slider auto-advances every 8000 ms, the same interval as the message banner
		// slider.
		mLandingHeader.setupSliderA(layoutResId, 8000);

		mLandingHeader.setSliderAEnlargeImageListener(new Runnable() {
			@Override
			public void run() {
				// The position is read at the moment of the tap, so the enlarged view opens on the
				// slide the user was looking at.
				int position = LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSlider().getSelectedItemPosition();
				MallSliderAdapter sliderAdapter = LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSliderAdapter();

				if (sliderAdapter != null) {
					ArrayList<String> imgList = sliderAdapter.getPromoList();

					Bundle b = new Bundle();
					b.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", imgList);
					b.putInt("PromoEnlargeActivity.POSITION", position);

					final Intent intent = new Intent(LandmarksLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
					intent.putExtra("PromoEnlargeActivity.BUNDLE", b);

					// Request code 200 marks a return from the header slider enlarge screen; the
					// message banner uses 202, so the result handler can tell the two apart.
					LandmarksLandingFragment.this.getActivity().startActivityForResult(intent, 200);

					MallSliderAdapter.Data data = sliderAdapter.getItem(position);
					pingGaSliderAZoomIn(data);
				}
			}
		});

		mLandingHeader.setHeaderMallSliderOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				MallSliderAdapter sliderAdapter = LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSliderAdapter();
				if (sliderAdapter == null) {
					return;
				}

				MallSliderAdapter.Data data = sliderAdapter.getItem(position);

				// View is active
				if (!isOnTopmost() || !LandmarksLandingFragment.isViewVisibleOnWindow(LandmarksLandingFragment.this,
						LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSlider())) {
					return;
				}

				pingGaSliderAImpression(data, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mLandingHeader.setSliderAOnItemClickedListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The shared click detector can refuse an event, so repeated taps are dropped here
				// before any selection change, navigation or tracking happens.
				if (!HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}


				// A click on a slide other than the selected one, unless the enlarge flag is set,
				// only moves the selection back one place and opens nothing; position 0 is left as
				// is, since setSelection(-1) would fall outside the adapter range.
				if (!LandmarksLandingFragment.isEnlargeOnClick(LandmarksLandingFragment.this) && position != LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition()) {
					if (position > 0) {
						LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).mHeaderMallSlider.setSelection(position - 1);
					}
					return;
				}

				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}

				MallSliderAdapter sliderA = LandmarksLandingFragment.getLandingHeader(LandmarksLandingFragment.this).getHeaderMallSliderAdapter();
				if (sliderA == null) {
					return;
				}

				MallSliderAdapter.Data clickedData = sliderA.getItem(position);
				if (clickedData == null) {
					return;
				}

				String clickThroughUrl = clickedData.clickThroughUrl;

				if (!StringUtils.isNullOrEmpty(clickThroughUrl)) {
					final DeeplinkParser.Parts updatedParts = DeeplinkParser.Parse(clickThroughUrl);
					DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
				}

				pingGaSliderAClick(clickedData, position);
				// The enlarge flag is cleared after every handled click, so it applies to one
				// click only.
				LandmarksLandingFragment.setEnlargeOnClick(LandmarksLandingFragment.this, false);
			}
		});

	}

	private void setupMechanicReviewView(){
		final Activity activity = getActivity();
		if(mLandingHeader == null || activity == null){
			return;
		}

		mLandingHeader.setupMechanicReviewView(new LandingCommonMechanicReviewAdapter.OnItemClickListener() {
			@Override
			public void onBrandClick(int position, ImageComponent brand) {
				// The activity is read again at click time because the one captured at setup may
				// no longer be attached.
				final Activity activity = getActivity();
				if (activity != null && brand != null) {
					final DeeplinkParser.Parts updatedParts = DeeplinkParser.Parse(brand.clickThroughUrl);
					DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();

					GTMUtils.EventBuilder eventBuilder = GTMUtils.gaEventBuilder("mechanics_review")
							.setCategoryId(getNewGaScreenName())
							.setLabelId(StringUtils.getFirstNonEmptyString(brand.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(brand.clickThroughUrl,"NA"),
                                    (StringUtils.isNullOrEmpty(brand.mMabsRefId) ? "mabs_false" : "mabs_" + brand.mMabsRefId));
					eventBuilder.ping(getActivity());

					GTMUtils.EnhancedEcommEventBuilder eventBuilderEnhancedEcomm = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "mechanics_review")
							.setCreativeScreenName(getNewGaScreenName())
							.addPromotion(StringUtils.getFirstNonEmptyString(brand.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(brand.mMabsRefId, brand.altText, "mabs_false"),
									String.valueOf(position));
					eventBuilderEnhancedEcomm.ping(getActivity());
				}
			}
		});
	}

	private void setupMessageBannerSliderView(Context context, int layoutResId){
		// The personal banner view is needed to take the listeners, so setup stops when it is
		// absent.
		if(context == null || mLandingHeader == null || mLandingHeader.pbaView == null){
			return;
		}

		// Uses the same 8000 ms interval as the header slider.
		mLandingHeader.setupMessageBannerSliderView(layoutResId, 8000);
		PersonalBannerAd.MessageBannerSliderListener messageBannerSliderListener = new PersonalBannerAd.MessageBannerSliderListener() {
			@Override
			public void onSliderItemSelected(View view, MessageBanner messageBanner, MallSliderAdapter.Data data, int position) {
				// Impressions count only while this fragment is topmost and the banner is on
				// screen; a slide that changes while hidden sends nothing and can still be counted
				// later.
				if (!isOnTopmost() || !LandmarksLandingFragment.isViewVisibleOnWindow(LandmarksLandingFragment.this, view)) {
					return;
				}

				// Each slider item is tracked once per fragment: items already in the pinged list,
				// or with no click-through URL, send no further impression.
				if (data != null && !StringUtils.isNullOrEmpty(data.clickThroughUrl) && !LandmarksLandingFragment.getPingedSliderData(LandmarksLandingFragment.this).contains(data)) {
					LandmarksLandingFragment.getPingedSliderData(LandmarksLandingFragment.this).add(data);

					pingMessageBannerEnhancedEcomTag(messageBanner);
				}
			}

			@Override
			public void onSliderEnlargeImageClick(int sliderIndex, int position, ArrayList<String> promoList) {
				Bundle b = new Bundle();
				b.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", promoList);
				b.putInt("PromoEnlargeActivity.POSITION", position);

				final Intent intent = new Intent(LandmarksLandingFragment.this.getActivity(), PromoEnlargeActivity.class);
				intent.putExtra("PromoEnlargeActivity.BUNDLE", b);

				// Request code 202 keeps this result apart from the header slider's 200.
				LandmarksLandingFragment.this.getActivity().startActivityForResult(intent, 202);
			}

			@Override
			public void onSliderItemClick(MessageBanner messageBanner, int position) {
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// The message banner is used without a null check, so the slider must never report
				// a click with a null banner or image.
				final DeeplinkParser.Parts updatedParts = DeeplinkParser.Parse(messageBanner.getClickThroughUrl());
				DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
				String mabsId = messageBanner.getMabsRefId();

                GTMUtils.EventBuilder eventBuilder = GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(   StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
										(StringUtils.isNullOrEmpty(mabsId)? "mabs_false":"mabs_"+mabsId));
				eventBuilder.ping(getActivity());

				GTMUtils.EnhancedEcommEventBuilder eventBuilderEnhancedEcomm = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
						.setCreativeScreenName(getNewGaScreenName())
						.addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
								StringUtils.getFirstNonEmptyString(mabsId, messageBanner.getImage().getAltText(), "mabs_false"));
				eventBuilderEnhancedEcomm.ping(getActivity());
			}
		};

		mLandingHeader.pbaView.setListeners(messageBannerSliderListener, mLandingCommonAdapterListener);

	}

	private void setupStoreOfTheDayView(){
		final Activity activity = getActivity();
		if (mLandingHeader == null || activity == null) {
			return;
		}

		mLandingHeader.setupStoreOfTheDayView(new StoreOfTheDayView.Listener() {
			@Override
			public void onItemClick(String storecode, int position, String gtmPayload, View anchorView) {
				// The activity is read again at click time; the fragment may have been detached
				// since setup.
				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				// Item clicks navigate with the GTM payload as the deeplink; an empty payload
				// still goes to the parser here, while banner clicks skip it.
				final DeeplinkParser.Parts updatedParts = DeeplinkParser.Parse(gtmPayload);
				DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
			}

			@Override
			public void onBannerClick(String screenName, String gtmPayload, String storeCode) {
				// An empty payload, or a click the detector refuses, opens nothing.
				if (TextUtils.isEmpty(gtmPayload) || !HKTVmall.getClickEventDetector().onEvent(null)) {
					return;
				}

				final Activity activity = getActivity();

				if (activity == null) {
					return;
				}

				final DeeplinkParser.Parts updatedParts = DeeplinkParser.Parse(gtmPayload);
				DeeplinkExecutor.Create(activity, updatedParts).setAllowExternalBrowser(true).execute();
			}
		}, this);

	}

}
