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
import com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter;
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

/**
 * Landing screen for the electrical zone. It wires header sections (top products, recommendations,
 * countdown banner) to click handlers that open product pages, search results or deeplinks.
 */
public class ElectricalLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener,
   HKTVmallEvent.Listener{

    private LandingHeader mLandingHeader;

    private ElectricalLandingRecyclerAdapter mLandingRecyclerAdapter;

    private boolean isKeepToHeroShowAPI = false;

    private boolean mCalling = false;

    private boolean mHotCategoryShow = false;

    private boolean mIsCountdownViewShow = false;

    private HeroShowViewModel mHeroShowViewModel;

    private FlashSaleRevampViewModel mFlashSaleRevampViewModel;

    private FlashSaleRepository mFlashSaleRepository;

    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }
        mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct p, int position) {

                // The shared click detector filters rapid repeat taps. When it rejects the event,
                // nothing opens and nothing is tracked.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Items without a code are ignored, because a product page cannot be opened
                // without a SKU.
                if (p == null || TextUtils.isEmpty(p.code)) {
                    return;
                }

                String skuId = p.code;
                String pcc = p.getPrimaryCatCode();

                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), skuId, pcc);

                // The list name is the screen name plus "_youmayalsolike", so a screen named "X"
                // reports list "X_youmayalsolike". The same name goes to both the GTM click and
                // its product entry.
                String listName = getGAScreenName() + "_youmayalsolike";

                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick, DataLayer.mapOf("list", listName),
                        new Object[]{GTMUtils.ecommRecommendProduct(listName, position, p)});

                // The price object from the recommendation is filled with id, name, brand and
                // category, because the select-item event expects a full OCCProduct.
                OCCProduct product = p.getOccProductPrice();
                product.setId(p.getCode());
                product.setName(p.getName());
                product.setBrandName(p.getBrandName());
                product.setPrimaryCatCode(p.getPrimaryCatCode());

                KafkaUtils.pingSelectItem(getActivity(),
                        product,
                        position,
                        "",
                        1,
                        "youmayalsolike",
                        getGAScreenName());
            }

            @Override
            public void urlClicked(PiProduct p) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // The deeplink runs only when a promo link exists and the fragment is still
                // attached to an activity.
                if (p != null && !TextUtils.isEmpty(p.getPromoLink())) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(p.getPromoLink())).setAllowExternalBrowser(true).execute();
                }
            }
        });
    }

    private void setupTopTenView() {
        Activity activity = getActivity();
        if (null == mLandingHeader || (null == activity)) {
            return;
        }

        // The top-products list starts collapsed to 3 entries.
        mLandingHeader.mTopTenView.setCollapse(3);

        // Add-to-cart events from this list are tagged with the new-style screen name plus
        // "_top100".
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName() + "_top100");

        mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promo) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promo.getClickThroughUrl())).setAllowExternalBrowser(true).execute();
            }
        });

        mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                SearchResultFragment fragment = new SearchResultFragment();
                // "More" opens a link-type search built from this zone's top-products query,
                // pushed on the back stack with slide animations.
                fragment.searchQuery(getTopProductsSearchQuery(ElectricalLandingFragment.this), OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
        });

        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    private void showHybrisErrorMessage(Exception e) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        if (e != null && e instanceof HybrisMaintenanceException) {
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener() {
            @Override
            public void onRetry() {
                // Retry reloads the whole landing page through the shared static loader.
                callInitialData(ElectricalLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);

        // The fragment is always built, but it is shown and pinged only when this fragment is on
        // top, so a background load failure never covers another screen.
        if(isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            // This line needs e to be non-null; the null check above covers only the error
            // content.
            fragment.pingGAUnderMaintenance(getGAScreenName(), e.getMessage());

            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    /**
     * isKeepToHeroShowAPI tracks whether polling is meant to run. It is set only when a view model
     * exists, and stopHeroShowTimer clears it again.
     */
    private void startHeroShowTimer(boolean isForceRefresh) {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = true;
            // The API parameters are set to the current zone before the timer starts, so each poll
            // asks for this zone.
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(isForceRefresh);
        }
    }

    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null) {
            isKeepToHeroShowAPI = false;
            mHeroShowViewModel.stopHeroTimer();
            // Both the hero poll and the view-count timer are stopped together.
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    /**
     * Static accessors let code outside this class read or set private state for a given instance.
     */
    static FlashSaleRepository getFlashSaleRepository(ElectricalLandingFragment object) {
        return object.mFlashSaleRepository;
    }

    static void setHotCategoryShow(ElectricalLandingFragment object, boolean flag) {
        object.mHotCategoryShow = flag;
    }

    // TERMINAL LAZY LOADING FEATURE:
    private void terminalLazyLoad(){

        // i. mark as calling so no more terminal lazy loading:
        mCalling = true;

        // ii. stop showing footer progressbar:
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    static FlashSaleRevampViewModel getFlashSaleRevampViewModel(ElectricalLandingFragment object) {
        return object.mFlashSaleRevampViewModel;
    }

    static void setIsCountdownViewShow(ElectricalLandingFragment object, boolean value) {
        object.mIsCountdownViewShow = value;
    }

    /**
     * This method expects mLandingHeader to be non-null and does not check it.
     */
    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());

            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String deeplink) {
                    Activity activity = getActivity();
                    if (activity == null)
                        return;

                    if (StringUtils.isNullOrEmpty(deeplink))
                        return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            });

            // startCountDown runs only when setData returns true. Otherwise the banner is hidden
            // instead of showing a stale or empty timer.
            if (mLandingHeader.cdvCountDownView.setData(countdownTimerObject)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                // The flag is set to true even though the view is hidden here. Code that reads
                // mIsCountdownViewShow gets true for the hidden case as well.
                mIsCountdownViewShow = true;
            }

        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            // With no timer data the banner stays hidden, yet the flag is still set to true, the
            // same as when setData rejects the data.
            mIsCountdownViewShow = true;
        }
    }
}
