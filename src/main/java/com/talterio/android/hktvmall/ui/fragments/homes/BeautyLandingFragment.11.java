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
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.AdvancePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.FeaturePromotion;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.BeautyLandingRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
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
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingGaImpressionOnScrollListener;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing page for the beauty and health zone. One vertical RecyclerView shows a large header of
 * promotion sections plus lazily loaded product rows. Separate scroll listeners handle video
 * playback, repeatable slider impressions and one-time section impressions.
 */
public class BeautyLandingFragment extends BaseLandingFragment implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener, HKTVmallEvent.Listener {

    private LandingHeader mLandingHeader;
    private LandingCommonAdapter.Listener mLandingCommonAdapterListener;
    private LandingGaImpressionOnScrollListener mLandingGaImpressionOnScrollListener;

    protected @BindView(R.id.rvMain) LandingRecyclerView mMainRv;
    protected @BindView(R.id.tvBackToTop) HKTVTextView mBackToTop;

    /* BeautyLandingRecyclerAdapter */
    private BeautyLandingRecyclerAdapter mLandingRecyclerAdapter;

    /* ClickPromotionHandler */
    private DefaultShowPromotionHandler mClickPromotionHandler;

    /**
     * Slider items already reported as impressions, shared by the message banner and advance
     * promotion box sliders; an item's impression is sent at most once while this view exists.
     */
    private List<MallSliderAdapter.Data> mPingedSliderData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_beautylanding, container, false);
        ButterKnife.bind(this, rootView);

        setContentMenu();

        // The current zone is set before any listener is attached, because the lscs resume check
        // compares mZoneId with ZoneUtils.getCurrentZoneId().
        ZoneUtils.setCurrentZone("beautynhealth", getCurrentZoneId());

        RecyclerView.LayoutManager layoutManager = mMainRv.getLayoutManager();
        // The scroll and lazy load logic needs a LinearLayoutManager, so any other manager set
        // from the layout is replaced with a vertical one.
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {

            LinearLayoutManager newLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mMainRv.setLayoutManager(newLayoutManager);
        }

        HKTVRecyclerViewScrollListener hktvScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                requireLazyLoadData();
            }

            @Override
            public void onShouldShowBTT() {
                mBackToTop.setVisibility(View.VISIBLE);
            }

            @Override
            public void onShouldHideBTT() {
                mBackToTop.setVisibility(View.GONE);
            }
        }, ScreenUtils.getScreenHeight());
        hktvScrollListener.setParallaxToggleMenu(true);
        // Offset passed to the scroll listener that drives lazy loading and the back-to-top
        // button; the adapter observer below also uses a threshold of 5.
        hktvScrollListener.setOffSet(5);
        mMainRv.addOnScrollListener(hktvScrollListener);

        /* start headerview */
        final View headerView = inflater.inflate(R.layout.element_beauty_landing_listview_header, mMainRv, false);
        mLandingHeader = new LandingHeader(headerView);
        // The 2018 zone tab title and icon spacers are shown in this landing header.
        mLandingHeader.mZoneTab2018TitleSpace.setVisibility(View.VISIBLE);
        mLandingHeader.mZoneTab2018IconSpace.setVisibility(View.VISIBLE);

        /* end headerview */
        RecyclerView.OnScrollListener mainScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // Scrolls that come from a nested horizontal list are ignored, so the hero show
                // player is not closed when the user only swipes inside a child row.
                if (!mMainRv.isScrollingChildRecyclerView()) {
                    if (hasHeroShow(BeautyLandingFragment.this) && !isHeroShowActive(BeautyLandingFragment.this)) {
                        mLandingHeader.heroShowView.changePlayerDisplayMode(false);
                        mLandingHeader.heroShowView.setClosedView(true);
                    }
                }

                // Players in the lscs view run only once scrolling has settled, the view is
                // visible, and this zone is still the current zone; otherwise they are paused.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE && mLandingHeader != null && mLandingHeader.lscsView != null) {
                    // The zone check keeps this fragment from resuming players after another zone
                    // has become current.
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.lscsView) && StringUtils.equals(mZoneId, ZoneUtils.getCurrentZoneId())) {
                        mLandingHeader.lscsView.resumePlayers();
                    }
                    else {
                        mLandingHeader.lscsView.pausePlayers();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll callbacks that arrive while idle, such as after an adapter change or a
                // programmatic scroll, are ignored so that impressions are counted only from real
                // user scrolling.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // not scrolling
                    return;
                }

                if (mLandingHeader != null) {
                    if (!mMainRv.isScrollingChildRecyclerView()) {
                        if (hasHeroShow(BeautyLandingFragment.this)) {
                            // The hero show keeps playing inline while at least half of it is on
                            // screen. Below that, it is stopped and closed only if no floating
                            // live show view has taken over playback.
                            if (ScreenUtils.isViewOnScreen(mLandingHeader.heroShowView, 0.5f)) {
                                updateHeroShowPlayer(BeautyLandingFragment.this, false);
                            } else if (ContainerUtils.S_CONTENT_CONTAINER.getLiveShowView() == null) {
                                mLandingHeader.heroShowView.setPlayerStop();
                                mLandingHeader.heroShowView.changePlayerDisplayMode(false);
                                mLandingHeader.heroShowView.setClosedView(true);
                            }
                        }
                    }

                    if (mLandingHeader.nbNews != null) {
                        if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.nbNews)) {
                            mLandingHeader.nbNews.setOnScreen(true);
                        }
                        else {
                            mLandingHeader.nbNews.setOnScreen(false);
                        }
                    }

                    // message banner
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.pbaView)) {
                        int position = mLandingHeader.pbaView.getSliderView().getSelectedItemPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = mLandingHeader.pbaView.getSliderAdapter().getDataItem(position);
                            if (data != null) {
                                // mPingedSliderData is shared with the advance promotion box, so a
                                // Data item already reported in one slider is not reported again
                                // from the other while this view lives.
                                if (!getPingedSliderData(BeautyLandingFragment.this).contains(data)) {
                                    // data is not pinged
                                    getPingedSliderData(BeautyLandingFragment.this).add(data);
                                    // The position indexes the personal banner ad list, so that
                                    // list must stay aligned with the slider adapter's items.
                                    pingMessageBannerEnhancedEcomTag(mLandingHeader.pbaView.getPersonalBannerAd().get(position));
                                }
                            }
                        }
                    }

                    // promotion a
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mHeaderMallSlider)) {
                        int position = mLandingHeader.mHeaderMallSlider.getSelectedItemPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = getMallSliderAdapter(BeautyLandingFragment.this).getItem(position);
                            if (data != null) {
                                // Unlike the message banner and advance box, slider A and B keep
                                // no pinged list here and call the ping on every scroll event
                                // while visible; any de-duplication is left to the ping methods.
                                pingGaSliderAImpression(data, position);
                            }
                        }
                    }

                    // promotion b
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mMallSliderB)) {
                        int position = mLandingHeader.mMallSliderB.getSelectedItemPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = getMallSliderBAdapter(BeautyLandingFragment.this).getItem(position);
                            if (data != null) {
                                pingGaSliderBImpression(data, position);
                            }
                        }
                    }

                    // advance promotion box
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mAdvancePromotionBox)) {
                        int position = mLandingHeader.mAdvancePromotionBox.getSliderView().getSelectedItemPosition();
                        MallSliderAdapter adapter = mLandingHeader.mAdvancePromotionBox.getSliderAdapter();
                        if (adapter != null && position != RecyclerView.NO_POSITION) {
                            MallSliderAdapter.Data data = adapter.getItem(position);
                            if (data != null) {
                                if (!getPingedSliderData(BeautyLandingFragment.this).contains(data)) {
                                    // data is not pinged
                                    getPingedSliderData(BeautyLandingFragment.this).add(data);
                                    // Reported once per Data item and guarded by the shared pinged
                                    // list, like the message banner.
                                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(getContext(), getNewGaScreenName(), data, position);
                                }
                            }
                        }
                    }

                }
            }

        };
        mMainRv.addOnScrollListener(mainScrollListener);

        // pings each section's impression once; removes itself when all are pinged
        RecyclerView.OnScrollListener secondaryScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollState = RecyclerView.SCROLL_STATE_IDLE;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Same idle filter as the main listener. This listener keeps its own scroll state
                // because each listener gets its state changes on its own.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // The advance promotion box is marked pinged once it is on screen, even when its
                // SKU list or promotions are null, so an empty box never blocks this listener from
                // removing itself.
                if (mLandingHeader != null && !isAdvancePromotionBoxPinged(BeautyLandingFragment.this)) {

                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mAdvancePromotionBox)) {
                        if (mLandingHeader.mAdvancePromotionBox != null && mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox() != null) {
                            AdvancePromotion.SkuList skuList = mLandingHeader.mAdvancePromotionBox.getHeaderAdvancePromotionBox().getSkuList();
                            if (skuList != null) {
                                if (skuList.getSkuPromotion() != null) {
                                    // The promotion list name is built from the box URL, for
                                    // example "advanced_promotion_box_" plus the URL; the same
                                    // name goes to both GTM and Kafka so their reports line up.
                                    String promoName = "advanced_promotion_box_" + skuList.getUrl();
                                    GTMUtils.EcommProductEventBuilder builder = GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, promoName)
                                            .setProductListNameScreenName(getNewGaScreenName())
                                            .setProductListMabsRefId(skuList.getMabsRefId());

                                    // The GTM impression is sent before the products are given the
                                    // MABS ref id, so the ref id reaches GTM only through the
                                    // list-level field.
                                    builder.addProducts(skuList.getSkuPromotion().toArray(new OCCProduct[skuList.getSkuPromotion().size()])).ping(getActivity());
                                    List<OCCProduct> uptParams = new ArrayList<>();
                                    for (OCCProduct occProduct : skuList.getSkuPromotion()) {
                                        // Each product gets the box's MABS ref id before the Kafka
                                        // ping. This changes the shared OCCProduct objects, not
                                        // copies of them.
                                        occProduct.setMabsRefId(StringUtils.getValue(skuList.getMabsRefId()));
                                        uptParams.add(occProduct);
                                    }

                                    KafkaUtils.pingViewItemList(getActivity(), uptParams, 0, true, "", promoName, "", getNewGaScreenName());
                                }

                            }
                        }
                        setAdvancePromotionBoxPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mStoreContentView)) {
                    // store content view
                    if (!isStoreContentPinged(BeautyLandingFragment.this)) {
                        mLandingHeader.mStoreContentView.pingGaPromotionalSlotImpress();
                        setStoreContentPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mReviewView)) {
                    // review view
                    if (!isReviewPinged(BeautyLandingFragment.this)) {
                        mLandingHeader.mReviewView.pingProductImpress();
                        setReviewPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isMechanicReviewPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mMechanicReview)) {
                        mechanicReviewViewPingEnhancedEcommerceTag();
                        setMechanicReviewPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isStoreOfTheDayPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.sdvStoreOfTheDayView)) {
                        mLandingHeader.sdvStoreOfTheDayView.pingEnhancedEcommerceTag();
                        setStoreOfTheDayPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isCountDownPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.cdvCountDownView)) {
                        mLandingHeader.cdvCountDownView.pingEnhancedEcommerceTag();
                        setCountDownPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isMechanicBannerPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mbvMechanicBannerView)) {
                        mLandingHeader.mbvMechanicBannerView.pingEnhancedEcommerceTag();
                        setMechanicBannerPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isThankfulTopTenPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.thankfulTopTenView)) {
                        mLandingHeader.thankfulTopTenView.pingProductImpression();
                        setThankfulTopTenPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isO2OBannerPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mHeaderO2OBanner) && getO2OBanner(BeautyLandingFragment.this) != null) {
                        pingO2OBannerEnhancedEcomTag(getO2OBanner(BeautyLandingFragment.this));
                        setO2OBannerPinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isFlashSalePinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mFlashSaleView)) {
                        // Returning here skips every check below for this scroll event, so brand,
                        // promotion, category, voucher and store impressions wait until the flash
                        // sale view is non-null or already pinged.
                        if (mLandingHeader.mFlashSaleView == null) {
                            return;
                        }

                        mLandingHeader.mFlashSaleView.pingImpression();
                        setFlashSalePinged(BeautyLandingFragment.this, true);
                    }
                }

                if (!isBrandPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mBrandView)) {
                        // The flag is set before the brand scroll listener is attached, so the
                        // listener is attached only once. Later brand impressions come from that
                        // listener, per item index, not from this block.
                        setBrandPinged(BeautyLandingFragment.this, true);

                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mLandingHeader.mBrandView.getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, ImageComponent mabsRefData) {
                                GTMUtils.EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "popular_brand")
                                        .setCreativeScreenName(getNewGaScreenName());
                                // A missing URL becomes "NA". The creative falls back from MABS
                                // ref id to alt text, then to "mabs_false". The slot is the item
                                // index.
                                builder.addPromotion(StringUtils.getFirstNonEmptyString(mabsRefData.clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefData.mMabsRefId, mabsRefData.altText, "mabs_false"), String.valueOf(index)).ping(getActivity());
                            }
                        });
                        mLandingHeader.mBrandView.setOnScrollListener(landingBrandOnScrollListener);
                    }
                }

                if (!isRecommendBrandPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mRecommendBrandView)) {
                        // Same pattern as the popular brand row: flag first, then one listener
                        // that reports each recommended brand as it scrolls into view.
                        setRecommendBrandPinged(BeautyLandingFragment.this, true);

                        LandingBrandOnScrollListener landingBrandOnScrollListener = new LandingBrandOnScrollListener((LandingBrandAdapter) mLandingHeader.mRecommendBrandView.getAdapter());
                        landingBrandOnScrollListener.setMabsShowListener(new OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, ImageComponent mabsRefData) {
                                GTMUtils.EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "recommended_brand")
                                        .setCreativeScreenName(getNewGaScreenName());
                                builder.addPromotion(StringUtils.getFirstNonEmptyString(mabsRefData.clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(mabsRefData.mMabsRefId, mabsRefData.altText, "mabs_false"), String.valueOf(index)).ping(getActivity());
                            }
                        });
                        mLandingHeader.mRecommendBrandView.setOnScrollListener(landingBrandOnScrollListener);
                    }
                }

                if (!isMechanicDividerPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mMechanicDivider)) {
                        setMechanicDividerPinged(BeautyLandingFragment.this, true);
                        pingLandingMechanicDividerEcomTag();
                    }
                }


                if(!isBlogContentPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.bcvBlogContent)) {
                        mLandingHeader.bcvBlogContent.pingEnhancedEcommerceTag(getNewGaScreenName());
                        setBlogContentPinged(BeautyLandingFragment.this, true);
                    }
                }

                if(!isPromotionEntryImagePinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mHeaderPromotionEntryImage)) {
                        setPromotionEntryImagePinged(BeautyLandingFragment.this, true);
                        pingLandingBestDealsEcomTag();
                    }
                }

                if(!isAllPromotionPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mAllPromotionView)) {
                        // Attached once. Each promotion reports its own impression through the
                        // listener; the Activity check skips pings after the fragment has
                        // detached.
                        setAllPromotionPinged(BeautyLandingFragment.this, true);

                        HotCategoryOnScrollListener hotCategoryOnScrollListener = new HotCategoryOnScrollListener(mLandingHeader.mAllPromotionView.getAdapter());
                        hotCategoryOnScrollListener.setMabsShowListener(new HotCategoryOnScrollListener.OnMabsShowListener() {
                            @Override
                            public void pingGA(int index, FeaturePromotion mabsRefData) {
                                if (getActivity() != null) {
                                    GTMUtils.EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "all_promotion_box")
                                            .setCreativeScreenName(getNewGaScreenName());
                                    // Fallbacks for this box differ from the brand rows:
                                    // "undefined_BB" for a missing URL, and "NA" when both ref id
                                    // and name are empty.
                                    builder.addPromotion(StringUtils.getFirstNonEmptyString(mabsRefData.clickThroughUrl, "undefined_BB"),
                                            StringUtils.getFirstNonEmptyString(mabsRefData.mabsRefId, mabsRefData.name, "NA"), String.valueOf(index)).ping(getActivity());
                                }
                            }
                        });
                        mLandingHeader.mAllPromotionView.setScrollListener(hotCategoryOnScrollListener);
                    }
                }

                if(!isCategoriesPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mCategoriesView)) {
                        setCategoriesPinged(BeautyLandingFragment.this, true);
                        mLandingHeader.mCategoriesView.pingProductImpression();
                    }
                }

                if(!isStoreVouchersPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mStoreVouchersView)) {
                        setStoreVouchersPinged(BeautyLandingFragment.this, true);
                        mLandingHeader.mStoreVouchersView.pingPromoImpression();
                    }
                }


                if(!isPremiumStoresPinged(BeautyLandingFragment.this)) {
                    if (isViewVisibleOnScreen(BeautyLandingFragment.this, mLandingHeader.mPremiumStoresView)) {
                        setPremiumStoresPinged(BeautyLandingFragment.this, true);
                        mLandingHeader.mPremiumStoresView.pingPromoImpressionStore();
                        // The store impression is sent with only the first slider page, index 0.
                        // Later pages must be reported elsewhere.
                        mLandingHeader.mPremiumStoresView.pingPromoImpressionStoreSlider(0);
                    }
                }

                if(isReviewPinged(BeautyLandingFragment.this) &&
                        isStoreContentPinged(BeautyLandingFragment.this) &&
                        isMechanicReviewPinged(BeautyLandingFragment.this) &&
                        isStoreOfTheDayPinged(BeautyLandingFragment.this) &&
                        isCountDownPinged(BeautyLandingFragment.this) &&
                        isAdditionalImpressionPinged(BeautyLandingFragment.this) &&
                        isMechanicBannerPinged(BeautyLandingFragment.this) &&
                        isThankfulTopTenPinged(BeautyLandingFragment.this) &&
                        isO2OBannerPinged(BeautyLandingFragment.this) &&
                        isBrandPinged(BeautyLandingFragment.this) &&
                        isRecommendBrandPinged(BeautyLandingFragment.this) &&
                        isPromotionEntryImagePinged(BeautyLandingFragment.this) &&
                        isMechanicDividerPinged(BeautyLandingFragment.this) &&
                        isAllPromotionPinged(BeautyLandingFragment.this) &&
                        isAdvancePromotionBoxPinged(BeautyLandingFragment.this) &&
                        isBlogContentPinged(BeautyLandingFragment.this) &&
                        isCategoriesPinged(BeautyLandingFragment.this) &&
                        isStoreVouchersPinged(BeautyLandingFragment.this) &&
                        isPremiumStoresPinged(BeautyLandingFragment.this)) {
                    // Removal needs every flag true, including isAdditionalImpressionPinged, which
                    // this listener never sets; if nothing else sets it, the listener stays
                    // attached for the life of the view. Any section added above must also be
                    // added to this condition.
                    mMainRv.removeOnScrollListener(this);
                }
            }

        };
        mMainRv.addOnScrollListener(secondaryScrollListener);

        mLandingGaImpressionOnScrollListener = new LandingGaImpressionOnScrollListener(this);
        mLandingGaImpressionOnScrollListener.setGaImpressionViewList(mLandingHeader.getGaImpressionViewList());
        mMainRv.addOnScrollListener(mLandingGaImpressionOnScrollListener);

        mLandingRecyclerAdapter = new BeautyLandingRecyclerAdapter(getActivity());
        mLandingRecyclerAdapter.setHeaderView(mLandingHeader);
        mLandingRecyclerAdapter.setRequestGaPingListener(this);

        mLandingCommonAdapterListener = new LandingCommonAdapter.Listener() {

            @Override
            public void urlClicked(PiProduct piProduct) {
                handlePiProductUrlClick(BeautyLandingFragment.this, piProduct);
            }

            @Override
            public void onProductClick(OCCProduct occProduct) {
                openProductDetail(BeautyLandingFragment.this, occProduct.getId());
            }

            @Override
            public void onProductAddToCart(OCCProduct occProduct, int quantity) {
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(occProduct.getMabsid()) ? "mabs_false" : "mabs_" +occProduct.getMabsid())
                        .ping(getActivity());

                // The add-to-cart list name is the screen name joined with "sku_promotion_box" by
                // "_"; Kafka gets the same name so the two can be matched.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(occProduct, quantity)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), occProduct, quantity, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onProductMoreClick(String linkText, String moreText, String linkUrl) {
                handleProductMoreClick(BeautyLandingFragment.this, linkText, linkUrl);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct occProduct, ProductPromoDetail label) {
                // A click can arrive after the fragment has detached, so nothing is sent without
                // an Activity. occProduct itself is not null-checked here.
                if (label == null || getActivity() == null) {
                    return;
                }

                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(label.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(label.getCode(), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onPromotionClick(OCCProduct occProduct) {
                handlePromotionClick(BeautyLandingFragment.this, occProduct);
            }

            @Override
            public void onMinAndMatchClick(String deeplink) {
                handleMinAndMatchClick(BeautyLandingFragment.this, deeplink);
            }

            @Override
            public void onMinAndMatchMoreClick(String landingUrl, String deeplink) {
                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }
                // External browsers are allowed, so a "more" deeplink that cannot be handled in
                // the app can open outside it.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(deeplink)).setAllowExternalBrowser(true).execute();
            }
        };

        mLandingRecyclerAdapter.setListener(mLandingCommonAdapterListener);

        // The adapter observer asks for more data when the list comes within 5 items of its end.
        // The scroll listener's onDataRequired calls the same method, so requireLazyLoadData may
        // be called from both paths.
        mLandingRecyclerAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRv, mLandingRecyclerAdapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));

        mLandingHeader.kocRecommendationsView.setAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String mabsId, String viewAction) {
                getKocRebateHandler(BeautyLandingFragment.this).postKOCAffiliateRebate(mabsId, viewAction);
            }
        });

        // The impression listener is given the adapter before that adapter is set on the
        // RecyclerView.
        mLandingGaImpressionOnScrollListener.setListAdapter(mLandingRecyclerAdapter);
        mMainRv.setAdapter(mLandingRecyclerAdapter);

        mClickPromotionHandler = new DefaultShowPromotionHandler(getActivity());

        int screenWidth = ScreenUtils.getScreenWidth();

        // The list is created here, after the scroll listeners are attached; those listeners read
        // it through getPingedSliderData, so no ping may run before this line.
        mPingedSliderData = new ArrayList<>();

        // setContentMenu is called a second time, after the adapter and header are wired up.
        setContentMenu();

        setupMessageBannerSliderView(getActivity(), screenWidth);

        setupAdvancePromotionBoxView(getActivity(), screenWidth);

        // setup Slider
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

        registerHKTVMallListener();

        // The screen view is sent only while attached, because the ping needs an Activity. The
        // Marketing Cloud page view below uses getGAScreenName, not getNewGaScreenName.
        if(getActivity()!=null) {
            GTMUtils.screenViewEventBuilder(getNewGaScreenName()).ping(getActivity());
        }

        MarketingCloudUtils.trackPageView(getGAScreenName());
        return rootView;
    }

}
