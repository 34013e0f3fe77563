package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
import com.talterio.android.hktvlib.bg.objects.occ.LandingCampaignBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiPDPRecommend;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.enums.PageZone;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.utils.CollectionUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar2018;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import java.util.List;

/**
 * Landing page for the gadgets and electronics zone. It handles header banner clicks, best deal,
 * campaign, countdown, promotion and marketing label taps, and builds analytics pings for them.
 */
public class GadgetsLandingFragment extends BaseLandingFragment
		implements HKTVCaller.CallerCallback,
		PromoEnlargeActivity.ClickHeaderPromoBannerListener,
		GadgetsLandingHeaderView.LandingHeaderListener,
		ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
		HKTVmallEvent.Listener {

	private Context mContext;
	private ContentMenuBar2018 mContentMenuBar2018;
	private LandingRecyclerView mMainRecyclerView;
	private GadgetsLandingAdapter mGadgetsLandingAdapter;
	private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;
	private DefaultShowProductHandler mDefaultShowProductHandler;
	private DefaultShowPromotionHandler mDefaultShowPromotionHandler;
	private GadgetsLandingData mGadgetsLandingData;
	private boolean mCalling = false;
	private int mLazyLoadSkuPromotionCurrentIndex = -1;
	private boolean mLazyLoadSkuPromotionEnded = false;
	private String mFallbackCategoryCode;
	private String mBreadNavSelectedCateCode;
	private String mBreadNavSelectedCateName;
	private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
	private boolean mEnlargeOnClick = false;
	private FlashSaleRepository mFlashSaleRepository;
	private boolean mHasSavedState;
	private boolean actionInOnWillShow = false;
	private boolean mIsMerchanicViewShow = false;
	private boolean mIsStoreOfTheDayShow = false;
	private boolean mIsMechanicBannerShow = false;
	private boolean mIsReviewShow = false;
	private boolean mFamousBrandShow = false;
	private boolean mMechanicDividerShow = false;

	@Override
	public void clickPromoHeaderBanner(int bannerType, int position) {
		switch (bannerType) {
			case 200: {
				//include banner
				if (mGadgetsLandingAdapter != null
						&& mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
						&& mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getContentMallSlider() != null) {

					// This is set before the slider click so the resulting click handling can tell
					// it came from the enlarged banner view.
					mEnlargeOnClick = true;
					mGadgetsLandingAdapter.getGadgetsLandingHeaderView()
							.getContentMallSlider()
							.performItemClick(null, position, 0L);

				}
			}
			break;
			case 202: {
				//advance promotion banner
				if (mGadgetsLandingAdapter != null
						&& mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null
						&& mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeaderAdvancePromotionBox() != null) {

					AdvancePromotion advancePromotion = mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getHeaderAdvancePromotionBox();
					// The null check on the line above does not guarantee an image slider. A
					// missing listener also ends the click here, so no analytics or navigation
					// run.
					if (advancePromotion == null || advancePromotion.getImageSlider() == null || mAdvancePromotionBoxListener == null) {
						return;
					}
					// The position comes from the enlarge screen and is used directly as a list
					// index. An index outside the slider list throws instead of being skipped.
					ImageComponent adBanner = advancePromotion.getImageSlider().get(position);
					if (adBanner != null) {
						MallSliderAdapter.Data data = new MallSliderAdapter.Data();
						data.url = adBanner.url;
						data.clickThroughUrl = adBanner.clickThroughUrl;
						// The tracking name prefers the MABS reference id and falls back to the
						// alt text. For example, an empty refId with alt text "Sale" gives the
						// name "Sale".
						data.name = TextUtils.isEmpty(adBanner.mMabsRefId) ? adBanner.altText : adBanner.mMabsRefId;
						data.mMabsRefId = adBanner.mMabsRefId;
						mAdvancePromotionBoxListener.onSliderItemClick(data, position);
					}
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * The category comes from the bread nav selection only when it is a real category code.
	 * Otherwise the fallback code is used. The code and name are settled before the main category
	 * fetch starts.
	 */
	private void updateDefaultMainCats() {
		String mainCatCodeToFetchBannerAndAds = null;

		if (!TextUtils.isEmpty(mBreadNavSelectedCateCode) && isCategoryCode(mBreadNavSelectedCateCode)) {
			mainCatCodeToFetchBannerAndAds = mBreadNavSelectedCateCode;
		}

		if (TextUtils.isEmpty(mainCatCodeToFetchBannerAndAds)) {
			mainCatCodeToFetchBannerAndAds = mFallbackCategoryCode;
		}

		setCategoryCode(mainCatCodeToFetchBannerAndAds);
		updateSelectedCateName(mainCatCodeToFetchBannerAndAds);

		//start fetch main cate data after fix main cate name and code
		this.fetchMainCate();
	}

	/**
	 * The last matching entry wins. When nothing matches, the previous selected name is kept. The
	 * code assumes mainCats is set and every entry has a non-null mainCatCode.
	 */
	private void updateSelectedCateName(String categoryCode) {
		if (mGadgetsLandingData.mainCats != null && mGadgetsLandingData.mainCats.size() > 0) {
			for (int i=0; i<mGadgetsLandingData.mainCats.size(); i++) {
				if (mGadgetsLandingData.mainCats.get(i).mainCatCode.equalsIgnoreCase(categoryCode)) {
					mBreadNavSelectedCateName = mGadgetsLandingData.mainCats.get(i).mainCatName;
				}
			}
		}
	}


	private void updateYMAL(PiPDPRecommend mYMALRecommend) {
		if (mGadgetsLandingAdapter != null && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null) {
			mGadgetsLandingAdapter.getGadgetsLandingHeaderView().updateYMAL(mYMALRecommend);
		}
	}

	/**
	 * This sends one view event covering all mechanic reviews. Each item's list index becomes its
	 * creative slot. A missing link is reported as "NA", and an item with no refId or alt text is
	 * reported as "mabs_false".
	 */
	public void mechanicReviewViewPingEnhancedEcommerceTag(){
		if(mGadgetsLandingData != null && CollectionUtils.isNotNullOrEmpty(mGadgetsLandingData.merchanicsReviews)){
			List<ImageComponent> list = mGadgetsLandingData.merchanicsReviews;
			final EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "mechanics_review").setCreativeScreenName(getNewGaScreenName());
			for (int i = 0; i < list.size(); i++) {
				ImageComponent component = list.get(i);
				String url = StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA");
				String mMabsRefId = StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false");
				builder.addPromotion(url, mMabsRefId, String.valueOf(i));
			}

			builder.ping(getActivity());
		}
	}

	@Override
	public int getSaveAreaTop() {
		return (int) getSafeDimen(R.dimen.beautynhealth_enhanced_landing_bread_nav_height);
	}

	/**
	 * Setting mCalling to true keeps further lazy load requests from starting. The end-of-page
	 * flag is posted to the RecyclerView so the adapter is changed outside the current layout or
	 * scroll pass.
	 */
	private void terminalLazyLoad() {
		mCalling = true;

		if (mGadgetsLandingAdapter != null) {
			mMainRecyclerView.post(new Runnable() {
				@Override
				public void run() {
					mGadgetsLandingAdapter.setPageEnded(true);
				}
			});
		}
	}

	@Override
	public void onBestDealClick(ImageComponent bestDeal, String bestDealHeaderTitle) {
		// Taps the click detector rejects end here with no navigation or tracking.
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (bestDeal != null && !TextUtils.isEmpty(bestDeal.clickThroughUrl)) {
			DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(bestDeal.clickThroughUrl)).setAllowExternalBrowser(true).execute();

			// For best deals, the click-through URL itself serves as the promotion id in
			// analytics.
			String bestDealPromotionId = bestDeal.clickThroughUrl;
			String mMabsRefId = bestDeal.mMabsRefId;

			GTMUtils.gaEventBuilder("app_best_deal_banner")
					.setCategoryId(getNewGaScreenName())
					.setLabelId(StringUtils.getFirstNonEmptyString(bestDeal.altText, "NA"),
							StringUtils.getFirstNonEmptyString(bestDealPromotionId, "NA"),
							StringUtils.isNullOrEmpty(mMabsRefId) ? "mabs_false" : "mabs_" + mMabsRefId)
					.ping(getActivity());

			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "best_deals")
					.setCreativeScreenName(getNewGaScreenName())
					.addPromotion(StringUtils.getFirstNonEmptyString(bestDealPromotionId, "NA"), StringUtils.getFirstNonEmptyString(mMabsRefId, bestDeal.altText, "mabs_false"))
					.ping(getActivity());

			// Best deals report slot position 1 and an empty promotion id to Kafka. Top banners
			// report slot 0 with the banner URL.
			KafkaUtils.pingPromotion(getContext(),
					false,
					"best_deals",
					getNewGaScreenName(),
					KafkaUtils.getItemsForSingleItemPromotion(bestDeal.altText, 1, mMabsRefId, ""));
		}
	}

	@Override
	public void onCampaignBannerClick(LandingCampaignBanner campaignBannerItem, String url) {
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Navigation happens even when campaignBannerItem is null; only the tracking needs the
		// item.
		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();

		if (campaignBannerItem != null) {
			String mMabsRefId = campaignBannerItem.mabsRefId;
			String promotionId = campaignBannerItem.getUrl();
			// A banner with no image gets an empty name, so the GA label falls back to "NA".
			String name = campaignBannerItem.image != null ? campaignBannerItem.image.altText : "";

			GTMUtils.gaEventBuilder("app_top_banner")
					.setCategoryId(getNewGaScreenName())
					.setLabelId(StringUtils.getFirstNonEmptyString(name, "NA"),
							StringUtils.getFirstNonEmptyString(promotionId , "NA"),
							StringUtils.isNullOrEmpty(mMabsRefId) ? "mabs_false" : "mabs_" + mMabsRefId)
					.ping(getActivity());

			GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_banner")
					.setCreativeScreenName(getNewGaScreenName())
					.addPromotion(StringUtils.getFirstNonEmptyString(promotionId, "NA"), StringUtils.getFirstNonEmptyString(mMabsRefId, name, "mabs_false"))
					.ping(getActivity());
			KafkaUtils.pingPromotion(getActivity(),
					false,
					"top_banner",
					getNewGaScreenName(),
					KafkaUtils.getItemsForSingleItemPromotion(name, 0, mMabsRefId, promotionId));
		}
	}

	/**
	 * Unlike the other click handlers, this one skips the click event detector, so repeated taps
	 * are not filtered.
	 */
	@Override
	public void onCountDownTimerViewClick(String url) {

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (StringUtils.isNullOrEmpty(url)) {
			return;
		}

		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
	}

	@Override
	public void onCreateDelayed() {
		// The progress bar shows before loading starts. Events 903 and 905 are broadcast here only
		// when onWillShow has not already handled them.
		super.onCreateDelayed();
		setProgressBar(true);
		if (!actionInOnWillShow) {
			HKTVmallEvent.getInstance().broadcastEvent(903);
			HKTVmallEvent.getInstance().broadcastEvent(905);
		}
		setupApi();
		// A saved state is restored instead of loading fresh data, so the page does not refetch
		// after recreation.
		if (mHasSavedState) {
			restoreState();
		} else {
			initialData();
		}
		// This runs after the data setup so a pending live hub deeplink opens on a prepared page.
		openLiveHubForDeeplink();
	}

	@Override
	protected String getCurrentZoneCode() {
		// This zone code and the GA screen names below are fixed strings that identify this page
		// in tracking and zone lookups.
		return "gadgetsandelectronics";
	}

	@Override
	public String getGAScreenName() {
		return "gadgets_and_electronics";
	}

	@Override
	public void allPromotionClick(String promoRefId, String url) {
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
	}

	/**
	 * mContext is set on both attach paths, so the last attach call decides which context is kept.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onAttachActivity(Activity activity) {
		super.onAttachActivity(activity);
		mContext = activity;
	}

	@Override
	protected String getNewGaScreenName() {
		return "gadgets_and_electronics";
	}

	@Override
	protected RecyclerView getMainRecyclerView() {
		return mMainRecyclerView;
	}

	@Override
	protected View getLiveShowContentMenuBarModeReversedSpaceView() {
		// This returns null until the adapter and its header view exist.
		if (mGadgetsLandingAdapter != null && mGadgetsLandingAdapter.getGadgetsLandingHeaderView() != null)
			return mGadgetsLandingAdapter.getGadgetsLandingHeaderView().getLiveShowContentMenuBarModeReversedSpaceView();
		return null;
	}

	@Override
	public void marketingLabelClick(String promoTagRefId, String url) {
		if (!HKTVmall.getClickEventDetector().onEvent(null)) {
			return;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url)).setAllowExternalBrowser(true).execute();
	}

	@Override
	public PageZone getPageZone() {
		// This value must match the Gadgets zone that ties this fragment to the page switcher.
		return PageZone.Gadgets;
	}
}
