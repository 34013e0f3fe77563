package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.tagmanager.DataLayer;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.CountdownTimerObject;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.repository.flashsale.FlashSaleRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.MotherLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.FlashSaleRevampViewModel;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;

public class MotherLandingFragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        HKTVmallEvent.Listener
{

    //View
    private MotherLandingRecyclerAdapter        mLandingRecyclerAdapter;
    private LandingHeader                       mLandingHeader;
    private HeroShowViewModel                   mHeroShowViewModel;

    private FlashSaleRepository                 mFlashSaleRepository;
    private FlashSaleRevampViewModel            mFlashSaleRevampViewModel;
    private boolean                             isKeepToHeroShowAPI = false;

    private boolean mCalling = false;
    private boolean mIsCountdownViewShow = false;

    private boolean mBestDealsBannerShow = false;
    private boolean mBlogContentShow     = false;

    private void setupTopPiView()
    {
        if(mLandingHeader == null)
            return;

        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener()
        {
            @Override
            public void productClicked(PiProduct piProduct, int position)
            {
                // Every click handler first consults the shared click event detector and drops the
                // event when it refuses, which keeps rapid repeated taps from opening several
                // screens.
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (piProduct == null)
                    return;
                String sku = piProduct.code;
                if (TextUtils.isEmpty(sku))
                    return;
                FragmentActivity activity = getFragmentActivity();
                if (activity == null)
                    return;
                // The PDP opens before any tracking ping, so a missing price object below only
                // skips the Kafka ping, never the navigation.
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(
                        getFragmentActivity(),
                        sku,
                        piProduct.getPrimaryCatCode()
                );

                // The GA list name is the screen name plus "_youmayalsolike"; for example, a
                // screen named "home" gives "home_youmayalsolike".
                String list = getGAScreenName() + "_youmayalsolike";
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                        DataLayer.mapOf("list", list),
                        GTMUtils.ecommRecommendProduct(list, position, piProduct));

                // The price object is filled in with the product's id, name, brand and category
                // before the select item ping, because those fields are taken from the PiProduct.
                // Without a price object, no Kafka event is sent.
                OCCProduct occProduct = piProduct.getOccProductPrice();
                if (null == occProduct)
                {
                    return;
                }
                occProduct.setId(piProduct.getCode());
                occProduct.setName(piProduct.getName());
                occProduct.setBrandName(piProduct.getBrandName());
                occProduct.setPrimaryCatCode(piProduct.getPrimaryCatCode());

                KafkaUtils.pingSelectItem(activity, occProduct,
                        position, "", 1,
                        "youmayalsolike", getGAScreenName());
            }

            @Override
            public void urlClicked(PiProduct piProduct)
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                if (piProduct == null)
                    return;
                if (TextUtils.isEmpty(piProduct.getPromoLink()))
                    return;
                Activity activity = getActivity();
                if (activity == null)
                    return;
                DeeplinkExecutor.Create(
                        activity,
                        DeeplinkParser.Parse(piProduct.getPromoLink()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
    }

    private void setupTopTenView()
    {
        Activity activity = getActivity();

        if(mLandingHeader == null || activity == null)
            return;

        // The top ten view is collapsed to 3 items, and its add-to-cart list name is the new GA
        // screen name plus "_top100".
        mLandingHeader.mTopTenView.setCollapse(3);
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
        mLandingHeader.mTopTenView.setPromotionClickHandler(
                new DefaultShowPromotionHandler(activity));
        mLandingHeader.mTopTenView.setProductClickHandler(
                new DefaultShowProductHandler(activity));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(
                new MarketingLabelCallback()
                {
                    @Override
                    public void onAction(OCCProduct mOCCProduct, ProductPromoDetail detail)
                    {
                        if (!HKTVmall.getClickEventDetector().onEvent(null))
                            return;

                        Activity activity = getActivity();

                        if(activity == null)
                            return;

                        DeeplinkExecutor.Create(
                                activity,
                                DeeplinkParser.Parse(detail.getClickThroughUrl())
                        ).setAllowExternalBrowser(true).execute();
                    }
                });
        mLandingHeader.mTopTenView.setListener(new TopView.Listener()
        {
            @Override
            public void onMoreClick()
            {
                if (!HKTVmall.getClickEventDetector().onEvent(null))
                    return;

                SearchResultFragment fragment = new SearchResultFragment();
                // More opens the top products search as a LINK query in the content container,
                // added with a right slide animation.
                fragment.searchQuery(MotherLandingFragment.getTopProductsSearchQuery(MotherLandingFragment.this),
                        OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        // This fragment also receives the top view's GA ping requests.
        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    private void showHybrisErrorMessage(Exception e)
    {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();

        // Only a HybrisMaintenanceException carries its own error content. Any other exception
        // shows the page with its default content.
        if(e != null && e instanceof HybrisMaintenanceException)
        {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException)e).getOnError());
        }

        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener()
        {
            @Override
            public void onRetry()
            {
                // Retry reloads through the static helper, so the maintenance page restarts this
                // fragment's initial data load rather than its own.
                MotherLandingFragment.runInitialData(MotherLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        // The maintenance page is pushed and pinged only while this fragment is topmost, so a
        // request that fails in the background does not cover another screen.
        if (isOnTopmost())
        {
            fragment.pingPiwik(getGAScreenName());
            // The message is read from e without a null check, so a null exception is only
            // tolerated when the fragment is not topmost.
            fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

            FragmentUtils.transaction(getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true,
                    R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    private void startHeroShowTimer(boolean isNow)
    {
        if (mHeroShowViewModel != null)
        {
            // The flag is raised before the timer starts and cleared in stopHeroShowTimer, so it
            // mirrors whether hero show polling is meant to run. With no view model, neither the
            // flag nor the timer changes.
            isKeepToHeroShowAPI = true;
            // The params are refreshed on every start so that polling uses the zone current at
            // that moment.
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(isNow);
        }
    }

    private void stopHeroShowTimer()
    {
        if (mHeroShowViewModel != null)
        {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            // Stopping clears both the hero timer and the view count timer, so no periodic work is
            // left running after stop.
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Static accessors for this fragment's private state, used from inner classes
    static FlashSaleRepository getFlashSaleRepository(MotherLandingFragment fragment)
    {
        return fragment.mFlashSaleRepository;
    }

    static void setBestDealsBannerShow(MotherLandingFragment fragment, boolean bestDealsBannerShow)
    {
        fragment.mBestDealsBannerShow = bestDealsBannerShow;
    }

    static void callViewPinkBox(MotherLandingFragment fragment, int i)
    {
        fragment.viewPinkBox(i);
    }

    private void terminalLazyLoad()
    {
        // Setting mCalling to true marks a request as in progress, and clearing callingNext tells
        // the adapter not to ask for another page, so lazy loading stops.
        mCalling = true;
        if (mLandingRecyclerAdapter != null)
            mLandingRecyclerAdapter.setCallingNext(false);
    }

    static FlashSaleRevampViewModel getFlashSaleRevampViewModel(MotherLandingFragment fragment)
    {
        return fragment.mFlashSaleRevampViewModel;
    }

    static void setBlogContentShow(MotherLandingFragment fragment, boolean blogContentShow)
    {
        fragment.mBlogContentShow = blogContentShow;
    }

    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject)
    {
        // Callers may pass null. That is treated like data that was rejected: the view is hidden
        // and the flag is still set.
        if (null != countdownTimerObject)
        {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener()
            {
                @Override
                public void onViewClick(String url)
                {
                    Activity activity = getActivity();
                    if (activity == null)
                        return;
                    if (StringUtils.isNullOrEmpty(url))
                        return;

                    DeeplinkExecutor.Create(
                            activity,
                            DeeplinkParser.Parse(url)
                    ).setAllowExternalBrowser(true).execute();
                }
            });
            // The countdown only starts when setData accepts the object. A rejected object hides
            // the view instead of leaving a stale or empty timer on screen.
            if (mLandingHeader.cdvCountDownView.setData(countdownTimerObject))
            {
                mLandingHeader.cdvCountDownView.startCountDown();
            }
            else
            {
                // The countdown view is hidden here, yet the flag is still set to true, the same
                // as in the null branch below.
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                mIsCountdownViewShow = true;
            }
        } else
        {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }
}
