package com.talterio.android.hktvmall.ui.fragments.homes;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.brandlist.support.LandingBrandAdapter;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.MarketingCloudUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.brandlist.OnMabsShowListener;
import com.talterio.android.hktvmall.ui.utils.brandlist.support.LandingBrandOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.hotcategory.support.HotCategoryOnScrollListener;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ElectricalLandingFragment extends com.talterio.android.hktvmall.ui.fragments.homes.BaseLandingFragment implements com.talterio.android.hktvlib.bg.caller.HKTVCaller.CallerCallback, com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity.ClickHeaderPromoBannerListener, com.talterio.android.hktvmall.main.HKTVmallEvent.Listener {

    @BindView
    protected com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView mBackToTop;

    @BindView
    protected com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView mMainRv;

    private LandingHeader mLandingHeader;

    private com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter mLandingRecyclerAdapter;
    private com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    private com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler mClickPromotionHandler;

    private List<com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data> mPingedSliderData;

    boolean manuallyScrolled = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(com.talterio.android.hktvmall.R.layout.fragment_home_electricallanding, container, false);
        ButterKnife.bind(this, root);
        setContentMenu();
        // The zone is registered at view creation. The live player check above compares against
        // it, so players pause once another zone becomes current.
        com.talterio.android.hktvlib.bg.utils.ZoneUtils.setCurrentZone("homenfamily", getCurrentZoneId());

        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();
        // A missing layout manager, or one that is not linear, is replaced with a vertical
        // LinearLayoutManager. The impression and lazy load listeners work with positions from a
        // linear layout.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(layoutManager);
        }

        HKTVRecyclerViewScrollListener hktvRecyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }
        }, ScreenUtils.getScreenHeight());
        hktvRecyclerViewScrollListener.setParallaxToggleMenu(true);
        // An offset of 5 is passed to the scroll listener so that small movements do not toggle
        // the menu.
        hktvRecyclerViewScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(hktvRecyclerViewScrollListener);

        // The header is inflated against the RecyclerView so its layout params match, but it is
        // not attached. The adapter places it as the header row.
        final View view = inflater.inflate(com.talterio.android.hktvmall.R.layout.element_electrical_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(view);
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;

                // Live players are only checked when scrolling settles. They resume only if the
                // view is on the window and this fragment's zone is still the current zone, so a
                // landing page left in the back stack keeps them paused.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getLandingHeader(ElectricalLandingFragment.this) != null) {
                        if (getLandingHeader(ElectricalLandingFragment.this).lscsView != null) {
                            if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).lscsView) && StringUtils.equals(mZoneId, com.talterio.android.hktvlib.bg.utils.ZoneUtils.getCurrentZoneId())) {
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.resumePlayers();
                            } else {
                                getLandingHeader(ElectricalLandingFragment.this).lscsView.pausePlayers();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled is also called with zero deltas after layout changes while the list
                // is idle. Skipping the idle state keeps these checks tied to real user or fling
                // scrolling.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (getLandingHeader(ElectricalLandingFragment.this) != null) {

                    // The hero show is left alone while a nested horizontal list is scrolling, so
                    // horizontal swipes do not stop or resume the player.
                    if (!mMainRv.isScrollingChildRecyclerView()) {
                        if (callIsHeroShowViewNotNull(ElectricalLandingFragment.this)){
                            // The hero show resumes when at least half of it is on screen. Below
                            // that it is stopped and switched to mini mode, unless a separate live
                            // show view already exists or the user closed the mini player.
                            if (ScreenUtils.isViewOnScreen(getLandingHeader(ElectricalLandingFragment.this).heroShowView,0.5f)){
                                callResumeHeroShow(ElectricalLandingFragment.this, false);
                            } else if(ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.setPlayerStop();
                                if (!getWasMiniHeroShowClosedByUser(ElectricalLandingFragment.this))
                                    getLandingHeader(ElectricalLandingFragment.this).heroShowView.changePlayerDisplayMode(false);
                                getLandingHeader(ElectricalLandingFragment.this).heroShowView.setClosedView(true);
                            }
                        }
                    }

                    if (getLandingHeader(ElectricalLandingFragment.this).nbNews != null) {

                        if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).nbNews)) {
                            getLandingHeader(ElectricalLandingFragment.this).nbNews.setOnScreen(true);
                        } else {
                            getLandingHeader(ElectricalLandingFragment.this).nbNews.setOnScreen(false);
                        }

                    }

                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).pbaView)) {
                        int id = getLandingHeader(ElectricalLandingFragment.this).pbaView.getSliderView().getSelectedItemPosition();
                        if (id != -1) {
                            com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data promo = getLandingHeader(ElectricalLandingFragment.this).pbaView.getSliderAdapter().getDataItem(id);
                            // The pinged slider list stops the same slide from being reported on
                            // every scroll frame. It is shared with the advance promotion box
                            // below, so each distinct slide is pinged once across both sliders.
                            // Duplicate checks rely on the equals of MallSliderAdapter.Data.
                            if (promo != null && !getPingedSliderData(ElectricalLandingFragment.this).contains(promo)) {
                                getPingedSliderData(ElectricalLandingFragment.this).add(promo);
                                // The banner is fetched by the slider's selected position, so the
                                // personal banner list and the slider adapter must stay in the
                                // same order and length.
                                pingMessageBannerEnhancedEcomTag((MessageBanner) getLandingHeader(ElectricalLandingFragment.this).pbaView.getPersonalBannerAd().get(id));
                            }
                        }
                    }

                    // Slider A and B impressions are not put in the pinged list, so they are sent
                    // again on every scroll frame while visible.
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mHeaderMallSlider)) {
                        int id = getLandingHeader(ElectricalLandingFragment.this).mHeaderMallSlider.getSelectedItemPosition();
                        if (id != -1) {
                            com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data promo = getHeaderMallSliderAdapter(ElectricalLandingFragment.this).getItem(id);
                            if (promo != null) {
                                pingGaSliderAImpression(promo, id);
                            }
                        }
                    }

                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mMallSliderB)) {
                        int id = getLandingHeader(ElectricalLandingFragment.this).mMallSliderB.getSelectedItemPosition();
                        if (id != -1) {
                            com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data promo = getMallSliderBAdapter(ElectricalLandingFragment.this).getItem(id);
                            if (promo != null) {
                                pingGaSliderBImpression(promo, id);
                            }
                        }
                    }

                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox)) {
                        int id = getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter adapter = getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox.getSliderAdapter();
                        if (adapter != null && id != -1) {
                            com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter.Data promo = adapter.getItem(id);
                            if (promo != null && !getPingedSliderData(ElectricalLandingFragment.this).contains(promo)) {
                                getPingedSliderData(ElectricalLandingFragment.this).add(promo);
                                AdvancePromotionBox.deliverSliderPromotionImpressionEvent(ElectricalLandingFragment.this.getContext(), getNewGaScreenName(), promo, id);
                            }
                        }
                    }
                }
            }
        };
        mMainRv.addOnScrollListener(onScrollListener);

        RecyclerView.OnScrollListener showOnScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Only a drag sets manuallyScrolled. Programmatic scrolls go through the settling
                // state and leave it false.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    manuallyScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The advance promotion box impression fires at most once per fragment instance.
                // The flag is set even when the box has no SKU list, so an empty box will not be
                // checked again.
                if (getLandingHeader(ElectricalLandingFragment.this) != null && !getIsHeaderAdvancePromotionBoxShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox)) {
                        if(getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox != null
                                && getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList mSkuList = getLandingHeader(ElectricalLandingFragment.this).mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (mSkuList != null && mSkuList.getSkuPromotion() != null) {
                                // The list name is built from the SKU list URL, for example a URL
                                // "abc" gives "advanced_promotion_box_abc". A null URL gives the
                                // literal text "null" through string concatenation.
                                String listName = "advanced_promotion_box_" + mSkuList.getUrl();
                                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listName)
                                        .setProductListNameScreenName(getNewGaScreenName())
                                        .setProductListMabsRefId(mSkuList.getMabsRefId())
                                        .addProducts(mSkuList.getSkuPromotion().toArray(new OCCProduct[0]))
                                        .ping(getActivity());
                            }
                        }
                        setIsHeaderAdvancePromotionBoxShow(ElectricalLandingFragment.this, true);
                    }
                }

                if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mStoreContentView)
                        && !getIsStoreContentShow(ElectricalLandingFragment.this)) {
                    getLandingHeader(ElectricalLandingFragment.this).mStoreContentView.pingGaPromotionalSlotImpress();
                    setIsStoreContentShow(ElectricalLandingFragment.this, true);
                }
                if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mReviewView)
                        && !getIsReviewShow(ElectricalLandingFragment.this)) {
                    getLandingHeader(ElectricalLandingFragment.this).mReviewView.pingProductImpress();
                    setIsReviewShow(ElectricalLandingFragment.this, true);
                }


                // Mechanic things
                if(!getIsMerchanicViewShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setIsMerchanicViewShow(ElectricalLandingFragment.this, true);
                    }
                }

                if(!getIsStoreOfTheDayShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).sdvStoreOfTheDayView)) {
                        getLandingHeader(ElectricalLandingFragment.this).sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setIsStoreOfTheDayShow(ElectricalLandingFragment.this, true);
                    }
                }

                if(!isBlogContentShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).bcvBlogContent)) {
                        getLandingHeader(ElectricalLandingFragment.this).bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentShow(ElectricalLandingFragment.this, true);
                    }
                }

                if(!getIsCountdownViewShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).cdvCountDownView)) {
                        getLandingHeader(ElectricalLandingFragment.this).cdvCountDownView.pingEnhancedEcommerceTag();
                        setIsCountdownViewShow(ElectricalLandingFragment.this, true);
                    }
                }


                if(!getIsMechanicBannerShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mbvMechanicBannerView)) {
                        getLandingHeader(ElectricalLandingFragment.this).mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        setIsMechanicBannerShow(ElectricalLandingFragment.this, true);
                    }
                }

                if(!isThankfulTopTenShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).thankfulTopTenView)) {
                        getLandingHeader(ElectricalLandingFragment.this).thankfulTopTenView.pingProductImpression();
                        setThankfulTopTenShow(ElectricalLandingFragment.this, true);
                    }
                }
                if(!isO2ObannerShow(ElectricalLandingFragment.this)){
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mHeaderO2OBanner)) {
                        // The O2O flag stays false until banner data exists, so a banner seen
                        // before its data loads is reported on a later scroll.
                        if(getO2OBanner(ElectricalLandingFragment.this) != null) {
                            pingO2OBannerEnhancedEcomTag(getO2OBanner(ElectricalLandingFragment.this));
                            setO2ObannerShow(ElectricalLandingFragment.this, true);
                        }
                    }
                }

                if(!getIsFlashSaleViewShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView)) {
                        // A null flash sale view ends this callback early, so the checks after it
                        // are skipped for that frame. They run again on the next scroll frame.
                        if(getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView == null)
                            return;
                        getLandingHeader(ElectricalLandingFragment.this).mFlashSaleView.pingImpression();
                        setIsFlashSaleViewShow(ElectricalLandingFragment.this, true);
                    }
                }
                // The famous brand flag is set before the nested listener is attached, so the
                // horizontal impression listener is installed only once. Later scrolls of the
                // brand row are reported by that listener, not by this one.
                if (!isFamousBrandShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mBrandView)) {
                        setFamousBrandShow(ElectricalLandingFragment.this, true);
                        LandingBrandOnScrollListener famousBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(ElectricalLandingFragment.this).mBrandView.getAdapter());
                        famousBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent image) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(image.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(image.mMabsRefId, image.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(ElectricalLandingFragment.this).mBrandView.setOnScrollListener(famousBrandOnScrollListener);
                    }
                }

                // The listener has the same one-time setup as the famous brand row, but reports
                // under "recommended_brand".
                if(!isRecommendBrandShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mRecommendBrandView)) {
                        setRecommendBrandShow(ElectricalLandingFragment.this, true);
                        LandingBrandOnScrollListener famousBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) getLandingHeader(ElectricalLandingFragment.this).mRecommendBrandView.getAdapter());
                        famousBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, ImageComponent image) {
                                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                        .setCreativeScreenName(getNewGaScreenName())
                                        .addPromotion(
                                                StringUtils.getFirstNonEmptyString(image.clickThroughUrl, "NA"),
                                                StringUtils.getFirstNonEmptyString(image.mMabsRefId, image.altText, "mabs_false"),
                                                String.valueOf(position))
                                        .ping(getActivity());
                            }
                        });
                        getLandingHeader(ElectricalLandingFragment.this).mRecommendBrandView.setOnScrollListener(famousBrandOnScrollListener);
                    }
                }

                if(!isMechanicDividerShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mMechanicDivider)) {
                        setMechanicDividerShow(ElectricalLandingFragment.this, true);
                        pingLandingMechanicDividerEcomTag();
                    }
                }
                if(!isBestDealsBannerShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mHeaderPromotionEntryImage)) {
                        setBestDealsBannerShow(ElectricalLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }
                if(!isAllPromotionShow(ElectricalLandingFragment.this)) {
                    if (callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mAllPromotionView)) {
                        setAllPromotionShow(ElectricalLandingFragment.this, true);
                        HotCategoryOnScrollListener allPromotionOnScrollListener = new HotCategoryOnScrollListener(getLandingHeader(ElectricalLandingFragment.this).mAllPromotionView.getAdapter());
                        allPromotionOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int position, FeaturePromotion feature) {
                                // The nested listener can fire after the fragment is detached, so
                                // the ping is skipped when there is no activity.
                                if (getActivity() != null) {
                                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                            .setCreativeScreenName(getNewGaScreenName())
                                            .addPromotion(
                                                    StringUtils.getFirstNonEmptyString(feature.clickThroughUrl, "undefined_BB"),
                                                    StringUtils.getFirstNonEmptyString(feature.mabsRefId, feature.name, "NA"),
                                                    String.valueOf(position))
                                            .ping(getActivity());
                                }
                            }
                        });
                        getLandingHeader(ElectricalLandingFragment.this).mAllPromotionView.setScrollListener(allPromotionOnScrollListener);
                    }
                }
                if(!getHotCategoryShow(ElectricalLandingFragment.this)) {
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mCategoriesView)) {
                        setHotCategoryShow(ElectricalLandingFragment.this, true);
                        getLandingHeader(ElectricalLandingFragment.this).mCategoriesView.pingProductImpression();
                    }
                }

                if(!isStoreVoucherShow(ElectricalLandingFragment.this)) {
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mStoreVouchersView)) {
                        setStoreVoucherShow(ElectricalLandingFragment.this, true);
                        getLandingHeader(ElectricalLandingFragment.this).mStoreVouchersView.pingPromoImpression();
                    }
                }

                if(!isPremiumStoresShow(ElectricalLandingFragment.this)) {
                    if(callIsViewOnWindow(ElectricalLandingFragment.this, getLandingHeader(ElectricalLandingFragment.this).mPremiumStoresView)) {
                        setPremiumStoresShow(ElectricalLandingFragment.this, true);
                        getLandingHeader(ElectricalLandingFragment.this).mPremiumStoresView.pingPromoImpressionStore();
                        // Only the first premium store slide is reported on entry. Later slides
                        // are reported by the view itself as the user swipes.
                        getLandingHeader(ElectricalLandingFragment.this).mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                }
                // Every flag is written by a block above except the live data flag, so removal
                // also depends on that flag being set somewhere in the base fragment.
                if (getIsReviewShow(ElectricalLandingFragment.this) && getIsMerchanicViewShow(ElectricalLandingFragment.this) && getIsStoreOfTheDayShow(ElectricalLandingFragment.this)
                        && getIsCountdownViewShow(ElectricalLandingFragment.this) && getIsLiveDataShow(ElectricalLandingFragment.this)
                        && getIsMechanicBannerShow(ElectricalLandingFragment.this) && isThankfulTopTenShow(ElectricalLandingFragment.this)
                        && isO2ObannerShow(ElectricalLandingFragment.this) &&
                        isFamousBrandShow(ElectricalLandingFragment.this) && isRecommendBrandShow(ElectricalLandingFragment.this)
                        && isBestDealsBannerShow(ElectricalLandingFragment.this) && isMechanicDividerShow(ElectricalLandingFragment.this) && isAllPromotionShow(ElectricalLandingFragment.this)
                        && getIsHeaderAdvancePromotionBoxShow(ElectricalLandingFragment.this) && getHotCategoryShow(ElectricalLandingFragment.this)
                        && isStoreVoucherShow(ElectricalLandingFragment.this) && isPremiumStoresShow(ElectricalLandingFragment.this)) {
                    // Detaching this listener is the only way these one-shot impression checks
                    // stop running. It happens only once every flag in the condition is true, so
                    // any new section added above must also have its flag added here, or the
                    // listener is removed before that section can report.
                    mMainRv.removeOnScrollListener(this);
                }

            }
        };
        mMainRv.addOnScrollListener(showOnScrollListener);

        // The impression listener needs the header's view list now and the adapter later. Both
        // must be set before scrolling starts, or no impressions are reported.
        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new com.talterio.android.hktvmall.ui.adapters.ElectricalLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);

        mLandingCommonAdapterListener = new com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product) {
                callGotoProduct(ElectricalLandingFragment.this, product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                callGotoPromotion(ElectricalLandingFragment.this, product);
            }

            @Override
            public void urlClicked(PiProduct product) {
                callGotoUrlPromotion(ElectricalLandingFragment.this, product);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail marketingLabel) {
                if (marketingLabel != null) {
                    if (getActivity() != null) {
                        // An empty click-through URL is reported as "NA". Missing category and
                        // product ids fall back to "undefined_AA" and "undefined_S_".
                        final String id = StringUtils.getFirstNonEmptyString(marketingLabel.getClickThroughUrl(), "NA");
                        GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(id,
                                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                        StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA"))
                                .ping(getActivity());
                    }
                }
            }

            @Override
            public void onProductMoreClick(String keyword, String categoryId, String categoryName) {
                callExcuteSearchQuery(ElectricalLandingFragment.this, keyword, categoryName);
            }

            @Override
            public void onMinAndMatchMoreClick(String text, String deepLink) {
                // Deep links need an activity context, so a click after the fragment is detached
                // is ignored. External browsers are allowed for links that the app cannot open.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deepLink))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onMinAndMatchClick(String id) {
                callExcuteSearchPromotion(ElectricalLandingFragment.this, id);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                // The add-to-cart list name joins the screen name and "sku_promotion_box" with
                // "_". The same name goes to both GTM and Kafka, so they stay aligned.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, position).ping(getActivity());

                // The quantity is always 1 from this box.
                KafkaUtils.pingAddToCart(getActivity(), product, position, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }
        };

        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String kocUid, String productCode) {
                // The rebate is posted through the repository in the base fragment, and this
                // fragment does not read any result.
                getKocRecommendationsRepository(ElectricalLandingFragment.this).postKOCAffiliateRebate(kocUid, productCode);
            }
        });

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);
        // The observer asks for more data when fewer than 5 rows remain after a data change. This
        // covers short pages that cannot scroll far enough to trigger the scroll-based request.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver(mMainRv, mLandingRecyclerAdapter, 5, new com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        // The listener and data observer are attached before the adapter is set, so the first data
        // change is already observed.
        mMainRv.setAdapter(mLandingRecyclerAdapter);
        mClickPromotionHandler = new com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler(getActivity());

        int screenWidth = ScreenUtils.getScreenWidth();

        // This list is created after the scroll listeners are added, but they can only run after
        // the view is laid out, which happens after this method returns.
        mPingedSliderData = new ArrayList<>();

        setContentMenu();

        // The slider setups use screen width to size their items, and run after the header and
        // adapter exist because they fill views held by the header.
        setupMessageBannerSliderView(getActivity(), screenWidth);
        setupAdvancePromotionBoxView(getActivity(), screenWidth);
        setupMallSlider(getActivity(), screenWidth);
        setupMallSliderB(getActivity(), screenWidth);
        setupTopTenView();
        setupStoreContentView();
        setupAllPromotionView();
        setupReviewView();
        setupBrandView();
        setupRecommendBrandView();
        setupMechanicReviewView();
        setupStoreOfTheDayView();
        setupMechanicBannerView();
        setupCategoryView();
        setupTopPiView();

        // The event listener is registered on every view creation, so it must be unregistered when
        // the view is destroyed to avoid duplicates.
        registerHKTVMallListener();
        if (getActivity() != null) {
            // The screen view is pinged only when attached to an activity. The Marketing Cloud
            // page view uses the older screen name and is sent regardless.
            GTMUtils.screenViewEventBuilder(getNewGaScreenName())
                    .ping(getActivity());
        }
        MarketingCloudUtils.trackPageView(getGAScreenName());
        return root;
    }
}
