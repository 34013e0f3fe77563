package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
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
import com.talterio.android.hktvmall.ui.adapters.HousewaresLandingRecyclerAdapter;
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
import java.util.Map;

/**
 * Landing screen of the housewares zone.
 */
public class HousewaresLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private boolean mCalling = false;
    private boolean mEnlargeOnClick = false;

    private HousewaresLandingRecyclerAdapter mLandingRecyclerAdapter;
    private FlashSaleRepository mFlashSaleRepository;
    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;
    private boolean mIsCountdownViewShow = false;
    private boolean mBlogContentShow = false;

    private HeroShowViewModel mHeroShowViewModel;
    private boolean isKeepToHeroShowAPI = false;

    private LandingHeader mLandingHeader;

    /**
     * Returns early until the header has been created.
     */
    private void setupTopPiView() {
        if (mLandingHeader == null) return;

        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int listPosition) {
                // Every click handler first checks with the shared click detector and drops the
                // tap when the detector rejects it.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // Only products with a code can open a product page, so other taps are ignored
                // without tracking.
                if (product != null && !TextUtils.isEmpty(product.code)) {
                    DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), product.code, product.getPrimaryCatCode());

                    // Example: with a GA screen name of "zone", the list name is
                    // "zone_youmayalsolike". This same name is used for the GTM click.
                    String listName = getGAScreenName() + "_youmayalsolike";
                    Map<String, Object> actionField = DataLayer.mapOf("list", listName);
                    GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, actionField, GTMUtils.ecommRecommendProduct(listName, listPosition, product));

                    // The Kafka ping needs an OCCProduct, so the price object from the PI product
                    // is filled in with its id, name, brand and primary category before it is
                    // sent.
                    OCCProduct product1 = product.getOccProductPrice();
                    product1.setId(product.getCode());
                    product1.setName(product.getName());
                    product1.setBrandName(product.getBrandName());
                    product1.setPrimaryCatCode(product.getPrimaryCatCode());
                    KafkaUtils.pingSelectItem(getActivity(), product1, listPosition, "", 1, "youmayalsolike",getGAScreenName());
                }
            }

            @Override
            public void urlClicked(PiProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                // The promo link is optional. A product without one does nothing.
                if (product == null || TextUtils.isEmpty(product.getPromoLink())) return;
                Activity activity = getActivity();
                // A detached fragment has no activity to launch the deeplink from.
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink())).setAllowExternalBrowser(true).execute();
            }
        });
    }

    private void setupTopTenView() {
        Activity activity = getActivity();
        // Needs both the header and an attached activity, because the click handlers hold the
        // activity.
        if (mLandingHeader == null || activity == null) {
            return;
        }

        // The top-ten list starts collapsed to three rows.
        mLandingHeader.mTopTenView.setCollapse(3);
        // Add-to-cart events from this list are tagged "<new GA screen name>_top100".
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");
        mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct occProduct, ProductPromoDetail detail) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                Activity activity = getActivity();
                if (activity == null) return;
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(detail.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
            }
        });
        mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                SearchResultFragment fragment = new SearchResultFragment();
                // "More" opens a search result page using the zone's top-products query, pushed
                // onto the back stack.
                fragment.searchQuery(getTopProductsSearchQuery(HousewaresLandingFragment.this), OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    /**
     * Builds the maintenance page. Maintenance content is attached only when the exception is a
     * HybrisMaintenanceException. Retry reloads this fragment's initial data.
     */
    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (e != null && e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                runInitialData(HousewaresLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // The error page is only tracked and shown while this fragment is topmost, so a background
        // failure does not cover another screen.
        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * Sets the flag before starting the timer, so isKeepToHeroShowAPI reflects that hero-show
     * polling is wanted. The API parameters are set to the current zone first so that the first
     * tick uses them.
     */
    private void startHeroShowTimer(boolean isCheckIndicator) {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(isCheckIndicator);
        }
    }

    /**
     * Clears the polling flag and stops both the hero timer and the view-count timer.
     */
    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Static accessors for the private state of a fragment
    static FlashSaleRepository accessFlashSaleRepository(HousewaresLandingFragment fragment) {
        return fragment.mFlashSaleRepository;
    }

    static void accessSetBlogContentShow(HousewaresLandingFragment fragment, boolean blogContentShow) {
        fragment.mBlogContentShow = blogContentShow;
    }

    /**
     * Marks a call as in flight so no further page load starts, and tells the adapter to stop
     * asking for the next page. Nothing here clears the flag again.
     */
    private void terminalLazyLoad() {
        this.mCalling = true;
        if (this.mLandingRecyclerAdapter != null) {
            this.mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    static FlashSaleRevampViewModel accessFlashSaleRevampViewModel(HousewaresLandingFragment fragment) {
        return fragment.mFlashSaleRevampViewModel;
    }

    static void accessSetEnlargeOnClick(HousewaresLandingFragment fragment, boolean enlargeOnClick) {
        fragment.mEnlargeOnClick = enlargeOnClick;
    }

    /**
     * Binds the zone countdown banner. Null data hides the banner, taking the same path as data
     * that setData rejects.
     */
    private void updateCountdownTimer(CountdownTimerObject data) {
        if (data != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String url) {
                    Activity activity = getActivity();
                    if (activity == null) return;

                    // A banner with no link does nothing when tapped.
                    if (StringUtils.isNullOrEmpty(url)) return;

                    DeeplinkExecutor
                            .Create(activity, DeeplinkParser.Parse(url))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            // setData reports whether the data can be shown. Only then does the countdown start.
            // Otherwise the view is hidden.
            if (mLandingHeader.cdvCountDownView.setData(data)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                mIsCountdownViewShow = true;
            }
        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }
}
