package com.talterio.android.hktvmall.ui.fragments.homes;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.MessageBanner;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.pi.PiProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.ui.activities.PromoEnlargeActivity;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingProductBriefAdapter;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingAdapter;
import com.talterio.android.hktvmall.ui.adapters.GadgetsLandingRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonFamousBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewV2Adapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.CollectionUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.CategoriesView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.GadgetsLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.gadget.ReviewView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;

import java.util.ArrayList;

/**
 * Landing screen for the gadgets zone. It builds the main recycler adapter and wires every
 * section's clicks to navigation plus analytics (GA events, ecommerce promo/product events and,
 * for some sections, Kafka).
 */
public class GadgetsLandingFragment extends BaseLandingFragment
        implements HKTVCaller.CallerCallback,
        PromoEnlargeActivity.ClickHeaderPromoBannerListener,
        GadgetsLandingHeaderView.LandingHeaderListener,
        ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {

    //region CONST

    private static final String TAB_UNDEFINED = "undefined_tab_name";

    //endregion

    //region FIELD

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    //region VIEW

    private LandingRecyclerView mMainRecyclerView;
    private GadgetsBreadNavView mGadgetsBreadNavStickyOverlayView;

    //endregion

    //endregion

    private GadgetsLandingAdapter createAndSetupMainRecyclerAdapter(Context context) {
        final GadgetsLandingAdapter adapter = new GadgetsLandingAdapter(context,
                getNewGaScreenName(),
                getCurrentZoneId());

        // Landing Header
        adapter.setLandingHeaderListener(this);
        adapter.setRequestGaPingListener(this);

        // Bread Nav
        final RecyclerOnItemClickListener breadNavListener = new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                try {
                    // Cancel a category request that is still fetching before starting a new one,
                    // so an older response cannot land after the newly selected category's.
                    if (getCategoryRequest(GadgetsLandingFragment.this) != null && getCategoryRequest(GadgetsLandingFragment.this).isFetching()) {
                        getCategoryRequest(GadgetsLandingFragment.this).cancel();
                    }
                    // The selected code is stored first, then used to load, so later GA labels
                    // read the new category's code and name.
                    setCategoryCode(getLandingData(GadgetsLandingFragment.this).mainCats.get(position).mainCatCode);

                    loadCategory(GadgetsLandingFragment.this, getLandingData(GadgetsLandingFragment.this).mainCats.get(position).mainCatCode);

                    // Jump back only when the user has scrolled past the first view-type-1 row. If
                    // that row is already on screen or below it, the scroll position is kept.
                    if (getLayoutManager(GadgetsLandingFragment.this).findFirstVisibleItemPosition() > getLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(1)) {
                        getRecyclerView(GadgetsLandingFragment.this).scrollToPosition(getLandingAdapter(GadgetsLandingFragment.this).findFirstIndexOfViewType(1));
                    }

                    // Reset Lazy loading for Sku promotion.
                    setLazyLoadSkuPromotionCurrentIndex(GadgetsLandingFragment.this, -1);
                    setLazyLoadSkuPromotionEnded(GadgetsLandingFragment.this, false);
                    setCalling(GadgetsLandingFragment.this, false);
                    setSkuPromotionLoading(GadgetsLandingFragment.this, true);
                    resetSkuPromotionLoading(GadgetsLandingFragment.this);

                    GTMUtils.gaEventBuilder("zone_sku_promotion_box_zone")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(getBreadNavSelectedCateName(GadgetsLandingFragment.this), "NA"))
                            .ping(getActivity());
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.w(getLogTag(), e.toString());
                }
            }
        };
        adapter.setBreadNavOnItemClickListener(breadNavListener);
        // The inline bread nav and the sticky overlay share one listener, so both behave
        // identically.
        mGadgetsBreadNavStickyOverlayView.setOnItemClickListener(breadNavListener);

        // Famous brand
        adapter.setFamousBrandListener(new LandingCommonFamousBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                // When the click-event detector rejects the event, the click is dropped entirely.
                // This guard appears at the top of most handlers below.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                // Navigation happens before tracking. If the header adapter or its item is
                // missing, the user still navigates but no event is sent.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                if (getLandingAdapter(GadgetsLandingFragment.this) != null
                        && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null
                        && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeaderFamousBrandAdapter() != null) {
                    ImageComponent banner = getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeaderFamousBrandAdapter().getItem(position);

                    if (banner != null) {
                        GTMUtils.gaEventBuilder("popular_brand")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(banner.altText, "NA"),
                                            StringUtils.getFirstNonEmptyString(url, "NA"),
                                            StringUtils.isNullOrEmpty(banner.mMabsRefId) ? "mabs_false" : "mabs_" + banner.mMabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                              StringUtils.getFirstNonEmptyString(banner.mMabsRefId, banner.altText, "mabs_false"),
                                              String.valueOf(position))
                                .ping(getActivity());
                    }
                }
            }
        });

        // Recommended brand
        adapter.setRecommendedBrandListener(new GadgetsLandingRecommendBrandAdapter.OnItemClickListener() {
            @Override
            public void onBrandClick(String url, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                // This mirrors the famous-brand handler but reads from the header's
                // recommend-brand adapter and uses the "recommended_brand" event names.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();

                if (getLandingAdapter(GadgetsLandingFragment.this) != null
                        && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView() != null
                        && getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeaderRecommendBrandAdapter() != null) {
                    ImageComponent banner = getLandingAdapter(GadgetsLandingFragment.this).getGadgetsLandingHeaderView().getHeaderRecommendBrandAdapter().getItem(position);

                    if (banner != null) {
                        GTMUtils.gaEventBuilder("recommended_brand")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(banner.altText, "NA"),
                                            StringUtils.getFirstNonEmptyString(url, "NA"),
                                            StringUtils.isNullOrEmpty(banner.mMabsRefId) ? "mabs_false" : "mabs_" + banner.mMabsRefId)
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(url, "NA"),
                                              StringUtils.getFirstNonEmptyString(banner.mMabsRefId, banner.altText, "mabs_false"),
                                              String.valueOf(position))
                                .ping(getActivity());
                    }
                }
            }
        });

        // Category
        adapter.setCategoryClickListener(new CategoriesView.Listener() {
            @Override
            public void onCategoryClick(String categoryName, String code) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // Builds the search filter from the category code. For example, code "AB12" gives
                // "::category:AB12".
                final String categoryQueryFilter = String.format("::category:%s", code);
                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                // The category search is opened with EESE allowed. The "show all" searches below
                // do not set this.
                searchResultFragment.setAllowEESE(true);
                searchResultFragment.searchQuery(categoryName,
                        categoryQueryFilter,
                        OCCSearchTypeEnum.CATEGORY);

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }
        });

        // Promotion Slot
        adapter.setPromoSlotOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Here the activity is checked before the click detector, the reverse of the other
                // handlers. A detached fragment therefore returns without consulting the detector.
                final Activity activity = getActivity();
                if (activity == null) return;

                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                try {
                    final ImageComponent component = getPromoSlotList(GadgetsLandingFragment.this).get(position);

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(component.clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    // The first label is the GA tab name for the selected bread-nav category, or
                    // TAB_UNDEFINED when it is empty.
                    GTMUtils.gaEventBuilder("promotion_slot_details")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(getTabNameForGa(GadgetsLandingFragment.this, getBreadNavSelectedCateCode(GadgetsLandingFragment.this)), TAB_UNDEFINED),
                                    StringUtils.getFirstNonEmptyString(component.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(component.mMabsRefId) ? "mabs_false" : "mabs_" + component.mMabsRefId)
                            .ping(getActivity());

                    final String ecommTab = getTabNameForGa(GadgetsLandingFragment.this, getBreadNavSelectedCateCode(GadgetsLandingFragment.this));

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "promotion_slot_" + ecommTab)
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(component.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(component.mMabsRefId, component.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(getLogTag(), e.toString());
                }
            }
        });

        // New arrival
        adapter.setNewArrivalOnItemClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                // The product handler may be absent. In that case nothing opens, but the GA event
                // is still sent.
                if (getDefaultShowProductHandler(GadgetsLandingFragment.this) != null) {
                    getDefaultShowProductHandler(GadgetsLandingFragment.this).setArgument(product).run();
                }
                String categoryName = getGaZoneName(GadgetsLandingFragment.this);
                // The action is "New_In_" plus the position, for example "New_In_3". The label is
                // "<primaryCatCode>_<id>".
                String actionTrack = "New_In_" + position;
                GTMUtils.pingEvent(getActivity(), categoryName, actionTrack,
                        String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
                if (product == null) return;

                // The promotion handler runs before the activity check. Only the tracking and the
                // bulky-promotion dialog are skipped when the fragment is detached.
                if (getDefaultShowPromotionHandler(GadgetsLandingFragment.this) != null) {
                    getDefaultShowPromotionHandler(GadgetsLandingFragment.this).setArgument(product).run();
                }

                Activity activity = getActivity();
                if (activity == null) return;

                // A threshold promotion with a non-empty code wins: it only pings, for example
                // "New_In_2_P100". The bulky-purchase promotion is shown only when there is no
                // such code.
                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    String promoCode = product.getThresholdPromotion().code;
                    String actionTrack = String.format("New_In_%d_%s", position, promoCode);
                    String categoryName = getGaZoneName(GadgetsLandingFragment.this);
                    GTMUtils.pingEvent(activity, categoryName, actionTrack,
                            String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                } else if (product.getBulkyPurchasePromotion() != null) {
                    showBulkyPromotion(GadgetsLandingFragment.this, product);
                }
            }
        });
        adapter.setNewArrivalShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.searchQuery(getNewArrivalSearchQuery(GadgetsLandingFragment.this), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                // The GA category is prefixed "Fashion_" and built from the fashion category name
                // of the selected bread-nav code.
                String categoryName = "Fashion_" + GAUtils.getFashionCategoryName(getBreadNavSelectedCateCode(GadgetsLandingFragment.this));
                String actionTrack = "NewArrivals_Product_All";
                GTMUtils.pingEvent(getActivity(), categoryName, actionTrack, "", 0L);
            }
        });

        // Promo Sale
        adapter.setPromoSaleOnItemClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (getDefaultShowProductHandler(GadgetsLandingFragment.this) != null) {
                    getDefaultShowProductHandler(GadgetsLandingFragment.this).setArgument(product).run();
                }
                // This is the same flow as New arrival, with the "Sale_" prefix, for example
                // "Sale_0".
                String categoryName = getGaZoneName(GadgetsLandingFragment.this);
                String actionTrack = "Sale_" + position;
                GTMUtils.pingEvent(getActivity(), categoryName, actionTrack,
                        String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
                if (product == null) return;

                if (getDefaultShowPromotionHandler(GadgetsLandingFragment.this) != null) {
                    getDefaultShowPromotionHandler(GadgetsLandingFragment.this).setArgument(product).run();
                }

                if (getActivity() == null) return;

                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    String promoCode = product.getThresholdPromotion().code;
                    // For example, position 1 with code "X9" gives "Sale_1_X9".
                    String actionTrack = String.format("Sale_%d_%s", position, promoCode);
                    String categoryName = getGaZoneName(GadgetsLandingFragment.this);
                    GTMUtils.pingEvent(getActivity(), categoryName, actionTrack,
                            String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L);
                } else if (product.getBulkyPurchasePromotion() != null) {
                    showBulkyPromotion(GadgetsLandingFragment.this, product);
                }
            }
        });
        adapter.setPromoSaleShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final SearchResultFragment searchResultFragment = new SearchResultFragment();
                searchResultFragment.searchQuery(getPromoSaleSearchQuery(GadgetsLandingFragment.this), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                String categoryName = "Fashion_" + GAUtils.getFashionCategoryName(getBreadNavSelectedCateCode(GadgetsLandingFragment.this));
                String actionTrack = "PromoSale_Product_All";
                GTMUtils.pingEvent(getActivity(), categoryName, actionTrack, "", 0L);
            }
        });

        // Top Pick Banner
        adapter.setTopPickOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                // Nothing happens when the landing data or topPicks is null or empty. Positions
                // beyond the list are caught below.
                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).topPicks)) {
                    try {
                        final ImageComponent promotion = getLandingData(GadgetsLandingFragment.this).topPicks.get(position);

                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promotion.clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        final String ecommTab = getTabNameForGa(GadgetsLandingFragment.this, getBreadNavSelectedCateCode(GadgetsLandingFragment.this));

                        GTMUtils.gaEventBuilder("top_picks")
                                .setCategoryId(getNewGaScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(getTabNameForGa(GadgetsLandingFragment.this, getBreadNavSelectedCateCode(GadgetsLandingFragment.this)), "NA"),
                                        StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "NA"))
                                .ping(getActivity());

                        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "top_picks_" + ecommTab)
                                .setCreativeScreenName(getNewGaScreenName())
                                .addPromotion(StringUtils.getFirstNonEmptyString(promotion.clickThroughUrl, "NA"),
                                        StringUtils.getFirstNonEmptyString(promotion.mMabsRefId, promotion.altText, "mabs_false"),
                                        String.valueOf(position))
                                .ping(getActivity());
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                    }
                }
            }
        });

        // Review
        adapter.setReviewClickListener(new ReviewView.Listener() {
            @Override
            public void onMoreClick() {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // A host-config flag chooses between the community review wall and the
                // comprehensive review page. Both are pushed onto the content container the same
                // way.
                final HKTVInternetFragment reviewFrag = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        reviewFrag,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId("NA")
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview productReview, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // The clicked review's pk is passed so the opened review page can start at that
                // review.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    final CommunityReviewFragment reviewFrag = new CommunityReviewFragment();
                    reviewFrag.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            reviewFrag,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                } else {
                    final ComprehensiveReviewFragment reviewFrag = new ComprehensiveReviewFragment();
                    reviewFrag.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            reviewFrag,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }

                // The product's category and id fall back to "undefined_AA" and "undefined_S_"
                // when empty.
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                // The Kafka select-item event uses list "comment" and quantity 1, with the same
                // position as the ecommerce event.
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (product == null) return;

                // A product tap in the review section goes through showBulkyPromotion rather than
                // the default product handler.
                showBulkyPromotion(GadgetsLandingFragment.this, product);

                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());
            }
        });

        // Promo Banner
        adapter.setPromoBannerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).promotions)) {
                    try {
                        final ImageComponent promotion = getLandingData(GadgetsLandingFragment.this).promotions.get(position);

                        DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(promotion.clickThroughUrl))
                                .setAllowExternalBrowser(true)
                                .execute();

                        // The GA category here is the common fashion zone constant, and the raw
                        // click-through URL is the label with no "NA" fallback.
                        GTMUtils.pingEvent(activity,
                                GAUtils.COMMON_ZONE_FASHION,
                                "Promotion_Bottom",
                                promotion.clickThroughUrl,
                                0L
                        );
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                    }
                }
            }
        });

        // Common review
        adapter.setCommonReviewListener(new LandingCommonReviewV2Adapter.CommonReviewListener() {
            // This repeats the Review section's handlers for the common review V2 adapter. Keep
            // the two in step.
            @Override
            public void onReviewClick(OCCProduct product, ProductReview productReview, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    final CommunityReviewFragment reviewFrag = new CommunityReviewFragment();
                    reviewFrag.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            reviewFrag,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                } else {
                    final ComprehensiveReviewFragment reviewFrag = new ComprehensiveReviewFragment();
                    reviewFrag.setInitialReviewPK(productReview.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            reviewFrag,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }

                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "comment")
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, "comment", getNewGaScreenName());
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                if (product == null) return;

                showBulkyPromotion(GadgetsLandingFragment.this, product);

                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());
            }
        });
        adapter.setReviewShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final HKTVInternetFragment fragment = HKTVLibHostConfig.isAllowedAccessStreetReviewWall() ? new CommunityReviewFragment() : new ComprehensiveReviewFragment();
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        false,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);

                // Unlike onMoreClick, this "comment_see_all" event sets no label.
                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .ping(getActivity());
            }
        });

        // Hot Brand
        adapter.setHotBrandOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).famousBrands)) {
                    ImageComponent famousBrand;

                    // Reading the item is the only step guarded against a bad position. On
                    // failure, nothing navigates and nothing is tracked.
                    try {
                        famousBrand = getLandingData(GadgetsLandingFragment.this).famousBrands.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                        return;
                    }

                    final String destinationUrl = famousBrand.clickThroughUrl;

                    // An empty click-through URL ends the click before navigation and before any
                    // event.
                    if (StringUtils.isNullOrEmpty(destinationUrl)) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("popular_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(famousBrand.altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                        StringUtils.isNullOrEmpty(famousBrand.mMabsRefId) ? "mabs_false" : "mabs_" + famousBrand.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "popular_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                          StringUtils.getFirstNonEmptyString(famousBrand.mMabsRefId, famousBrand.altText, "mabs_false"),
                                          String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });

        // Recommend Brand
        adapter.setRecommendBrandOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).recommendBrands)) {
                    ImageComponent recommendBrand;

                    try {
                        recommendBrand = getLandingData(GadgetsLandingFragment.this).recommendBrands.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                        return;
                    }

                    final String destinationUrl = recommendBrand.clickThroughUrl;

                    if (StringUtils.isNullOrEmpty(destinationUrl)) return;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("recommended_brand")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(recommendBrand.altText, "NA"),
                                        StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                        StringUtils.isNullOrEmpty(recommendBrand.mMabsRefId) ? "mabs_false" : "mabs_" + recommendBrand.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "recommended_brand")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                          StringUtils.getFirstNonEmptyString(recommendBrand.mMabsRefId, recommendBrand.altText, "mabs_false"),
                                          String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });

        // Style Promo
        adapter.setStylePromoOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                if (getLandingData(GadgetsLandingFragment.this) != null
                        && !CollectionUtils.isNullOrEmpty(getLandingData(GadgetsLandingFragment.this).stylePromoBanners)) {
                    ImageComponent stylePromo;

                    try {
                        stylePromo = getLandingData(GadgetsLandingFragment.this).stylePromoBanners.get(position);
                    } catch (IndexOutOfBoundsException e) {
                        LogUtils.e(getLogTag(), e.toString());
                        return;
                    }

                    // Style promos have no empty-URL guard, so the deeplink and events run
                    // whatever the URL is.
                    final String destinationUrl = stylePromo.clickThroughUrl;

                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("style_promotion")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(stylePromo.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                    StringUtils.isNullOrEmpty(stylePromo.mMabsRefId) ? "mabs_false" : "mabs_" + stylePromo.mMabsRefId)
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "style_promotion")
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(stylePromo.mMabsRefId, stylePromo.altText, "mabs_false"),
                                    String.valueOf(position))
                            .ping(getActivity());
                }
            }
        });

        // Promo blog
        adapter.setPromoBlogOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                // The blog opens and is tracked only when it exists and has a non-empty
                // click-through URL.
                if (getLandingData(GadgetsLandingFragment.this) != null && getLandingData(GadgetsLandingFragment.this).blog != null && !TextUtils.isEmpty(getLandingData(GadgetsLandingFragment.this).blog.clickThroughUrl)) {
                    DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(getLandingData(GadgetsLandingFragment.this).blog.clickThroughUrl))
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.pingEvent(activity,
                            getGaZoneName(GadgetsLandingFragment.this),
                            "Blog",
                            getLandingData(GadgetsLandingFragment.this).blog.clickThroughUrl,
                            0L
                    );
                }
            }
        });

        // Landing common adapter
        adapter.setLandingCommonAdapterListener(new LandingCommonAdapter.Listener() {
            @Override
            public void onMinAndMatchClick(String minAndMatchUrl) {
                showMinAndMatch(GadgetsLandingFragment.this, minAndMatchUrl);
            }

            @Override
            public void onMinAndMatchMoreClick(String title, String someUrl) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(someUrl))
                        .setAllowExternalBrowser(true)
                        .execute();
            }

            @Override
            public void onProductClick(OCCProduct product) {
                openProduct(GadgetsLandingFragment.this, product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                openPromotion(GadgetsLandingFragment.this, product);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {
                // Add-to-cart from the SKU promotion box sends a GA event, an ecommerce AddProduct
                // event and a Kafka event. The last two share the list name
                // "<screen>_sku_promotion_box".
                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid())
                        .ping(getActivity());

                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"))
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(getActivity(), product, position, "", 1, StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box"));
            }

            @Override
            public void onProductMoreClick(String moreRelatedUrl, String breadCat, String cateLabel) {
                openProductMore(GadgetsLandingFragment.this, moreRelatedUrl, cateLabel);
            }

            @Override
            public void urlClicked(PiProduct product) {
                openPiProduct(GadgetsLandingFragment.this, product);
            }

            @Override
            public void onMarketingLabelClick(OCCProduct content, ProductPromoDetail promoDetail) {
            }
        });

        adapter.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String name, String url) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                final Activity activity = getActivity();
                if (activity == null) return;

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(url))
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // Advance Promotion Box Listener
        mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onProductAddToCart(OCCProduct occProduct, int position) {
                // Brand and name are overridden with empty strings, and dimension 57 is set to the
                // same "recently_viewed_local" value as the Kafka list id below.
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.AddProduct, "advanced_promotion_box")
                        .addProduct(occProduct, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                final String listId = "recently_viewed_local";
                KafkaUtils.pingAddToCart(getActivity(), occProduct, position, listId, 1, StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box"));
            }

            @Override
            public void onSliderEnlargeImageClick(int sourceIndex, int position, ArrayList<String> listUrl) {
                // The bundle keys must match what PromoEnlargeActivity reads, and the bundle goes
                // in under "PromoEnlargeActivity.BUNDLE". The same keys are used for the
                // message-banner slider.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", listUrl);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MallSliderAdapter.Data currentDO, int itemIndex) {
                final Activity activity = getActivity();
                // A detached fragment, a null item or an empty URL ends the click before
                // navigation and before any event.
                if (activity == null || currentDO == null) {
                    return;
                }

                final String destinationUrl = currentDO.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(destinationUrl)) {
                    return;
                }

                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(destinationUrl))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(currentDO.name, "NA"),
                                StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                StringUtils.isNullOrEmpty(currentDO.mMabsRefId) ? "mabs_false" : "mabs_" + currentDO.mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "advanced_promotion_box")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(destinationUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(currentDO.mMabsRefId, currentDO.name, "NA"),
                                String.valueOf(itemIndex))
                        .ping(getActivity());

                KafkaUtils.pingSingleItemPromotion(getContext(), false, "advanced_promotion_box", getNewGaScreenName(),
                        KafkaUtils.getItemForPromotion(currentDO.name, itemIndex, currentDO.mMabsRefId, destinationUrl));
            }

            @Override
            public void onSliderItemSelected(View itemView, MallSliderAdapter.Data uniqueItem, int position) {
                // An impression is recorded only while this fragment is on top, the slider view is
                // visible and the item has a URL. The contains check keeps each item in the list
                // once, which relies on the item's equals.
                if (isOnTopmost() && isSliderViewVisible(GadgetsLandingFragment.this, itemView) && uniqueItem != null && !StringUtils.isNullOrEmpty(uniqueItem.clickThroughUrl)) {
                    // Save
                    if (!getSliderDataList(GadgetsLandingFragment.this).contains(uniqueItem)) {
                        getSliderDataList(GadgetsLandingFragment.this).add(uniqueItem);
                    }
                }
            }
        };
        adapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener);

        adapter.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) return;

                // A label without a click-through URL is ignored before the activity is checked.
                if (detail == null || TextUtils.isEmpty(detail.getClickThroughUrl())) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) return;

                final String destinationUrl = detail.getClickThroughUrl();

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(destinationUrl);

                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getCode(), "NA"))
                        .ping(getActivity());


            }
        });


        // Advance Promotion Box - Message Banner Listener
        adapter.setMBSliderListener(new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemSelected(View itemView, MessageBanner messageBanner, MallSliderAdapter.Data uniqueItem, int position) {
                // The rules are the same as for the promotion-box slider. In addition, the
                // message-banner ecommerce tag is pinged only when the item is first added, so
                // each banner is tagged once per list.
                if (isOnTopmost() && isSliderViewVisible(GadgetsLandingFragment.this, itemView) && uniqueItem != null && !StringUtils.isNullOrEmpty(uniqueItem.clickThroughUrl)) {
                    // Save
                    if (!getSliderDataList(GadgetsLandingFragment.this).contains(uniqueItem)) {
                        getSliderDataList(GadgetsLandingFragment.this).add(uniqueItem);
                        pingMessageBannerEnhancedEcomTag(messageBanner);
                    }
                }
            }

            @Override
            public void onSliderEnlargeImageClick(int sourceIndex, int position, ArrayList<String> listUrl) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", listUrl);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemClick(MessageBanner messageBanner, int position) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The message banner's URL is not checked for emptiness before it is parsed.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(messageBanner.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                String mMabsRefId = messageBanner.getMabsRefId();

                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(messageBanner.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(mMabsRefId) ? "mabs_false" : "mabs_" + mMabsRefId)
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "message_banner")
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(StringUtils.getFirstNonEmptyString(messageBanner.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(mMabsRefId, messageBanner.getImage().getAltText(), "mabs_false"))
                        .ping(getActivity());
            }
        });

        // Lazy Load for SKU Promotion
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
                mMainRecyclerView,
                adapter,
                5,
                new OnRequestLazyLoadListener() {
                    @Override
                    public void onRequestLazyLoad() {
                        requireLazyLoadData();
                    }
                }));

        adapter.setKOCAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String productId, String mabsId) {
                // The product and mabs ids go straight to the KOC repository's affiliate-rebate
                // call.
                getKocRecommendationsRepository(GadgetsLandingFragment.this).postKOCAffiliateRebate(productId, mabsId);
            }
        });

        return adapter;
    }

}
