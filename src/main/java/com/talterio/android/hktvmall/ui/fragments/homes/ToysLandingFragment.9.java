package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.ToysLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

public class ToysLandingFragment extends BaseLandingFragment
		implements HKTVCaller.CallerCallback,
		PromoEnlargeActivity.ClickHeaderPromoBannerListener,
		HKTVmallEvent.Listener,
		ILiveShowView.LiveShowViewListener {

	private FlashSaleRepository mFlashSaleRepository;
	private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
	private LandingHeader mLandingHeader;
	private ToysLandingRecyclerAdapter mLandingRecyclerAdapter;
	private boolean mCalling = false;

	// UI

	private void setupTopTenView()
	{
		Activity activity = getActivity();
		if (mLandingHeader != null && activity != null)
		{
			// Collapsing to 3 limits how many top-ten entries show before expanding.
			mLandingHeader.mTopTenView.setCollapse(3);
			// Add-to-cart events from this list are tagged with the screen name plus "_top100",
			// for example "toys_top100" when the screen name is "toys".
			mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
			mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
			mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
			mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback()
			{
				@Override
				public void onAction(OCCProduct targetOCCProduct, ProductPromoDetail targetProductPromoDetail)
				{
					// The click detector filters rapid or duplicate taps; a rejected tap does
					// nothing.
					if (!HKTVmall.getClickEventDetector().onEvent(null))
					{
						return;
					}

					// The activity is looked up again at click time because the fragment may have
					// been detached since setup.
					final Activity activity = getActivity();
					if (activity == null)
					{
						return;
					}

					DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(targetProductPromoDetail.getClickThroughUrl()))
							.setAllowExternalBrowser(true)
							.execute();
				}
			});
			mLandingHeader.mTopTenView.setListener(new TopView.Listener()
			{
				@Override
				public void onMoreClick()
				{
					if (!HKTVmall.getClickEventDetector().onEvent(null))
					{
						return;
					}

					SearchResultFragment searchResultFragment = new SearchResultFragment();
					searchResultFragment.searchQuery(getTopProductsSearchQuery(ToysLandingFragment.this), OCCSearchTypeEnum.LINK);
					FragmentUtils.transaction(
							getFragmentManager(),
							ContainerUtils.S_CONTENT_CONTAINER,
							ContainerUtils.S_CONTENT_CONTAINER_RESID,
							searchResultFragment,
							true,
							false,
							R.anim.slide_in_from_right,
							R.anim.slide_out_to_right);
				}
			});
			mLandingHeader.mTopTenView.setRequestGaPingListener(this);
		}
	}

	// Hybris Maintenance
	private void showHybrisErrorMessage(Exception e) {
		ErrorHybrisMaintenanceFragment errorFragment = new ErrorHybrisMaintenanceFragment();
		// Only a HybrisMaintenanceException carries server-supplied error content; any other
		// exception shows the fragment with its default content.
		if (e != null && e instanceof HybrisMaintenanceException){
			errorFragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
		}
		errorFragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
			@Override
			public void onRetry() {
				// Retry reloads this landing page's initial data rather than just closing the
				// error screen.
				invokeInitialData(ToysLandingFragment.this);
			}
		}, ContainerUtils.S_CONTENT_CONTAINER);

		// The error screen is pinged and shown only when this fragment is the topmost one, so a
		// hidden landing page never pushes it over another screen.
		if (isOnTopmost()) {
			errorFragment.pingPiwik(getGAScreenName());

			// Only runs when this fragment is topmost, and e is dereferenced without a null check
			// here even though the content branch above allows a null e.
			errorFragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

			FragmentUtils.transaction(getFragmentManager(),
					ContainerUtils.S_CONTENT_CONTAINER,
					ContainerUtils.S_CONTENT_CONTAINER_RESID,
					errorFragment,
					true,
					true,
					R.anim.no_ani_in,
					R.anim.no_ani_out);
		}
	}

	// enlarge promotion activity
	private boolean mEnlargeOnClick = false;
	// countdown
	private boolean mIsCountdownViewShow = false;
	// famous brand discount show
	private boolean mFamousBrandShow = false;

	//	------------------------------------- Hero Show Timer Handle -------------------------------------
	private boolean isKeepToHeroShowAPI = false;
	private HeroShowViewModel mHeroShowViewModel;

	/**
	 * Static accessors give other classes in this package access to private state without making
	 * the fields visible.
	 */
	static FlashSaleRepository getFlashSaleRepository(ToysLandingFragment fragment)
	{
		return fragment.mFlashSaleRepository;
	}

	static void setEnlargeOnClick(ToysLandingFragment fragment, boolean enlargeOnClick)
	{
		fragment.mEnlargeOnClick = enlargeOnClick;
	}

	static FlashSaleRevampViewModel getFlashSaleRevampViewModel(ToysLandingFragment fragment)
	{
		return fragment.mFlashSaleRevampViewModel;
	}

	static void setFamousBrandShow(ToysLandingFragment fragment, boolean famousBrandShow)
	{
		fragment.mFamousBrandShow = famousBrandShow;
	}

	/**
	 * Both a null timer object and one rejected by setData hide the countdown view the same way;
	 * mLandingHeader must already be set because it is not null-checked here.
	 */
	private void updateCountdownTimer(final CountdownTimerObject targetCountdownTimerObject)
	{
		if (targetCountdownTimerObject != null)
		{
			mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
			mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener()
			{
				@Override
				public void onViewClick(String highlightUrl)
				{
					final Activity activity = getActivity();
					if (activity == null)
					{
						return;
					}

					if (StringUtils.isNullOrEmpty(highlightUrl))
					{
						return;
					}

					DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(highlightUrl))
							.setAllowExternalBrowser(true)
							.execute();
				}
			});
			// setData reports whether the timer object can be shown; the countdown only starts
			// when it accepts the data.
			if (mLandingHeader.cdvCountDownView.setData(targetCountdownTimerObject))
			{
				mLandingHeader.cdvCountDownView.startCountDown();
			}
			else
			{
				mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
				// The flag is set to true on the hidden path as well, so it records that the
				// countdown view has been dealt with, not that it is visible.
				mIsCountdownViewShow = true;
			}
		}
		else
		{
			mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
			mIsCountdownViewShow = true;
		}
	}

	// HERO SHOW API
	private void startHeroShowTimer(boolean immediate) {
		//start hero timer
		if(mHeroShowViewModel != null){
			// The flag is raised before the timer starts so that code checking it sees the hero
			// show polling as active.
			isKeepToHeroShowAPI = true;
			// Parameters take the current zone code each time the timer starts, so a restart after
			// a zone change polls with the new zone.
			mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
			mHeroShowViewModel.startHeroTimer(immediate);
		}
	}
	private void stopHeroShowTimer() {
		//end hero timer
		if(mHeroShowViewModel != null) {
			// Stopping clears the flag and halts both the hero timer and the view-count timer;
			// when no view model exists, nothing changes, including the flag.
			isKeepToHeroShowAPI = false;
			mHeroShowViewModel.stopHeroTimer();
			mHeroShowViewModel.stopViewCountTimer();
		}
	}


	//--------------------------------- Lazy Load ---------------------------------
	private void terminalLazyLoad()
	{
		// Setting mCalling to true blocks further lazy-load requests, and clearing setCallingNext
		// stops the adapter from showing a loading state for the next page.
		mCalling = true;

		if (mLandingRecyclerAdapter != null)
		{
			mLandingRecyclerAdapter.setCallingNext(false);
		}
	}
}
