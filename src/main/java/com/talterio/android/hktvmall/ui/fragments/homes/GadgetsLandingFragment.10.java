package com.talterio.android.hktvmall.ui.fragments.homes;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetEditorPickCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetSkuPromotionListCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetGadgetsLandingCaller;
import com.talterio.android.hktvlib.bg.caller.occ.SearchProductCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.parser.community.GetEditorPickParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetGadgetSkuPromotionListParser;
import com.talterio.android.hktvlib.bg.parser.occ.GetGadgetsLandingParser;
import com.talterio.android.hktvlib.bg.parser.occ.SearchProductParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.amination.ObjectAnimatorUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import java.util.Map;

public class GadgetsLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, GadgetsLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener, HKTVmallEvent.Listener {
	private Bundle mBundle;
	private GadgetsLandingAdapter mGadgetsLandingAdapter;
	private GadgetsBreadNavView mGadgetsBreadNavStickyOverlayView;
	private GetEditorPickParser mEditorPickParser;
	private GetEditorPickCaller mEditorPickCaller;
	private SearchProductParser mSearchProductThankfulTop10Parser;
	private SearchProductCaller mSearchProductThankfulTop10Caller;
	private GetGadgetsLandingParser mGetGadgetsLandingParser;
	private GetGadgetsLandingCaller mGetGadgetsLandingCaller;
	private ContentMenuBar2018 mContentMenuBar2018;
	private LiveShowViewModel mLiveShowViewModel;
	private LandingRecyclerView mMainRecyclerView;

	private boolean mHasSavedState;
	private GetGadgetSkuPromotionListCaller mGetGadgetSkuPromotionListCaller;
	private GetGadgetSkuPromotionListParser mGetGadgetSkuPromotionListParser;
	private ObjectAnimator mBreadNavStickyOverlayViewObjectAnimator;

	@Override
	public void onSuccess(HKTVCaller tvCaller) {
		// Dispatch by caller identity; each parser writes its result into mBundle, so every parser
		// shares the one bundle. Only the landing caller is matched with equals(); the others use
		// reference identity. Callbacks from an unknown caller are ignored.
		if (tvCaller.equals(mGetGadgetsLandingCaller)) {
			mGetGadgetsLandingParser.parseLast(this.mBundle);
		} else if (tvCaller == mSearchProductThankfulTop10Caller) {
			mSearchProductThankfulTop10Parser.parseLast(this.mBundle);
		} else if (tvCaller == mGetGadgetSkuPromotionListCaller) {
			mGetGadgetSkuPromotionListParser.parseLast(this.mBundle);
		} else if(tvCaller == mEditorPickCaller) {
			mEditorPickParser.parseLast(this.mBundle);
		}
	}

	private boolean isShowVideoCardSlider = false;

	@Override
	public void onThankfulTopTenMoreClick(String keyword) {
		// The click detector throttles repeated taps; a rejected event does nothing.
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}

		SearchResultFragment fragment = new SearchResultFragment();
		fragment.searchQuery(keyword, OCCSearchTypeEnum.LINK);

