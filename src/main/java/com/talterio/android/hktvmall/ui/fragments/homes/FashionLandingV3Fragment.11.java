package com.talterio.android.hktvmall.ui.fragments.homes;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionMixAndMatchPromotionCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetFashionSkuPromotionCaller;
import com.talterio.android.hktvlib.bg.objects.liveshow.VideoDeeplinkModel;
import com.talterio.android.hktvlib.bg.objects.occ.FashionLandingV2;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;

public class FashionLandingV3Fragment extends BaseLandingFragment
		implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, FashionLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener, HKTVmallEvent.Listener {

	private LandingRecyclerView mMainRecyclerView;
	private ContentMenuBar2018 mContentMenuBar2018;

	private FashionLandingV2 mFashionLandingV2;

	private FashionLandingV3Adapter mFashionLandingV3Adapter;

	private boolean mCalling = false;
	private int mLazyLoadMixAndMatchCurrentIndex = -1;
	private int mLazyLoadSkuPromotionCurrentIndex = -1;
	private GetFashionMixAndMatchPromotionCaller mGetFashionMixAndMatchPromotionCaller;
	private GetFashionSkuPromotionCaller mGetFashionSkuPromotionCaller;
	private ObjectAnimator mBreadNavStickyOverlayViewObjectAnimator;

	private boolean mLazyLoadMixAndMatchPromotionEnded = false;
	private boolean mLazyLoadSkuPromotionEnded = false;
	private String mBreadNavSelectedCateCode;
	private FashionBreadNavView mFashionBreadNavStickyOverlayView;

	private VideoDeeplinkModel mVideoDeeplinkModel;

	@Override
	public void onZoneSwitcherToggleAnimation(boolean isToShow, int distance, float startOffset, float endOffset) {
		/*stop the running sticky overlay slide animation*/
		if (mBreadNavStickyOverlayViewObjectAnimator != null) {
			// Cancelled first so two slides never drive the overlay's translationY at once; each
			// new slide starts from wherever the old one stopped.
			mBreadNavStickyOverlayViewObjectAnimator.cancel();
		}
		if (isToShow) {
			// With the zone shown, the list is pushed below both the zone layout and the menu bar
			// so its first items are not hidden.
			mMainRecyclerView.setPadding(
					mMainRecyclerView.getPaddingLeft(),
					mContentMenuBar2018.getZoneLayout().getHeight() + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
					mMainRecyclerView.getPaddingRight(),
					mMainRecyclerView.getPaddingBottom());
			
			//calculate the real beginning y
			float zoneToScrollViewVisibleTop = startOffset + mContentMenuBar2018.getZoneLayout().getHeight();
			
			//calculate the real ending y
			float distanceAfterSlideUp = endOffset + mContentMenuBar2018.getZoneLayout().getHeight();
			
			// Already resting at the target position, so no animation is started and the old one
			// stays cancelled.
			if (distanceAfterSlideUp == mFashionBreadNavStickyOverlayView.getTranslationY()) {
				return;
			}
			
			long startDelay = 0;;
			if (zoneToScrollViewVisibleTop < 0) {
				// Delay in ms before the overlay follows the zone: the zone height's share of the
				// scroll, at abs(startOffset)/distance pixels per ms. E.g. startOffset -300, zone
				// height 100, distance 300: 1 px/ms, delay (300-100)/1 = 200 ms.
				startDelay = (long) ((Math.abs(startOffset) - mContentMenuBar2018.getZoneLayout().getHeight()) / (Math.abs(startOffset) / distance));
			}

			// The slide runs for distance minus the delay, so both together end when the zone
			// animation ends (300 - 200 = 100 ms in that example).
			mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(
					mFashionBreadNavStickyOverlayView,
					(int) (distance - startDelay),
					mFashionBreadNavStickyOverlayView.getTranslationY(),
					distanceAfterSlideUp,
					null);
			mBreadNavStickyOverlayViewObjectAnimator.setStartDelay(startDelay);
		} else {
			//slide up
			mMainRecyclerView.setPadding(
					mMainRecyclerView.getPaddingLeft(),
					getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height),
					mMainRecyclerView.getPaddingRight(),
					mMainRecyclerView.getPaddingBottom());
			// Already at the top, so there is nothing to slide back.
			if (mFashionBreadNavStickyOverlayView.getTranslationY() == 0) {
				return;
			}
			mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(
					mFashionBreadNavStickyOverlayView,
					distance,
					mFashionBreadNavStickyOverlayView.getTranslationY(),
					0,
					null);
		}
		mBreadNavStickyOverlayViewObjectAnimator.start();
	}

	@Override
	public void personalBannerAdClick(MessageBanner item) {
		Activity activity = getActivity();
		// Tapped after the fragment is detached; there is no activity to open the link in.
		if (activity == null) {
			return;
		}

		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(item.getClickThroughUrl()))
				.setAllowExternalBrowser(item.isExternal())
				.execute();

		// The tracking label carries "mabs_" plus this id, or "mabs_false" when it is null or
		// empty.
		String mabsRefId = item.getMabsRefId();

		GTMUtils.gaEventBuilder("message_banner")
				.setCategoryId(getNewGaScreenName())
				.setLabelId(
						StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(item.getImage().getAltText(), "NA"),
						StringUtils.isNullOrEmpty(mabsRefId)
								? "mabs_false"
								: "mabs_" + mabsRefId
				)
				.ping(getActivity());
		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
				.setCreativeScreenName(getNewGaScreenName())
				.addPromotion(StringUtils.getFirstNonEmptyString(item.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(mabsRefId, item.getImage().getAltText(), "mabs_false"))
				.ping(getActivity());
	}

	/**
	 * Sends a view tag only when the landing data has a mechanic divider; it expects
	 * mFashionLandingV2 to be set already.
	 */
	public void pingLandingMechanicDividerEcomTag() {
		String mabsRefId;
		String altText;
		if (mFashionLandingV2.mMechanicDivider != null) {
			ImageComponent mechanicsDividerImageComponent = mFashionLandingV2.mMechanicDivider;
			mabsRefId = mechanicsDividerImageComponent.mMabsRefId;
			altText = mechanicsDividerImageComponent.altText;
			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "fashion_mechanics_divider")
					.addPromotion(StringUtils.getFirstNonEmptyString(mechanicsDividerImageComponent.clickThroughUrl, "NA"),
							StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false"))
					.ping(getActivity());
		}
	}

	/**
	 * Pings the enhanced ecom view tag of a message banner.
	 */
	public void pingMessageBannerEnhancedEcomTag(MessageBanner messageBanner) {
		// A null banner sends no tag.
		if (messageBanner != null) {
			String mabsRefId = messageBanner.getMabsRefId();
			// Alt text falls back to "" when there is no image, so the name falls through to
			// "mabs_false" if the mabs id is also empty.
			String altText = messageBanner.getImage() != null ? messageBanner.getImage().getAltText() : "";
			String promoName = StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false");;
			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
					.setCreativeScreenName(getNewGaScreenName())
					.addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"), promoName)
					.ping(getActivity());
		}
	}

	public void pingO2OBannerEnhancedEcomTag(LandingCampaignBanner landingCampaignBanner) {
		if (landingCampaignBanner != null) {
			String mabsRefId = "";
			String altText = "";
			ImageComponent imageComponent = landingCampaignBanner.image;
			// The mabs id is only read when the banner has an image; with no image both stay ""
			// and the name becomes "mabs_false".
			if (imageComponent != null) {
				mabsRefId = landingCampaignBanner.mabsRefId;
				altText = imageComponent.altText;
			}

			String promoName = StringUtils.getFirstNonEmptyString(mabsRefId, altText, "mabs_false");;
			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "o2o_banner")
					.setCreativeScreenName(getNewGaScreenName())
					.addPromotion(StringUtils.getFirstNonEmptyString(landingCampaignBanner.getUrl(), "NA"), promoName)
					.ping(getActivity());
		}
	}

	@Override
	public void playCardSlider() {
		refreshLiveShowCardSlider();
	}

	@Override
	protected void requireLazyLoadData() {

		// Only one page request runs at a time; the flag blocks repeat triggers from scrolling
		// until it is cleared again.
		if (mCalling) {
			return;
		}
		mCalling = true;
		if (mFashionLandingV3Adapter != null) {
			mFashionLandingV3Adapter.setPageEnded(false);
		}

		// Mix-and-match pages load first; SKU promotion pages start only after that list has
		// ended, then the lazy load stops for good.
		if (!mLazyLoadMixAndMatchPromotionEnded) {
			if (mGetFashionMixAndMatchPromotionCaller != null) {
				// Indexes start at -1, so the first fetch asks for page 0. The index moves only
				// when a caller exists.
				mLazyLoadMixAndMatchCurrentIndex++;
				mGetFashionMixAndMatchPromotionCaller.fetch(mLazyLoadMixAndMatchCurrentIndex);
			}
		} else if (!mLazyLoadSkuPromotionEnded) {
			if (mGetFashionSkuPromotionCaller != null) {
				mLazyLoadSkuPromotionCurrentIndex++;
				mGetFashionSkuPromotionCaller.fetch(mLazyLoadSkuPromotionCurrentIndex);
			}
		} else {
			terminalLazyLoad();
		}
	}

	/**
	 * The code is stored as well as pushed to the adapter and the sticky overlay, since either may
	 * not exist yet.
	 */
	public void setCategoryCode(String categoryCode) {
		mBreadNavSelectedCateCode = categoryCode;
		if (mFashionLandingV3Adapter != null) {
			mFashionLandingV3Adapter.setSelectedCategoryCode(mBreadNavSelectedCateCode);
		}
		if (mFashionBreadNavStickyOverlayView != null) {
			mFashionBreadNavStickyOverlayView.setSelectedCategoryCode(mBreadNavSelectedCateCode);
		}
	}
	
	public void setVideoDeeplinkModel(VideoDeeplinkModel videoDeeplinkModel) {
		this.mVideoDeeplinkModel =  videoDeeplinkModel;
	}

	@Override
	protected Bundle storeState(Bundle extras, Bundle bundle) {
		extras = super.storeState(extras, bundle);
		// The page indexes and end flags are kept so a restored fragment goes on from the next
		// page rather than page 0.
		extras.putInt("A", mLazyLoadMixAndMatchCurrentIndex);
		extras.putInt("B", mLazyLoadSkuPromotionCurrentIndex);
		extras.putBoolean("C", mLazyLoadMixAndMatchPromotionEnded);
		extras.putBoolean("D", mLazyLoadSkuPromotionEnded);
		return extras;
	}

}
