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
import com.talterio.android.hktvlib.bg.objects.occ.PetCareLanding;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.PetCareLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.piLandingYmal.PiYmalTopGeneralLandingAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.HeroShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CountdownView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.TopView;
import java.util.List;

public class PetCareLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private PetCareLandingRecyclerAdapter mLandingRecyclerAdapter;

    //Private
    private int currentPPPIdx = 0;
    private boolean isPPPLoading = false;
    private boolean mCalling = false;
    private boolean mEnlargeOnClick = false;
    private boolean mIsCountdownViewShow = false;
    private boolean mFamousBrandShow = false;
    private boolean isKeepToHeroShowAPI = false;
    private HeroShowViewModel mHeroShowViewModel;

    private void setupTopPiView() {
        if (mLandingHeader == null) {
            return;
        }

        this.mLandingHeader.mYmalView.setListener(new PiYmalTopGeneralLandingAdapter.ProductBriefClickListener() {
            @Override
            public void productClicked(PiProduct product, int position) {
                // The click-event detector filters repeated taps; a rejected event drops the click
                // before any navigation or tracking.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (product == null) {
                    return;
                }
                String productCode = product.code;
                if (TextUtils.isEmpty(productCode)) {
                    return;
                }
                // The detail page opens before the tracking pings, so a product with no OCC price
                // data still navigates but skips the select-item ping.
                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(getFragmentActivity(), productCode, product.getPrimaryCatCode());

                // GA
                GTMUtils.pingEcommPdp(getActivity(), GTMUtils.EcommAction.ProductClick,
                                DataLayer.mapOf("list", getGAScreenName() + "_youmayalsolike"),
                                GTMUtils.ecommRecommendProduct(getGAScreenName() + "_youmayalsolike", position, product));

                OCCProduct occProduct = product.getOccProductPrice();
                if (occProduct == null) {
                    return;
                }
                // The OCC price object holds no identity, so code, name, brand and category are
                // copied from the PI product before the select-item ping.
                occProduct.setId(product.getCode());
                occProduct.setName(product.getName());
                occProduct.setBrandName(product.getBrandName());
                occProduct.setPrimaryCatCode(product.getPrimaryCatCode());

                // The "youmayalsolike" list name matches the suffix used in the ecommerce click
                // ping above.
                KafkaUtils.pingSelectItem(getActivity(), occProduct, position,  "", 1, "youmayalsolike", getGAScreenName());

            }

            @Override
            public void urlClicked(PiProduct product) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if(product == null) {
                    return;
                }

                // Products with an empty promo link ignore the URL click.
                if (!TextUtils.isEmpty(product.getPromoLink())) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(product.getPromoLink()))
                            .setAllowExternalBrowser(true)
                            .execute();
                }
            }
        });
    }


    private void setupTopTenView() {
        Activity activity = getActivity();

        if (mLandingHeader == null || activity == null) {
            return;
        }

        // The top-ten list starts collapsed to three items.
        mLandingHeader.mTopTenView.setCollapse(3);
        mLandingHeader.mTopTenView.setAddToCartListName(getNewGaScreenName()+ "_top100");
        mLandingHeader.mTopTenView.setPromotionClickHandler(new DefaultShowPromotionHandler(activity));
        mLandingHeader.mTopTenView.setProductClickHandler(new DefaultShowProductHandler(activity));
        mLandingHeader.mTopTenView.setMarketingLabelCallback(new MarketingLabelCallback() {

            @Override
            public void onAction(OCCProduct observable, ProductPromoDetail data) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(data.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });
        mLandingHeader.mTopTenView.setListener(new TopView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                SearchResultFragment fragment = new SearchResultFragment();
                // "More" opens a search result page for the top-products query as a link search,
                // sliding in over the content container.
                String searchStr = getTopProductsSearchQuery(PetCareLandingFragment.this);
                fragment.searchQuery(searchStr, OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }
        });
        // This fragment receives the top-ten view's GA ping requests.
        mLandingHeader.mTopTenView.setRequestGaPingListener(this);
    }

    private void showHybrisErrorMessage(Exception err) {
        ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
        // Custom error content is available only from HybrisMaintenanceException; any other
        // exception shows the maintenance screen with its default content.
        if( err != null && err instanceof HybrisMaintenanceException){
            fragment.setHybrisErrorContent(((HybrisMaintenanceException) err).getOnError());
        }
        fragment.setup(new ErrorHybrisMaintenanceFragment.Listener(){
            @Override
            public void onRetry() {
                relayInitialData(PetCareLandingFragment.this);
            }
        }, ContainerUtils.S_CONTENT_CONTAINER);
        // The maintenance screen is pushed and the maintenance pings are sent only while this
        // fragment is topmost, so a failure from a backgrounded landing page does not take over
        // the content container.
        if (isOnTopmost()) {
            fragment.pingPiwik(getGAScreenName());
            // This dereferences err unconditionally, unlike the null check above, so callers must
            // pass a non-null exception.
            fragment.pingGAUnderMaintenance(getGAScreenName(), err.getMessage());
            FragmentUtils.transaction(
                    getFragmentManager(),
                    ContainerUtils.S_CONTENT_CONTAINER,
                    ContainerUtils.S_CONTENT_CONTAINER_RESID,
                    fragment,
                    true, true, R.anim.no_ani_in, R.anim.no_ani_out);
        }
    }

    private void startHeroShowTimer(boolean autoRefresh) {
        if (mHeroShowViewModel != null ) {
            // The flag records that hero show polling should continue; it is set before the params
            // so the zone code sent is the current one when the timer starts.
            isKeepToHeroShowAPI = true;
            mHeroShowViewModel.setHeroShowApiParams(getCurrentZoneCode());
            mHeroShowViewModel.startHeroTimer(autoRefresh);
        }
    }

    private void stopHeroShowTimer() {
        if (mHeroShowViewModel != null ) {
            isKeepToHeroShowAPI = false;
            // Both the hero timer and the view-count timer are stopped, so a stop fully halts hero
            // show polling.
            mHeroShowViewModel.stopHeroTimer();
            mHeroShowViewModel.stopViewCountTimer();
        }
    }

    // Static accessors to the fragment's private state
    static boolean isEnlargeOnClick(PetCareLandingFragment fragment) {
        return fragment.mEnlargeOnClick;
    }

    static void setCurrentPPPIdx(PetCareLandingFragment fragment, int currentPPPIdx) {
        fragment.currentPPPIdx = currentPPPIdx;
    }

    static void updateHeaderOf(PetCareLandingFragment fragment, PetCareLanding landing) {
        fragment.updateHeader(landing);
    }

    private void terminalLazyLoad() {
        // Marking a call in progress and clearing the adapter's calling-next flag stops further
        // lazy-load requests for the rest of the list.
        mCalling = true;
        if (mLandingRecyclerAdapter != null) {
            mLandingRecyclerAdapter.setCallingNext(false);
        }
    }

    static boolean isFamousBrandShow(PetCareLandingFragment fragment) {
        return fragment.mFamousBrandShow;
    }

    static void setPPPLoading(PetCareLandingFragment fragment, boolean isPPPLoading) {
        fragment.isPPPLoading = isPPPLoading;
    }

    static void updateReviewsOf(PetCareLandingFragment fragment, List list) {
        fragment.updateReviews(list);
    }

    private void updateCountdownTimer(CountdownTimerObject countdownTimerObject) {
        if (countdownTimerObject != null) {
            // mLandingHeader is used without a null check here, unlike the setup methods, so this
            // must run only after the header exists.
            mLandingHeader.cdvCountDownView.setZoneName(getGAScreenName());
            mLandingHeader.cdvCountDownView.setListener(new CountdownView.Listener() {
                @Override
                public void onViewClick(String link) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (StringUtils.isNullOrEmpty(link)) {
                        return;
                    }
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(link)).setAllowExternalBrowser(true).execute();
                }
            });

            // setData decides whether the timer object is usable; the countdown starts only when
            // it returns true, otherwise the view is hidden.
            if(mLandingHeader.cdvCountDownView.setData(countdownTimerObject)) {
                mLandingHeader.cdvCountDownView.startCountDown();
            } else {
                mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
                // The flag is set to true in both paths that hide the countdown view, so it does
                // not mean the countdown is visible; check every reader before changing either
                // branch.
                mIsCountdownViewShow = true;
            }

        } else {
            mLandingHeader.cdvCountDownView.setVisibility(View.GONE);
            mIsCountdownViewShow = true;
        }
    }

}