		FragmentUtils.transaction(
				getFragmentManager(),
				ContainerUtils.S_CONTENT_CONTAINER,
				ContainerUtils.S_CONTENT_CONTAINER_RESID,
				fragment, true, false,
				R.anim.slide_in_from_right, R.anim.slide_out_to_right);
	}

	@Override
	public void onThankfulTopTenProductClick(OCCProduct occProduct) {
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		DefaultShowProductHandlerExtKt.openPdpBySku(occProduct,getFragmentActivity());
	}

	@Override
	public void onThankfulTopTenPromotionClick(OCCProduct occProduct) {
		gotoPromotion(occProduct);
	}

	@Override
	public void onTopmost() {
		// Whenever this page becomes topmost, the menu and current zone are set again and the
		// video card slider flag is cleared.
		setContentMenu();
        isShowVideoCardSlider = false;
        ZoneUtils.setCurrentZone("gadgetsandelectronics", getCurrentZoneId());
		openLiveHubForDeeplink();
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// A restored state bundle is reused as the parser output bundle, and mHasSavedState
		// records which case applies. Both are set before super so they are ready for anything
		// super triggers.
		if (savedInstanceState == null) {
			mBundle = new Bundle();
			mHasSavedState = false;
		} else {
			mBundle = savedInstanceState;
			mHasSavedState = true;
		}

		super.onViewCreated(view, savedInstanceState);
	}

	private boolean actionInOnWillShow = false;
	private CountDownTimer mRemoveZoneLayoutToggleListenerTimer;

	@Override
	public void onWillHide() {
		super.onWillHide();

		isShowVideoCardSlider = false;

		if (null != mGadgetsLandingAdapter && null != mGadgetsLandingAdapter.getGadgetsLandingHeaderView()) {
			GadgetsLandingHeaderView gadgetsLandingHeaderView = mGadgetsLandingAdapter.getGadgetsLandingHeaderView();
			if (null != gadgetsLandingHeaderView.getPbaView()) {
				// The slider is stopped before its position is stored; onWillShow restores the
				// position before restarting.
				gadgetsLandingHeaderView.getPbaView().stopSliderAutoGallery();
				gadgetsLandingHeaderView.getPbaView().rememberSliderPosition();
			}
			if (null != gadgetsLandingHeaderView.getNewsBanner()) {
				gadgetsLandingHeaderView.getNewsBanner().onPauseAction();
			}

			if (gadgetsLandingHeaderView.getLscsView() != null) {
				gadgetsLandingHeaderView.getLscsView().pausePlayers();
			}

			stopHeroShowTimer();
			if (isHeroShowViewNotNull()) {
				gadgetsLandingHeaderView.getHeroShowView().setPlayerStop();
				gadgetsLandingHeaderView.getHeroShowView().stopAutoScroll();
			}

			gadgetsLandingHeaderView.stopAutoGalleries();
			gadgetsLandingHeaderView.rememberSliderAPosition();
			gadgetsLandingHeaderView.stopCampaignBannerAnimation();
			gadgetsLandingHeaderView.stopO2OBannerAnimation();
			gadgetsLandingHeaderView.stopLiveDataScrolling();
		}
		if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
			ContentMenuBar cmb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
			if (cmb instanceof ContentMenuBar2018) {
				ContentMenuBar2018 cmb_2018 = (ContentMenuBar2018) cmb;
				// The visitor layout's landing flag is false while hidden and true again in
				// onWillShow.
				if(cmb_2018 != null && cmb_2018.getVisitorLayout() != null) {
					cmb_2018.getVisitorLayout().setIsInLanding(false);
				}
			}
		}

		// Events 904 and 906 are broadcast on every hide. In onWillShow, 903 and 905 go out only
		// when 903 has a receiver.
		HKTVmallEvent.getInstance().broadcastEvent(904);
		HKTVmallEvent.getInstance().broadcastEvent(906);

		// Remove the zone switcher toggle listener after one second
		mRemoveZoneLayoutToggleListenerTimer = new CountDownTimer(1*1000,1*1000) {
			@Override
			public void onTick(long totalDurationLeft) { }
			@Override
			public void onFinish() {
				if(null != getContentMenuBar2018(GadgetsLandingFragment.this)){
					getContentMenuBar2018(GadgetsLandingFragment.this).removeOnZoneSwitcherToggleAnimationListener(GadgetsLandingFragment.this);
				}
			}
		}.start();
	}

	@Override
	public void onWillShow() {
		super.onWillShow();

		ZoneUtils.setCurrentZone("gadgetsandelectronics", getCurrentZoneId());

		if (null != mGadgetsLandingAdapter && null != mGadgetsLandingAdapter.getGadgetsLandingHeaderView()) {
			GadgetsLandingHeaderView gadgetsLandingHeaderView = mGadgetsLandingAdapter.getGadgetsLandingHeaderView();

            isShowVideoCardSlider = true;

			if (null != gadgetsLandingHeaderView.getPbaView()) {
				gadgetsLandingHeaderView.getPbaView().updateSliderPosition();
				gadgetsLandingHeaderView.getPbaView().startSliderAutoGallery();
			}
			if (null != gadgetsLandingHeaderView.getNewsBanner()) {
				gadgetsLandingHeaderView.getNewsBanner().onResumeAction();
			}
			if (gadgetsLandingHeaderView.getLscsView() != null) {
                // Live show layout mode 0 keeps the card players paused. Any other mode resumes
                // them, fetches the programme list for this zone and tags the view with the zone.
                if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() == 0){
                    gadgetsLandingHeaderView.getLscsView().pausePlayers();
                }else{
                    gadgetsLandingHeaderView.getLscsView().resumePlayers();
					if(null != mLiveShowViewModel) {
						mLiveShowViewModel.fetchLiveShoEpgList("gadgetsandelectronics");
					}
                    gadgetsLandingHeaderView.getLscsView().setZoneName("gadgetsandelectronics", getCurrentZoneId());
                    isShowVideoCardSlider = true;
                }
            }

			// The hero show resumes only when its view is attached to the window. When a live show
			// view exists, it must also not be in layout mode 0.
			if (null != ContainerUtils.S_CONTENT_CONTAINER && null != mGadgetsLandingAdapter && null != mGadgetsLandingAdapter.getGadgetsLandingHeaderView()
					&& ((ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() != null && ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView().getCurrentLayoutMode() != 0 && isViewOnWindow(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView()))
							|| (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView()==null && isViewOnWindow(mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeroShowView())))) {
				// Resume the hero show when its view is on the window and the live show view is absent or not in layout mode 0
				startHeroShowTimer(false);
				if(isHeroShowViewNotNull()) {
					resumeHeroShow(true);
				}
			}

			gadgetsLandingHeaderView.startAutoGalleries();
			gadgetsLandingHeaderView.updateSliderAPosition(true);
			gadgetsLandingHeaderView.startCampaignBannerAnimation();
			gadgetsLandingHeaderView.startO2OBannerAnimation();
			gadgetsLandingHeaderView.startLiveDataScrolling();
			gadgetsLandingHeaderView.notifyPremiumStoresAllSliderShuffle();
		}

		// The assignment is intended: the receiver check is stored in actionInOnWillShow and also
		// gates the broadcasts.
		if(actionInOnWillShow = HKTVmallEvent.getInstance().checkEventReceiver(903)){
			HKTVmallEvent.getInstance().broadcastEvent(903);
			HKTVmallEvent.getInstance().broadcastEvent(905);
		}

		if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
			ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchHeaderColor();
		}
		if (ContainerUtils.S_CONTENT_CONTAINER != null && ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar() != null) {
			ContentMenuBar cmb = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar();
			if (cmb instanceof ContentMenuBar2018) {
				ContentMenuBar2018 cmb_2018 = (ContentMenuBar2018) cmb;
				if(cmb_2018 != null && cmb_2018.getVisitorLayout() != null) {
					cmb_2018.getVisitorLayout().setIsInLanding(true);
				}
			}
		}
	}

	@Override
	public void onYmalProductClick(PiProduct product, final int position) {
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		// Items with no product or an empty code are ignored, so no page opens and nothing is
		// tracked.
		if (product == null) {
			return;
		}
		if (TextUtils.isEmpty(product.code)) {
			return;
		}
		DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), product.code, product.getPrimaryCatCode());

		String AnalyticsTitle = "youmayalsolike";
		String screenName = getGAScreenName() + "_" + AnalyticsTitle;

		Map<String, Object> obj = DataLayer.mapOf("list", screenName);
		// The GTM click is sent before the price check, so it fires even when Kafka tracking is
		// skipped below.
		GTMUtils.pingEcommPdp(getActivity(),
				GTMUtils.EcommAction.ProductClick,
				obj,
				GTMUtils.ecommRecommendProduct(screenName, position, product)
		);

		OCCProduct occProduct = product.getOccProductPrice();
		if (occProduct == null) {
			return;
		}
		// The price object carries no identity of its own, so code, name, brand and category are
		// copied onto it before the Kafka select-item ping.
		occProduct.setId(product.getCode());
		occProduct.setName(product.getName());
		occProduct.setBrandName(product.getBrandName());
		occProduct.setPrimaryCatCode(product.getPrimaryCatCode());

		KafkaUtils.pingSelectItem(getActivity(), occProduct, position, "", 1, AnalyticsTitle, getGAScreenName());
	}

	@Override
	public void onYmalUrlClick(PiProduct product) {
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		if (product == null) {
			return;
		}
		if (TextUtils.isEmpty(product.getPromoLink())) {
			return;
		}

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Promo links may open in an external browser; links with an empty promo URL are ignored.
		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink())).setAllowExternalBrowser(true).execute();
	}

	@Override
	public void onZoneSwitcherToggleAnimation(boolean expand, int duration, float oldTransY, float newTransY) {
		// Cancel any running slide first so two animators never drive the overlay's translation at
		// once. The early returns below leave it cancelled at its current position.
		if (mBreadNavStickyOverlayViewObjectAnimator != null) {
			mBreadNavStickyOverlayViewObjectAnimator.cancel();
		}

		if (expand) {
			// When expanded, the list's top padding covers both the zone layout and the menu bar
			// height, so the first row stays below them.
			mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(), mContentMenuBar2018.getZoneLayout().getHeight() + getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height), mMainRecyclerView.getPaddingRight(), mMainRecyclerView.getPaddingBottom());

			long delta = 0;
			float absOldTransY = oldTransY + mContentMenuBar2018.getZoneLayout().getHeight();
			float absNewTransY = newTransY + mContentMenuBar2018.getZoneLayout().getHeight();
			// Skip the animation when the overlay already sits at the target translation.
			if (absNewTransY == mGadgetsBreadNavStickyOverlayView.getTranslationY()) {
				return;
			}
			if(absOldTransY < 0) {
				// When absOldTransY is negative, the overlay starts above the visible area, hidden
				// by more than the zone layout height. Wait until the switcher has moved that
				// extra distance, then slide for the rest. For example, with oldTransY = -300,
				// zone height 200 and duration 300: ratio = 1 px/ms, hideDuration = 100, delta =
				// 100 ms, and the slide lasts 200 ms.
				float ratio = (float)Math.abs(oldTransY) /(float)duration;
				float hideDuration = (float)Math.abs(oldTransY) - (float)mContentMenuBar2018.getZoneLayout().getHeight();
				delta = (long)(hideDuration / ratio);
			}

			// The overlay slides from its current translation, not from absOldTransY, so a
			// cancelled half-finished slide continues from where it stopped. The length is
			// shortened by delta so it still ends when the zone switcher does.
			mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(mGadgetsBreadNavStickyOverlayView, (int)(duration - delta), mGadgetsBreadNavStickyOverlayView.getTranslationY(), absNewTransY, null);
			mBreadNavStickyOverlayViewObjectAnimator.setStartDelay(delta);
		} else {
			// When collapsed, only the menu bar height remains as top padding, and the overlay
			// returns to translation 0.
			mMainRecyclerView.setPadding(mMainRecyclerView.getPaddingLeft(), getResources().getDimensionPixelSize(R.dimen.element_contentmenu_menubar_height), mMainRecyclerView.getPaddingRight(), mMainRecyclerView.getPaddingBottom());

			if (mGadgetsBreadNavStickyOverlayView.getTranslationY() == 0) {
				return;
			}

			mBreadNavStickyOverlayViewObjectAnimator = ObjectAnimatorUtils.animatorSlideY(mGadgetsBreadNavStickyOverlayView, duration, mGadgetsBreadNavStickyOverlayView.getTranslationY(), 0, null);
		}
		mBreadNavStickyOverlayViewObjectAnimator.start();
	}

	@Override
	public void personalBannerAdClick(MessageBanner msgBanner) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// The message banner decides for itself whether its link may leave the app.
		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(msgBanner.getClickThroughUrl())).setAllowExternalBrowser(msgBanner.isExternal()).execute();

		// for mabs
		String mabsRefId = msgBanner.getMabsRefId();
		// Labels fall back to "NA" when the URL or alt text is empty. The MABS flag becomes
		// "mabs_<id>" or "mabs_false".
		GTMUtils.gaEventBuilder("message_banner")
				.setCategoryId(getNewGaScreenName())
				.setLabelId(
						StringUtils.getFirstNonEmptyString(msgBanner.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(msgBanner.getImage().getAltText(), "NA"),
						StringUtils.isNullOrEmpty(mabsRefId) ? "mabs_false" : "mabs_" + mabsRefId
				)
				.ping(getActivity());
		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
				.setCreativeScreenName(getNewGaScreenName())
				.addPromotion(
						StringUtils.getFirstNonEmptyString(msgBanner.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(mabsRefId, msgBanner.getImage().getAltText(), "mabs_false")
				)
				.ping(getActivity());
	}

	/**
	 * This sends a view impression for a best-deals banner to both GTM and Kafka; a null banner
	 * sends nothing.
	 */
	public void pingLandingBestDealsEcomTag(ImageComponent gadgetBanner) {
		if (gadgetBanner == null) {
			return;
		}
		String creative = "best_deals";
		String mabsRefID = gadgetBanner.mMabsRefId;
		String mabsStr = "mabs_false";
		String name = gadgetBanner.altText;

		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, creative)
				.setCreativeScreenName(getNewGaScreenName())
				.addPromotion(
						StringUtils.getFirstNonEmptyString(gadgetBanner.clickThroughUrl, "NA"),
						StringUtils.getFirstNonEmptyString(mabsRefID, name, mabsStr)
				)
				.ping(getActivity());

		KafkaUtils.pingPromotion(getContext(), true, creative, getNewGaScreenName(), KafkaUtils.getItemsForSingleItemPromotion(name, 1, mabsRefID, ""));
	}

	/**
	 * Unlike the other impressions, no creative screen name is set here.
	 */
	public void pingLandingMechanicDividerEcomTag(ImageComponent gadgetBanner) {
		if (gadgetBanner != null) {
			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "gadgets_and_electronics_mechanics_divider")
					.addPromotion(
							StringUtils.getFirstNonEmptyString(gadgetBanner.clickThroughUrl, "NA"),
							StringUtils.getFirstNonEmptyString(gadgetBanner.mMabsRefId, gadgetBanner.altText, "mabs_false")
					)
					.ping(getActivity());
		}
	}

	public void pingMessageBannerEnhancedEcomTag(MessageBanner data) {
		if (data == null) {
			return;
		}

		// The name stays empty when the banner has no image, so the promotion name falls back to
		// "mabs_false" unless a MABS id exists.
		String name = "";
		String mabsRedId = data.getMabsRefId();
		if (data.getImage() != null) {
			name = data.getImage().getAltText();
		}
		GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "message_banner")
				.setCreativeScreenName(getNewGaScreenName())
				.addPromotion(
						StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
						StringUtils.getFirstNonEmptyString(mabsRedId, name, "mabs_false")
				)
				.ping(getActivity());

	}
}
