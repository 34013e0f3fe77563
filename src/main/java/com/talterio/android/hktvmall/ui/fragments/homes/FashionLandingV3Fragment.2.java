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
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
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
import com.talterio.android.hktvmall.ui.adapters.FashionLandingV3Adapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonAdapter;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewV2Adapter;
import com.talterio.android.hktvmall.ui.adapters.MallSliderAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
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
import com.talterio.android.hktvmall.ui.views.hktv.landing.AdvancePromotionBox;
import com.talterio.android.hktvmall.ui.views.hktv.landing.KOCRecommendationsView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.LandingRecyclerView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.PersonalBannerAd;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.AllPromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionBreadNavView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.fashion.FashionLandingHeaderView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;

import java.util.ArrayList;

public class FashionLandingV3Fragment extends BaseLandingFragment implements
        HKTVCaller.CallerCallback, PromoEnlargeActivity.ClickHeaderPromoBannerListener, FashionLandingHeaderView.LandingHeaderListener, ContentMenuBar.OnZoneSwitcherToggleAnimationListener,
        HKTVmallEvent.Listener {
    private LandingRecyclerView mMainRecyclerView;
    private FashionBreadNavView mFashionBreadNavStickyOverlayView;
    private boolean isShowVideoCardSlider = false;

    private AdvancePromotionBox.AdvancePromotionBoxListener mAdvancePromotionBoxListener;

    private FashionLandingV3Adapter createAndSetupMainRecyclerAdapter(Context context) {

        // The adapter is given the GA screen name and zone id as they are when it is created.
        final FashionLandingV3Adapter adapter = new FashionLandingV3Adapter(context, getNewGaScreenName(), getCurrentZoneId());

        // The video-card slider flag is set whenever an adapter is built here and is not cleared
        // in this method.
        isShowVideoCardSlider = true;

        adapter.setLandingHeaderListener(this);

        adapter.setRequestGaPingListener(this);

        RecyclerOnItemClickListener breadNavClickListener = new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                try {
                    // The click position is read as an index into mainCats. If the position is
                    // past the end, the catch below logs it and nothing after this line runs. The
                    // category is then left unchanged and no fetch starts.
                    String newCageCode = getFashionLandingV2(FashionLandingV3Fragment.this).mainCats.get(position).mainCatCode;
                    // The category code has to be stored before the fetch. The fetch and the GA
                    // label both read the selected code back through getBreadNavSelectedCateCode,
                    // not from newCageCode.
                    setCategoryCode(newCageCode);

                    runFetchMainCate(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));

                    // The GA flags are cleared after a category switch so the new category's
                    // sections can report their pings again instead of being treated as already
                    // sent.
                    adapter.resetAllGAFlag();

                    String gaLabel = readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                    GTMUtils.gaEventBuilder("promotion_slot")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(gaLabel, "undefined_tab_name"))
                            .ping(getActivity());

                } catch (IndexOutOfBoundsException e) {
                    LogUtils.w(getLogTag(), e.toString());
                }
            }
        };

        adapter.setBreadNavOnItemClickListener(breadNavClickListener);

        // The sticky overlay shares this same listener with the in-list bread nav, so a tap on
        // either one indexes into mainCats the same way. mFashionBreadNavStickyOverlayView must
        // already be set when this method runs.
        mFashionBreadNavStickyOverlayView.setOnItemClickListener(breadNavClickListener);

        adapter.setPromoSlotOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {

                Activity activity = getActivity();
                // The click is ignored when there is no activity or the shared click detector
                // rejects the event. Most listeners here go through the same detector first, so
                // guarded taps are handled consistently.
                if (activity == null || HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                try {
                    // The item is cast to NameImageComponent. Only an IndexOutOfBoundsException is
                    // caught, so any other element type would not be handled by the catch.
                    NameImageComponent componentData = (NameImageComponent) getPromoSlots(FashionLandingV3Fragment.this).get(position);

                    String deepLink = componentData.clickThroughUrl;
                    DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                    // External browsers are allowed, so a link the app cannot route itself can
                    // still open outside the app.
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    GTMUtils.gaEventBuilder("promotion_slot_details")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(
                                    readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this)),
                                    "undefined_tab_name"),
                                    StringUtils.getFirstNonEmptyString(componentData.altText, "NA"),
                                    StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                    StringUtils.isNullOrEmpty(componentData.mMabsRefId) ?
                                            "mabs_false" :
                                            "mabs_" + componentData.mMabsRefId
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(
                            GTMUtils.PromoAction.CLICK,
                            "promotion_slot_" + readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this)))
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());

                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(getLogTag(), e.toString());
                }
            }
        });

        adapter.setNewArrivalOnItemClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {

                // The handler is looked up twice and run only when present. The GA ping below is
                // sent even when there is no handler.
                if (getDefaultShowProductHandler(FashionLandingV3Fragment.this) != null) {
                    getDefaultShowProductHandler(FashionLandingV3Fragment.this).setArgument(product).run();
                }
                String gaEventLabel = "New_In_" + position;
                // The product id label joins the category code and product id with an underscore.
                // For example, category "C1" and id "P9" give "C1_P9".
                String gaEventProdId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                GTMUtils.pingEvent(getActivity(), readCurrentGATabName(FashionLandingV3Fragment.this), gaEventLabel, gaEventProdId, 0L);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {

                // The promotion handler runs before the activity check, so it still fires when the
                // fragment has no activity. Only the follow-up GA work and navigation are skipped.
                if (getDefaultShowPromotionHandler(FashionLandingV3Fragment.this) != null) {
                    getDefaultShowPromotionHandler(FashionLandingV3Fragment.this).setArgument(product).run();
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                String gaEventLabel = null;
                // A threshold promotion with a non-empty code only pings GA. A bulky-purchase
                // promotion opens the product page instead and sends no ping. When the product has
                // neither, nothing more happens.
                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    // For example, position 3 with code "T5" gives the label "New_In_3_T5".
                    gaEventLabel = String.format("New_In_%d_%s", position, product.getThresholdPromotion().code);
                    String gaEventProdId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                    GTMUtils.pingEvent(activity, readCurrentGATabName(FashionLandingV3Fragment.this), gaEventLabel, gaEventProdId, 0L);
                }
                else if (product.getBulkyPurchasePromotion() != null) {
                    ProductDetailFragment fragment = new ProductDetailFragment();
                    fragment.setProductId(product.getId());

                    // The product page is pushed onto the content container with slide animations.
                    // The flags passed here match every other navigation in this fragment.
                    FragmentUtils.transaction(
                            activity.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right
                    );
                }
            }
        });

        adapter.setNewArrivalShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                SearchResultFragment searchResultFragment = new SearchResultFragment();
                // The search query is a LINK-type search built from the new-arrival query held by
                // the base landing fragment.
                searchResultFragment.searchQuery(getNewArrivalQuery(FashionLandingV3Fragment.this), OCCSearchTypeEnum.LINK);
                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        searchResultFragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right
                );

                // The GA screen name is "Fashion_" plus the fashion category name for the selected
                // bread-nav code. It does not use getNewGaScreenName like most events here.
                String screenName = "Fashion_" + GAUtils.getFashionCategoryName(getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                GTMUtils.pingEvent(getActivity(), screenName, "NewArrivals_Product_All", "", 0L);
            }
        });

        adapter.setPromoSaleOnItemClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {

                if (getDefaultShowProductHandler(FashionLandingV3Fragment.this) != null) {
                    getDefaultShowProductHandler(FashionLandingV3Fragment.this).setArgument(product).run();
                }
                // This uses the same label scheme as New In but with a "Sale_" prefix. For
                // example, position 2 gives "Sale_2".
                String gaEventLabel = "Sale_" + position;
                String gaEventProdId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                GTMUtils.pingEvent(getActivity(), readCurrentGATabName(FashionLandingV3Fragment.this), gaEventLabel, gaEventProdId, 0L);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {

                if (getDefaultShowPromotionHandler(FashionLandingV3Fragment.this) != null) {
                    getDefaultShowPromotionHandler(FashionLandingV3Fragment.this).setArgument(product).run();
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                String gaEventLabel;
                String gaEventProdId;
                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    // For example, position 0 with code "T5" gives "Sale_0_T5".
                    gaEventLabel = String.format("Sale_%d_%s", position, product.getThresholdPromotion().code);
                    gaEventProdId = String.format("%s_%s", product.getPrimaryCatCode(), product.getId());
                    GTMUtils.pingEvent(getActivity(), readCurrentGATabName(FashionLandingV3Fragment.this), gaEventLabel, gaEventProdId, 0L);
                }
                else if (product.getBulkyPurchasePromotion() != null) {
                    ProductDetailFragment fragment = new ProductDetailFragment();
                    fragment.setProductId(product.getId());

                    FragmentUtils.transaction(
                            activity.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right
                    );
                }
            }
        });
        adapter.setPromoSaleShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                SearchResultFragment searchResultFragment = new SearchResultFragment();
                // The promo-sale query replaces the new-arrival query. Apart from that and the GA
                // action name, this matches the New In show-all handler.
                searchResultFragment.searchQuery(getPromoSaleQuery(FashionLandingV3Fragment.this), OCCSearchTypeEnum.LINK);

                FragmentUtils.transaction(getActivity().getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                String screenName = "Fashion_" + GAUtils.getFashionCategoryName(getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                GTMUtils.pingEvent(getActivity(), screenName, "PromoSale_Product_All", "", 0L);
            }
        });

        adapter.setTopPickOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                // The list is checked for null or empty before indexing, so an empty topPicks
                // returns quietly instead of reaching the catch.
                if (activity == null || getFashionMainCategoryV2(FashionLandingV3Fragment.this) == null ||
                        CollectionUtils.isNullOrEmpty(getFashionMainCategoryV2(FashionLandingV3Fragment.this).topPicks)) {
                    return;
                }

                try {

                    // This uses the same position-to-list mapping as the other banners. The
                    // position must index topPicks in the order the adapter shows it.
                    NameImageComponent componentData = (NameImageComponent) getFashionMainCategoryV2(FashionLandingV3Fragment.this).topPicks.get(position);

                    String deepLink = componentData.clickThroughUrl;
                    DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // The tab name is read once and reused for both events so they carry the same
                    // value. Only the GA label replaces an empty name with "NA".
                    String tabName = readTabName(
                            FashionLandingV3Fragment.this,
                            getBreadNavSelectedCateCode(FashionLandingV3Fragment.this)
                    );

                    GTMUtils.gaEventBuilder("top_picks")
                            .setCategoryId(getNewGaScreenName())
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(
                                            tabName,
                                            "NA"
                                    ),
                                    StringUtils.getFirstNonEmptyString(
                                            componentData.clickThroughUrl,
                                            "NA"
                                    )
                            )
                            .ping(getActivity());

                    GTMUtils.ecommPromoEventBuilder(
                            GTMUtils.PromoAction.CLICK,
                            "top_picks_" + tabName
                    )
                            .setCreativeScreenName(getNewGaScreenName())
                            .addPromotion(
                                    StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                    StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                    String.valueOf(position)
                            )
                            .ping(getActivity());

                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(getLogTag(), e.toString());
                }
            }
        });

        adapter.setPromoBannerOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || getFashionMainCategoryV2(FashionLandingV3Fragment.this) == null ||
                        CollectionUtils.isNullOrEmpty(getFashionMainCategoryV2(FashionLandingV3Fragment.this).promotions)) {
                    return;
                }

                try {
                    NameImageComponent componentData = (NameImageComponent) getFashionMainCategoryV2(FashionLandingV3Fragment.this).promotions.get(position);

                    String deepLink = componentData.clickThroughUrl;
                    DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                    DeeplinkExecutor.Create(activity, parser)
                            .setAllowExternalBrowser(true)
                            .execute();

                    // Bottom promotions report under the fixed fashion zone name rather than the
                    // per-tab screen name, and they send only a plain event with no ecommerce
                    // promotion.
                    GTMUtils.pingEvent(activity, GAUtils.COMMON_ZONE_FASHION, "Promotion_Bottom", componentData.clickThroughUrl, 0L);

                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(getLogTag(), e.toString());
                }
            }
        });

        adapter.setCommonReviewListener(new LandingCommonReviewV2Adapter.CommonReviewListener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                ProductDetailFragment productDetailFragment = new ProductDetailFragment();
                productDetailFragment.setProductId(product.getId());
                // This uses the fragment's own fragment manager, not the activity's as the New In
                // and Sale handlers do.
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        productDetailFragment, true, false,
                        R.anim.slide_in_from_right, R.anim.slide_out_to_right);

                String gaLabel = readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                GTMUtils.gaEventBuilder("comment_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                                        "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview reviewResult, int position) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                // The host config decides which review screen opens. Both screens are given the
                // tapped review's pk so they can start at that review.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {

                    CommunityReviewFragment communityReviewFragment = new CommunityReviewFragment();
                    communityReviewFragment.setInitialReviewPK(reviewResult.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            communityReviewFragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
                else {
                    ComprehensiveReviewFragment comprehensiveReviewFragment = new ComprehensiveReviewFragment();
                    comprehensiveReviewFragment.setInitialReviewPK(reviewResult.pk);
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            comprehensiveReviewFragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }

                String gaLabel = readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                GTMUtils.gaEventBuilder("comment_text")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                                        "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());

                // The product-click event name is "comment_" plus the tab name. The Kafka list
                // name below instead joins screen name, "comment" and tab name with underscores,
                // for example "Screen_comment_Tab".
                GTMUtils.ecommProductEventBuilder(
                        GTMUtils.EcommAction.ProductClick,
                        "comment_" + readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this))

                )
                        .setProductListNameScreenName(getNewGaScreenName())
                        .addProduct(product, position)
                        .ping(getActivity());

                // The empty string and 1 are passed unchanged to the select-item ping alongside
                // the product and its position.
                KafkaUtils.pingSelectItem(
                        getActivity(),
                        product,
                        position,
                        "",
                        1,
                        StringUtils.join("_", getNewGaScreenName(), "comment", readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this)))
                );
            }
        });

        adapter.setReviewShowAllButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                HKTVInternetFragment fragment;

                // The same host config flag as the single-review click picks the destination. Here
                // no initial review pk is given, so the list opens from its start.
                if (HKTVLibHostConfig.isAllowedAccessStreetReviewWall()) {
                    fragment = new CommunityReviewFragment();
                }
                else {
                    fragment = new ComprehensiveReviewFragment();
                }
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right
                );

                GTMUtils.gaEventBuilder("comment_see_all")
                        .setCategoryId(getNewGaScreenName())
                        .ping(getActivity());
            }
        });

        adapter.setHotBrandOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || getFashionMainCategoryV2(FashionLandingV3Fragment.this) == null ||
                        CollectionUtils.isNullOrEmpty(getFashionMainCategoryV2(FashionLandingV3Fragment.this).famousBrands)) {
                    return;
                }

                ImageComponent componentData;
                try {
                    componentData = getFashionMainCategoryV2(FashionLandingV3Fragment.this).famousBrands.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(getLogTag(), e.toString());
                    return;
                }

                String deepLink = componentData.clickThroughUrl;
                // A brand without a link is dropped before any navigation or GA, so empty links
                // never produce click events.
                if (StringUtils.isNullOrEmpty(deepLink)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String gaEventLabel = readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                GTMUtils.gaEventBuilder("popular_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaEventLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(componentData.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                                StringUtils.isNullOrEmpty(componentData.mMabsRefId) ? "mabs_false" :
                                        "mabs_" + componentData.mMabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(
                        GTMUtils.PromoAction.CLICK,
                        "popular_brand_" + readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this))
                )
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                                StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });

        adapter.setRecommendBrandOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || getFashionMainCategoryV2(FashionLandingV3Fragment.this) == null ||
                        CollectionUtils.isNullOrEmpty(getFashionMainCategoryV2(FashionLandingV3Fragment.this).recommendBrands)) {
                    return;
                }

                ImageComponent componentData;
                try {
                    componentData = getFashionMainCategoryV2(FashionLandingV3Fragment.this).recommendBrands.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(getLogTag(), e.toString());
                    return;
                }

                String deepLink = componentData.clickThroughUrl;
                if (StringUtils.isNullOrEmpty(deepLink)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String gaEventLabel = readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                GTMUtils.gaEventBuilder("recommended_brand")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaEventLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(componentData.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                                StringUtils.isNullOrEmpty(componentData.mMabsRefId) ? "mabs_false" :
                                        "mabs_" + componentData.mMabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(
                        GTMUtils.PromoAction.CLICK,
                        "recommended_brand_" + readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this))
                )
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(deepLink, "NA"),
                                StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });

        adapter.setStylePromoOnItemClickListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View clickedView) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || getFashionMainCategoryV2(FashionLandingV3Fragment.this) == null ||
                        CollectionUtils.isNullOrEmpty(getFashionMainCategoryV2(FashionLandingV3Fragment.this).stylePromoBanners)) {
                    return;
                }

                NameImageComponent componentData;

                try {
                    // Unlike the brand handlers, an empty link is not checked here. It is passed
                    // straight to the parser, and the GA fields fall back to "NA".
                    componentData = (NameImageComponent) getFashionMainCategoryV2(FashionLandingV3Fragment.this).stylePromoBanners.get(position);
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.e(getLogTag(), e.toString());
                    return;
                }

                String deepLink = componentData.clickThroughUrl;
                DeeplinkParser parser = DeeplinkParser.Parse(deepLink);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String gaEventLabel = readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this));
                GTMUtils.gaEventBuilder("style_promotion")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(gaEventLabel, "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(componentData.altText, "NA"),
                                StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                StringUtils.isNullOrEmpty(componentData.mMabsRefId) ? "mabs_false" :
                                        "mabs_" + componentData.mMabsRefId
                        )
                        .ping(getActivity());

                GTMUtils.ecommPromoEventBuilder(
                        GTMUtils.PromoAction.CLICK,
                        "style_promotion_" + readTabName(FashionLandingV3Fragment.this, getBreadNavSelectedCateCode(FashionLandingV3Fragment.this))
                )
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(componentData.clickThroughUrl, "NA"),
                                StringUtils.getFirstNonEmptyString(componentData.mMabsRefId, componentData.altText, "mabs_false"),
                                String.valueOf(position)
                        )
                        .ping(getActivity());
            }
        });

        adapter.setPromoBlogOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();

                if (activity == null || getFashionMainCategoryV2(FashionLandingV3Fragment.this) == null ||
                        getFashionMainCategoryV2(FashionLandingV3Fragment.this).blog == null ||
                        TextUtils.isEmpty(((ImageComponent) getFashionMainCategoryV2(FashionLandingV3Fragment.this).blog).clickThroughUrl)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(((ImageComponent) getFashionMainCategoryV2(FashionLandingV3Fragment.this).blog).clickThroughUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String gaLabel = readCurrentGATabName(FashionLandingV3Fragment.this);
                // The GA category here is the current GA tab name rather than the new GA screen
                // name.
                GTMUtils.pingEvent(activity, gaLabel, "Blog", ((ImageComponent) getFashionMainCategoryV2(FashionLandingV3Fragment.this).blog).clickThroughUrl, 0L);
            }
        });

        adapter.setLandingCommonAdapterListener(new LandingCommonAdapter.Listener() {

            @Override
            public void onProductClick(OCCProduct product) {
                // These callbacks only forward to the base landing fragment's helpers and add no
                // GA of their own.
                runGotoProduct(FashionLandingV3Fragment.this, product.getId());
            }

            @Override
            public void urlClicked(PiProduct product) {
                runGotoUrlPromotion(FashionLandingV3Fragment.this, product);
            }

            @Override
            public void onPromotionClick(OCCProduct product) {
                runGotoPromotion(FashionLandingV3Fragment.this, product);
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {

                GTMUtils.gaEventBuilder("sku_promotion_box_pdp")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                                        "mabs_" + product.getMabsid()
                        )
                        .ping(getActivity());

                // The list name is the screen name joined with "sku_promotion_box", for example
                // "Screen_sku_promotion_box". The Kafka ping below builds the same string so the
                // two stay matched.
                String primaryName = StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box");
                GTMUtils.ecommProductEventBuilder(
                        GTMUtils.EcommAction.AddProduct,
                        primaryName
                )
                        .addProduct(product, position)
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(
                        getActivity(),
                        product,
                        position,
                        "",
                        1,
                        StringUtils.join("_", getNewGaScreenName(), "sku_promotion_box")
                );
            }

            @Override
            public void onProductMoreClick(String referenceCode, String primaryCatCode, String seeAllDeeplinkUrl) {
                runSearchQuery(FashionLandingV3Fragment.this, referenceCode, seeAllDeeplinkUrl);
            }

            @Override
            public void onMinAndMatchClick(String mainCatCode) {
                runSearchPromotion(FashionLandingV3Fragment.this, mainCatCode);
            }

            @Override
            public void onMinAndMatchMoreClick(String btnName, String deeplinkUrl) {

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(deeplinkUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

            }

            @Override
            public void onMarketingLabelClick(OCCProduct product, ProductPromoDetail marketingLabel) {
                // A null label or a detached fragment sends nothing. The product is assumed
                // non-null.
                if (marketingLabel == null || getActivity() == null) {
                    return;
                }

                GTMUtils.gaEventBuilder("sku_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(marketingLabel.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA")
                        )
                        .ping(getActivity());
            }
        });

        adapter.setListener(new AllPromotionView.Listener() {
            @Override
            public void onPromotionClick(String promotionId, final String deepLinkUrl) {
                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                DeeplinkParser parser = DeeplinkParser.Parse(deepLinkUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();
            }
        });

        // The listener is kept in a field as well as given to the adapter, so the same instance
        // can be reached outside this method.
        adapter.setAdvancePromotionBoxListener(mAdvancePromotionBoxListener = new AdvancePromotionBox.AdvancePromotionBoxListener() {
            @Override
            public void onSliderItemClick(MallSliderAdapter.Data data, int position) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                if (data == null) {
                    return;
                }

                String deepLinkUrl = data.clickThroughUrl;
                // A slide without a url is neither opened nor reported.
                if (StringUtils.isNullOrEmpty(deepLinkUrl)) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(deepLinkUrl);
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_slider")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.name, "NA"),
                                StringUtils.getFirstNonEmptyString(deepLinkUrl, "NA"),
                                StringUtils.isNullOrEmpty(data.mMabsRefId) ? "mabs_false" :
                                        "mabs_" + data.mMabsRefId
                        )
                        .ping(getActivity());

                // The click is also reported through AdvancePromotionBox with the position, name,
                // mabs id and url, in addition to the GA event above.
                AdvancePromotionBox.deliverSliderPromotionClickEvent(
                        getContext(),
                        getNewGaScreenName(),
                        position,
                        data.name,
                        data.mMabsRefId,
                        deepLinkUrl
                );
            }

            @Override
            public void onProductAddToCart(OCCProduct product, int position) {

                GTMUtils.ecommProductEventBuilder(
                        GTMUtils.EcommAction.AddProduct,
                        "advanced_promotion_box"
                )
                        .addProduct(product, position)
                        .setProductListNameScreenName(getNewGaScreenName())
                        .overrideBrand("")
                        .overrideName("")
                        .setCustomDimension57("recently_viewed_local")
                        .ping(getActivity());

                KafkaUtils.pingAddToCart(
                        getActivity(),
                        product,
                        position,
                        "recently_viewed_local",
                        1,
                        StringUtils.join("_", getNewGaScreenName(), "advanced_promotion_box")
                );
            }

            @Override
            public void onSliderEnlargeImageClick(int currentZoneId, int position, ArrayList<String> listSource) {
                Bundle bundle = new Bundle();
                // These bundle keys are the ones the enlarge activity reads back. Any rename must
                // match on both sides.
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", listSource);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                // The activity starts for result with request code 202. The fragment also
                // implements PromoEnlargeActivity.ClickHeaderPromoBannerListener.
                getActivity().startActivityForResult(intent, 202);
            }

            @Override
            public void onSliderItemSelected(View view, final MallSliderAdapter.Data data, int position) {

                // Impressions are counted only while this fragment is topmost and the slide's view
                // is on the window. This keeps off-screen or covered slides from being reported.
                if (!isOnTopmost() || !checkViewOnWindow(FashionLandingV3Fragment.this, view) || data == null) {
                    return;
                }

                // Each slide is reported once. It is added to the pinged set before the event is
                // sent, and contains relies on how Data compares. Slides without a url are never
                // reported.
                if (!StringUtils.isNullOrEmpty(data.clickThroughUrl)
                        && !getPingedSliderData(FashionLandingV3Fragment.this).contains(data)) {
                    getPingedSliderData(FashionLandingV3Fragment.this).add(data);
                    AdvancePromotionBox.deliverSliderPromotionImpressionEvent(
                            getContext(),
                            getNewGaScreenName(),
                            data,
                            position
                    );
                }
            }
        });

        adapter.setRequestGaPingListener(this);

        adapter.setMarketingLabelCallback(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail marketingLabel) {

                if (HKTVmall.getClickEventDetector().onEvent(null) == false) {
                    return;
                }

                // This check comes after the click detector, so a blocked tap returns before the
                // label is inspected.
                if (marketingLabel == null || TextUtils.isEmpty(marketingLabel.getClickThroughUrl())) {
                    // Nothing to open without a deeplink url
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                DeeplinkParser parser = DeeplinkParser.Parse(marketingLabel.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("advanced_promotion_box_marketing_label")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(marketingLabel.getCode(), "NA")
                        )
                        .ping(getActivity());
            }
        });

        adapter.setMBSliderListener(new PersonalBannerAd.MessageBannerSliderListener() {
            @Override
            public void onSliderItemClick(MessageBanner data, int position) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The url is parsed with no empty check, unlike the advance-box slider.
                DeeplinkParser parser = DeeplinkParser.Parse(data.getClickThroughUrl());
                DeeplinkExecutor.Create(activity, parser)
                        .setAllowExternalBrowser(true)
                        .execute();

                String tag = data.getMabsRefId();
                GTMUtils.gaEventBuilder("message_banner")
                        .setCategoryId(getNewGaScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(data.getImage().getAltText(), "NA"),
                                StringUtils.isNullOrEmpty(tag) ? "mabs_false" : "mabs_" + tag
                        )
                        .ping(getActivity());
                GTMUtils.ecommPromoEventBuilder(
                                GTMUtils.PromoAction.CLICK,
                                "message_banner"
                        )
                        .setCreativeScreenName(getNewGaScreenName())
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(data.getClickThroughUrl(), "NA"),
                                StringUtils.getFirstNonEmptyString(tag, data.getImage().getAltText(), "mabs_false")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onSliderItemSelected(View view, MessageBanner data, MallSliderAdapter.Data slideData, int position) {
                if (!isOnTopmost() || !checkViewOnWindow(FashionLandingV3Fragment.this, view) || slideData == null) {
                    return;
                }

                // Deduplication keys on the slide data, not on the MessageBanner, so one banner is
                // reported once per slide entry in the pinged set.
                if (!StringUtils.isNullOrEmpty(slideData.clickThroughUrl)
                        && !getPingedSliderData(FashionLandingV3Fragment.this).contains(slideData)) {
                    getPingedSliderData(FashionLandingV3Fragment.this).add(slideData);

                    pingMessageBannerEnhancedEcomTag(data);
                }
            }

            @Override
            public void onSliderEnlargeImageClick(int currentZoneId, int position, ArrayList<String> listSource) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("PromoEnlargeActivity.PROMO_LIST", listSource);
                bundle.putInt("PromoEnlargeActivity.POSITION", position);

                Intent intent = new Intent(getActivity(), PromoEnlargeActivity.class);
                intent.putExtra("PromoEnlargeActivity.BUNDLE", bundle);
                getActivity().startActivityForResult(intent, 202);
            }
        });

        // When the observer asks for more data, it calls requireLazyLoadData. The value 5 is
        // passed to it unchanged.
        adapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(mMainRecyclerView, adapter, 5, new OnRequestLazyLoadListener() {
            @Override
            public void onRequestLazyLoad() {
                requireLazyLoadData();
            }
        }));

        adapter.setKOCAffiliateRebateCallback(new KOCRecommendationsView.AffiliateRebateCallback() {
            @Override
            public void onAction(String customerToken, String url) {
                // The customer token and url are forwarded unchanged to the KOC repository held by
                // the base fragment.
                getKocRecommendationsRepository(FashionLandingV3Fragment.this).postKOCAffiliateRebate(customerToken, url);
            }
        });

        return adapter;
    }
}
