package com.talterio.android.hktvmall.ui.fragments.searchs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import com.talterio.android.hktvlib.bg.enums.OCCSearchTypeEnum;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.CategoryPromotionBanner;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.search.SearchAssistance;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.enums.Referrer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchPanelFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.KeyboardUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.apmem.FlowLayout;
import com.talterio.android.hktvmall.ui.views.hktv.PromotionView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;

import rc.n1_2;

import wl.c_2;

// Search result screen: wires the list adapter's click, impression and promotion callbacks
// to GA and Kafka tracking, then builds the list, headers and empty views.
public class SearchResultFragment extends HKTVInternetFragment{
  private Referrer mReferrer; // Referrer
  private String mGaScreenName = "store_search";  // GA screen name
  private String mCurrentSearchQuery;   // Current search string
  private OCCSearchTypeEnum mCurrentSearchType; // Current search type
  private String mPromotionCode;  // Current promotion code

  private View mLoading;  // View: list bottom -- loading
  private View mBottom; // View: list bottom
  private View mEmpty;  // View: list empty

  private View mPromotionEmptyHeader; // View: empty list header
  private View mHeader;
  private HKTVTextView mBackToTop;// View: Back to top button

  private View mPromotionErrorView; // Error message
  private HKTVButton mPromotionErrorButton; // Home button

  private LazySyncListView mProductListView;  // Product list
  private ProductListAdapter mProductListAdapter; // Product list adapter

  private SearchResultPersonalPriceView mPPPViewHeader; // Header View: personal price
  private View mPromotionHeader;  // Header View: Promotion

  private HKTVTextView mCommentEmptyText;
  private HKTVTextView mCommentNormalText;

  private HKTVmallEvent.Listener mUpdateListener;

  private View mSearchBoxLayout; // content: layout

  private View mKeywordSuggestionTextLayout;
  private View mKeywordSuggestionText; // content

  private View mFilterSuggestionTextLayout;

  private View mSearchBox; // Button

  private View mCleanFilterButton; // Button

  private View mPromotionMarginView;
  private PromotionView mPromotionView;

  private View mPromotionCatScrollView;
  private FlowLayout mPromotionCatLayout;
  private ImageView mPromotionCatClose;
  private SearchAssistance mSearchAssistance;
  private FlowLayout mPromotionCatFlowLayout;
  private View mPromotionEditSlider;

  private boolean mIsFromStore = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_search_result, container, false);
    // Content Menu Bar Init
    setContentMenu();
    mHeader = initSearchHeader(root.findViewById(R.id.header));
    mPromotionEmptyHeader = initEmptyHeader();

    // Some Members Init
    mBackToTop = (HKTVTextView)root.findViewById(R.id.tvBackToTop);
    mBackToTop.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The click detector can reject the tap, in which case nothing happens.
        if(!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        if(getProductListView(SearchResultFragment.this) != null) {
          getProductListView(SearchResultFragment.this).backToTop();
        }
      }
    });

    mPromotionErrorView = root.findViewById(R.id.vPromotionError);
    mPromotionErrorButton = (HKTVButton)root.findViewById(R.id.btnPromotionError);
    mPromotionErrorButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Activity activity = getActivity();
        if(activity == null) {
          return;
        }
        new DefaultHomeHandler(activity).run();
      }
    });

    // List Adapter
    mProductListAdapter = new ProductListAdapter(getActivity(), mCurrentSearchQuery);
    DefaultAddWishlistHandler addWishlistHandler = new DefaultAddWishlistHandler(getActivity());
    addWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
      @Override
      public void onItemSelect(boolean defaultWishlist, String productRefNum, String productBrandName) {

      }

      @Override
      public void onItemSelect(boolean defaultWishlist, OCCProduct product) {
        // Ping GA here
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        // The event action is formatted with the search result prefix, except for Page_Promotion,
        // which uses fixed "mixnmatch_" actions instead.
        String eventAction = String.format(
            defaultWishlist ? "%s_add_to_default_list" : "%s_add_to_custom_list",
            getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            // For promotions a missing promotion code falls back to "undefined_store" here,
            // whereas the other promotion pings fall back to "NA".
            GTMUtils.gaEventBuilder(defaultWishlist ? "mixnmatch_add_to_default_list" : "mixnmatch_add_to_custom_list")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });
    mProductListAdapter.setAddWishlistHandler(addWishlistHandler);

    // Set PingListName
    if(mReferrer == Referrer.Page_Promotion) {
      mProductListAdapter.setPingListName("mixnmatch_" + mPromotionCode);
    }
    else {
      mProductListAdapter.setPingListName(
          String.format("%s_result_%s", getSearchResultPrefix(), mCurrentSearchQuery)
      );
    }

    mProductListAdapter.setAddCartCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        // Counter is raised before the referrer check so the cart refresh on the next event 701
        // still happens when no referrer is set and no GA ping is sent.
        setListenerToCart(SearchResultFragment.this, getListenerToCart(SearchResultFragment.this) + 1);
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction = String.format("%s_add_to_cart", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                ).ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                ).ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_add_to_cart")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                ).ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    mProductListAdapter.setAddCartBMSMCallback(new ProductListAdapter.AddCartBMSMCallback() {
      @Override
      public void onAction(OCCProduct product, int productPosition, int actionPosition) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        // Add-to-cart from the buy-more-save-more menu has no Page_Promotion case, so promotion
        // pages send no GA event for it.
        String eventAction = String.format("%s_add_to_cart_bmsm", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    String.valueOf(productPosition),
                    String.valueOf(actionPosition)
                ).ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    String.valueOf(productPosition),
                    String.valueOf(actionPosition),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                ).ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    mProductListAdapter.setAddNotiftMeCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction = String.format("%s_notify_me", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_notify_me")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    mProductListAdapter.setAddWistlistCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction = String.format("%s_add_to_mylist", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_add_to_mylist")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    mProductListAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
      @Override
      public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
        if(!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        // Handle Deeplink
        if (TextUtils.isEmpty(promoDetail.getClickThroughUrl())) {
          return;
        }
        if(getActivity() == null) {
          return;
        }

        // Navigation runs before the referrer check, so the link opens even when no GA ping is
        // sent; external browsers are allowed.
        DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventActionWithScreenNamePattern = "%s_marketing_label";
        String eventAction = String.format(eventActionWithScreenNamePattern, getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_marketing_label")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    mProductListAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
      @Override
      public void onAction(OCCProduct product, String affiliateURL) {
        if(!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        if (StringUtils.isNullOrEmpty(affiliateURL)) {
          return;
        }
        if(getActivity() == null) {
          return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(affiliateURL);
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

        // The pattern has no %s, so the screen name argument is ignored and the event action is
        // always "officialWebsiteAffiliate".
        String eventActionWithScreenNamePattern = "officialWebsiteAffiliate";
        String eventAction = String.format(eventActionWithScreenNamePattern, getGAScreenName());
        GTMUtils.gaEventBuilder(eventAction)
            .setCategoryId("display_store")
            .setLabelId(
                StringUtils.getFirstNonEmptyString(product.getStoreId(), "undefined_AA"),
                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
            .ping(getActivity());
      }
    });

    mProductListAdapter.setPickLabelCallBack(new PickLabelCallback() {
      @Override
      public void onAction(OCCProduct product, HKTVPickLabelPromoDetail pickLabelPromoDetail) {
        if(!HKTVmall.getClickEventDetector().onEvent(null)) {
          return;
        }

        if (TextUtils.isEmpty(pickLabelPromoDetail.getClickThroughUrl())) {
          return;
        }
        if(getActivity() == null) {
          return;
        }

        DeeplinkParser parser = DeeplinkParser.Parse(pickLabelPromoDetail.getClickThroughUrl());
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        String eventAction;
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            eventAction = String.format("%s_pick_label", getSearchResultPrefix());
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            eventAction = String.format("%s_pick_label", getSearchResultPrefix());
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_pick_label")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(pickLabelPromoDetail.getUid(), "NA")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    // Promotion Callback
    mProductListAdapter.setPromotionClickCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        if (product == null || getActivity() == null) {
          return;
        }

        // Promotion types are checked in a fixed order: threshold, perfect partner, bundle, then
        // bulky purchase; a product carrying several opens only the first one with a non-empty
        // code.
        if (product.getThresholdPromotion() != null
            && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
          // Already showing a promotion search
          if(getCurrentSearchType(SearchResultFragment.this) == OCCSearchTypeEnum.PROMOTION) {
            return;
          }
          SearchResultFragment fragment = new SearchResultFragment();
          fragment.searchPromotion(product.getThresholdPromotion().code);
          FragmentUtils.transaction(getActivity().getFragmentManager(),
              ContainerUtils.S_CONTENT_CONTAINER,
              ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true
              , false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } else if (product.getPerfectPartnerPromotion() != null
            && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code)) {
          PerfectPartnerPromotionFragment fragment = new PerfectPartnerPromotionFragment();
          fragment.setPromoCode(product.getPerfectPartnerPromotion().code);
          FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true
              , false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } else if (product.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)) {
          BundlePromotionFragment fragment = new BundlePromotionFragment();
          fragment.setPromoCode(product.getBundlePromotion().code);
          FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true
              , false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        } else if (product.getBulkyPurchasePromotion() != null) {
          DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
        }

        // Navigation above happens even with no referrer; only the GA ping depends on it.
        if (getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        String eventAction;
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            eventAction = String.format("%s_promotion", getSearchResultPrefix());
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")
                )
                .ping(getActivity());
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            eventAction = String.format("%s_promotion", getSearchResultPrefix());
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"),
                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false")
                )
                .ping(getActivity());
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_promotion")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA")
                )
                .ping(getActivity());
            break;
          }
          default:
            break;
        }
      }
    });

    // Product click
    mProductListAdapter.setProductClickCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        Activity activity = getActivity();
        if (activity == null) {
          return;
        }

        // The last argument is false for promotion searches and true otherwise.
        DefaultShowProductHandlerExtKt.openPdpBySkuNoStock(product, getFragmentActivity(),
            getCurrentSearchType(SearchResultFragment.this) != OCCSearchTypeEnum.PROMOTION);

        // With no referrer, product clicks are tracked only when the product has a mabs id, and
        // only through the ecommerce and Kafka events, with no GA event.
        if (getReferrer(SearchResultFragment.this) == null) {
          if (!StringUtils.isNullOrEmpty(product.getMabsid())) {
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, null)
                .setProductListMabsRefId(product.getMabsid())
                .addProduct(product, position)
                .ping(getActivity());
            KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, product.getMabsid(), "");
          }
          return;
        }

        String eventAction = String.format("%s_pdp", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getStoreId(SearchResultFragment.this), "undefined_store"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                ).ping(activity);

            // Ecomm PDP
            String listName = String.format("result_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"));
            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listName)
                .setProductListNameScreenName(getGaScreenName(SearchResultFragment.this))
                .addProduct(product, position)
                .overrideBrand("")
                .overrideName("")
                .ping(activity);

            KafkaUtils.pingSelectItem(activity, product, position, "", 1, StringUtils.join("_", getGaScreenName(SearchResultFragment.this), listName), StringUtils.join("_", getGaScreenName(SearchResultFragment.this), "result"), "", "");
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                    StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" :
                        "mabs_" + product.getMabsid()
                )
                .ping(activity);

            // Ecomm PDP
            String listName = getGaScreenName(SearchResultFragment.this) + "_";
            String listType = getGaScreenName(SearchResultFragment.this);
            // Page_CategoryDirectory and Page_CategoryDirectorySKU share the GA event but use
            // different list names, e.g. with screen name "s" and query "milk": "s_result_milk"
            // versus "s_result_sku_promotion_box_milk".
            if(getReferrer(SearchResultFragment.this) == Referrer.Page_CategoryDirectory) {
              listName +=  String.format("result_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"));
              listType +=  "_result";
            }
            else if(getReferrer(SearchResultFragment.this) == Referrer.Page_CategoryDirectorySKU) {
              // The SKU variant falls back to "undefined_AA" for an empty query, unlike "NA" in
              // the plain category case.
              listName +=  String.format("result_sku_promotion_box_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "undefined_AA"));
              listType +=  "_result_sku_promotion_box";
            }

            // Mabs ref id if have else list name
            String listId = StringUtils.getFirstNonEmptyString(product.getMabsid(), listName);

            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, listId)
                .overrideBrand("")
                .overrideName("")
                .addProduct(product, position)
                .ping(getActivity());

            KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, listName, listType, "", "");
            break;
          }
          case Page_Promotion: {
            GTMUtils.gaEventBuilder("mixnmatch_pdp")
                .setCategoryId("mixnmatch")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(getPromotionCode(SearchResultFragment.this), "NA"),
                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")
                )
                .ping(getActivity());

            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, getPromotionCode(SearchResultFragment.this))
                .setProductListNameScreenName("mixnmatch")
                .addProduct(product, position)
                .overrideBrand("")
                .overrideName("")
                .ping(getActivity());

            KafkaUtils.pingSelectItem(getActivity(), product,
                position, "", 1,
                StringUtils.join("_", "mixnmatch", getPromotionCode(SearchResultFragment.this)),
                "mixnmatch", "", ""
            );
            break;
          }
          // Referrers without a dedicated case are tracked the same way as a null referrer: only
          // when a mabs id is present.
          default:
            if(!StringUtils.isNullOrEmpty(product.getMabsid())){
              GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, null)
                  .setProductListMabsRefId(product.getMabsid())
                  .addProduct(product, position)
                  .overrideBrand("")
                  .overrideName("")
                  .ping(getActivity());
              KafkaUtils.pingSelectItem(getActivity(),
                  product, position, "",
                  1, product.getMabsid(), "");
            }
            break;
        }
      }
    });

    // Product impression
    mProductListAdapter.setProductImpressionCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        if(getActivity() == null) {
          return;
        }

        // With no referrer, impressions are batched only for products with a mabs id, and no Kafka
        // event is sent.
        if(getReferrer(SearchResultFragment.this) == null) {
          if(!StringUtils.isNullOrEmpty(product.getMabsid())) {
            invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, null, null, product.getMabsid(), product, position);
          }
          return;
        }

        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Store: {
            // Ecomm Imp
            String listName = String.format("result_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"));
            invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, listName, getGaScreenName(SearchResultFragment.this), product.getMabsid(), product, position);

            // KafkaEvent
            KafkaUtils.pingSingleViewItemList(getActivity(), product, position, "",
                StringUtils.join("_", getGaScreenName(SearchResultFragment.this), listName), "");
            break;
          }
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            // Ecomm imp
            String listName = "";
            if(getReferrer(SearchResultFragment.this) == Referrer.Page_CategoryDirectory) {
              listName +=  String.format("result_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "NA"));
            }
            else if(getReferrer(SearchResultFragment.this) == Referrer.Page_CategoryDirectorySKU) {
              listName +=  String.format("result_sku_promotion_box_%s", StringUtils.getFirstNonEmptyString(getCurrentSearchQuery(SearchResultFragment.this), "undefined_AA"));
            }
            invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, listName, getGaScreenName(SearchResultFragment.this), product.getMabsid(), product, position);

            // KafkaEvent
            KafkaUtils.pingSingleViewItemList(getActivity(), product, position, "",
                StringUtils.join("_", getGaScreenName(SearchResultFragment.this), listName), "");
            break;
          }
          case Page_Promotion: {
            // Ecomm Imp
            invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, getPromotionCode(SearchResultFragment.this), "mixnmatch", product.getMabsid(), product, position);

            // KafkaEvent
            KafkaUtils.pingSingleViewItemList(getActivity(), product, position, "",
                StringUtils.join("_", "mixnmatch", getPromotionCode(SearchResultFragment.this)), "");
            break;
          }
          default:
            if(!StringUtils.isNullOrEmpty(product.getMabsid())) {
              invokeAddProductImpressiveBatchEvent(SearchResultFragment.this, null, null, product.getMabsid(), product, position);
            }
            break;
        }
      }
    });

    mProductListAdapter.setBMSMOpenMenuCallback(new ProductActionCallback() {
      @Override
      public void onAction(OCCProduct product, int position) {
        // This ping has no referrer check and uses the current search query as its category.
        GTMUtils.pingEvent(getActivity(),
            getCurrentSearchQuery(SearchResultFragment.this),
            "Search_Result_Product_BMSM",
            String.format("%s_%s", product.getPrimaryCatCode(), product.getId()), 0L
        );
      }
    });

    mProductListAdapter.setmPromotionBannerClickListener(new ProductListAdapter.PromotionBannerClickListener() {
      @Override
      public void onPromotionBannerClicked(CategoryPromotionBanner promotionBanner, int position) {
        // Banner clicks always navigate; GA, ecommerce and Kafka tracking happen only for the
        // category directory referrers.
        DeeplinkParser parser = DeeplinkParser.Parse(promotionBanner.bannerUrl);
        DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        String eventAction = String.format("%s_banner_b", getSearchResultPrefix());
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            GTMUtils.gaEventBuilder(eventAction)
                .setCategoryId("search_result")
                .setLabelId(
                    StringUtils.getFirstNonEmptyString(promotionBanner.category, "undefined_AA"),
                    StringUtils.isNullOrEmpty(promotionBanner.getMabsRefId()) ? "mabs_false" :
                        "mabs_" + promotionBanner.getMabsRefId(),
                    StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"))
                .ping(getActivity());

            String promotionName = String.format("%s_%s",
                StringUtils.getFirstNonEmptyString(promotionBanner.category, "NA"),
                StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"));

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "category_banner_b")
                .addPromotion(promotionName,
                    StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), promotionBanner.getName(), "mabs_false"),
                    String.valueOf(position))
                .ping(getActivity());

            // The second argument is false for a click here and true for a view in
            // onPromotionBannerShowed.
            KafkaUtils.pingPromotion(getContext(), false, "category_banner_b", "",
                KafkaUtils.getItemsForSingleItemPromotion(
                    String.format("%s | %s",
                        StringUtils.getFirstNonEmptyString(promotionBanner.category, "NA"),
                        StringUtils.getFirstNonEmptyString(promotionBanner.getName(), "NA")),
                    position, StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), "mabs_false"),
                    StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA")));
            break;
          }
          default:
            break;
        }
      }

      @Override
      public void onPromotionBannerShowed(CategoryPromotionBanner promotionBanner, int position) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }

        switch (getReferrer(SearchResultFragment.this)) {
          case Page_CategoryDirectory:
          case Page_CategoryDirectorySKU: {
            String promotionName = String.format("%s_%s",
                StringUtils.getFirstNonEmptyString(promotionBanner.category, "NA"),
                StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA"));

            GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "category_banner_b")
                .addPromotion(promotionName,
                    StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), promotionBanner.getName(), "mabs_false"),
                    String.valueOf(position))
                .ping(getActivity());

            KafkaUtils.pingPromotion(getContext(), true, "category_banner_b", "",
                KafkaUtils.getItemsForSingleItemPromotion(
                    String.format("%s | %s",
                        StringUtils.getFirstNonEmptyString(promotionBanner.category, "NA"),
                        StringUtils.getFirstNonEmptyString(promotionBanner.getName(), "NA")),
                    position, StringUtils.getFirstNonEmptyString(promotionBanner.getMabsRefId(), "mabs_false"),
                    StringUtils.getFirstNonEmptyString(promotionBanner.bannerUrl, "NA")));
            break;
          }
          default:
            break;
        }
      }
    });


    // The thumbnail video cache is only available when the application is HKTVmall; otherwise the
    // adapter gets no cache.
    if (getActivity() != null) {
      if (getActivity().getApplication() instanceof HKTVmall) {
        mProductListAdapter.setThumbnailVideoCache(((HKTVmall) getActivity().getApplication()).getSkuThumbnailVideoCache());
      }
    }
    mProductListAdapter.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {

      @Override
      public void OnThumbnailVideoEnded(final n1_2 viewPlayer) {
        // Looping is controlled by host config; when it is off, a finished thumbnail video stays
        // stopped.
        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
          // Replay from the start after the configured interval
          getProductListView(SearchResultFragment.this).postDelayed(new Runnable() {
            @Override
            public void run() {
              // Seek back to position 0 before restarting playback so the clip replays from the
              // beginning.
              viewPlayer.O(0L);
              viewPlayer.f();
            }
          }, HKTVmallHostConfig.SEARCH_RESULT_THUMBNAIL_VIDEO_INTERVAL_SECOND * 1000);
        }
      }
    });

    // leaderboard banner
    mProductListAdapter.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {
      @Override
      public void onLeaderboardBannerClick(String category, String subcategory) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        String pageType;
        // Page_Promotion uses "mixnmatch" as the page type; every other referrer, including
        // Page_Store, uses "category_search".
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Promotion: {
            pageType = "mixnmatch";
            break;
          }
          default: {
            pageType = "category_search";
            break;
          }
        }
        GTMUtils.gaEventBuilder(StringUtils.join("_", pageType, "top_sku_label"))
            .setCategoryId(pageType)
            .setLabelId(
                StringUtils.getFirstNonEmptyString(
                    StringUtils.join("|", category, subcategory),
                    "NA"
                )
            ).ping(getActivity());
      }

      @Override
      public void onStoreClick(String name) {
        if(getReferrer(SearchResultFragment.this) == null) {
          return;
        }
        String pageType;
        switch (getReferrer(SearchResultFragment.this)) {
          case Page_Promotion: {
            pageType = "mixnmatch";
            break;
          }
          default: {
            pageType = "category_search";
            break;
          }
        }
        GTMUtils.gaEventBuilder(StringUtils.join("_", pageType, "store"))
            .setCategoryId(pageType)
            .setLabelId(StringUtils.getFirstNonEmptyString(
                name,
                "NA"
            )).ping(getActivity());
      }
    });

    // Init Member
    mProductListView = (LazySyncListView)root.findViewById(R.id.lvMain);
    mProductListView.setParallaxToggleMenu(true);
    // The empty header is added first, then the personal price header, then the promotion header
    // for promotion searches, so headers appear in that order.
    mProductListView.addHeaderView(mPromotionEmptyHeader);
    mProductListView.setOffset(6);
    mProductListView.setAdapter(mProductListAdapter);
    mProductListView.setHeaderDividersEnabled(false);
    mProductListView.setLazyListViewListener(new LazyListViewListener() {
      @Override
      public void onDataRequired() {
        LogUtils.i("SearchResultFragment", String.format("OnDataRequired %d %d", getSearchProductAPI(SearchResultFragment.this).getCount(), getSearchProductAPI(SearchResultFragment.this).getTotals()));
        // Pages are only requested while fewer items are loaded than the reported total; with 40
        // loaded of 40 total, scrolling to the end sends no further request.
        if (getSearchProductAPI(SearchResultFragment.this).getCount() < getSearchProductAPI(SearchResultFragment.this).getTotals()) {

          // The page number is advanced before the request so the request fetches the next page
          // rather than reloading the current one.
          setCurrentPage(SearchResultFragment.this, getCurrentPage(SearchResultFragment.this) + 1);

          invokeGetSearchResult(SearchResultFragment.this);
        }
      }
      @Override
      public void onShouldHideBTT() {
        if (getBackToTop(SearchResultFragment.this) != null) {
          getBackToTop(SearchResultFragment.this).setVisibility(View.GONE);
        }
      }

      @Override
      public void onShouldShowBTT() {
        if (getBackToTop(SearchResultFragment.this) != null) {
          getBackToTop(SearchResultFragment.this).setVisibility(View.VISIBLE);
        }
      }
    });

    mProductListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      private final c_2 smoothScrollListener = HKTVImageUtils.smoothScrollListener();

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
        smoothScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
      }

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        smoothScrollListener.onScrollStateChanged(view, scrollState);

        // When the list comes to rest, thumbnail videos now on screen start playing and the
        // impressions batched while scrolling are sent together.
        if (scrollState == SCROLL_STATE_IDLE) {
          playOnScreenThumbnailVideo(SearchResultFragment.this);
          invokePingBatchEvent(SearchResultFragment.this, getEcommProductBatchEventHandler(SearchResultFragment.this));
        }
        // Starting a touch scroll hides the keyboard of the search field, if one is present.
        if (getActivity() != null && scrollState == SCROLL_STATE_TOUCH_SCROLL && getEditSearch(SearchResultFragment.this) != null) {
          KeyboardUtils.hideKeyboard(getActivity(), getEditSearch(SearchResultFragment.this));
        }
      }
    });

    mPPPViewHeader = new SearchResultPersonalPriceView(getContext());
    // The personal price header starts hidden and is added to the list after the empty header.
    setPPPViewVisible(false);
    mProductListView.addHeaderView(mPPPViewHeader);
    mPPPViewHeader.setListener(new SearchResultPersonalPriceView.PersonalPriceClickListener() {
      @Override
      public void onAddToCartClick() {
      }

      @Override
      public void onProductClick(OCCProduct product) {
        DefaultShowProductHandlerExtKt.openPdpBySkuNoStock(product, getFragmentActivity(), true);
      }

      @Override
      public void onRequestLoadMore() {
        // Load-more requests are skipped while a batch is loading or once all data is loaded,
        // which prevents duplicate fetches.
        if (!isPPPLoading(SearchResultFragment.this) && !isAllPPPDataLoaded(SearchResultFragment.this)) {
          invokeFetchNextPersonalPriceBatch(SearchResultFragment.this, getSortPPList(SearchResultFragment.this), false);
        }
      }

      @Override
      public void onScrollLoadMore() {
        if (!isPPPLoading(SearchResultFragment.this) && !isAllPPPDataLoaded(SearchResultFragment.this)) {
          invokeFetchNextPersonalPriceBatch(SearchResultFragment.this, getSortPPList(SearchResultFragment.this), false);
        }
      }

      @Override
      public void onSeeAllClick() {
        if (HKTVmallEvent.getInstance() != null) {
          // Broadcasts event 1004 only when the event bus instance exists.
          HKTVmallEvent.getInstance().broadcastEvent(1004);
        }
      }
    });


    // Views that depend on the search type
    if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
      // Load
      mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mProductListView, false);
      // Bottom
      mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mProductListView, false);
      // Empty
      mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_search_result_listview_simple_empty_cell, mProductListView, false);
    } else {
      // Load
      mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mProductListView, false);
      // Bottom
      mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_comment_cell, mProductListView, false);
      // Empty
      mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_search_result_listview_empty_cell, mProductListView, false);

      mSearchBoxLayout = mEmpty.findViewById(R.id.llKeywordSearchAgain);

      mKeywordSuggestionTextLayout = mEmpty.findViewById(R.id.llKeywordSuggestion);
      mKeywordSuggestionText = mEmpty.findViewById(R.id.llSuggestionContent3);

      mFilterSuggestionTextLayout = mEmpty.findViewById(R.id.llFilterSuggestion);

      mSearchBox = mEmpty.findViewById(R.id.llSearchBox);
      mSearchBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!HKTVmall.getClickEventDetector().onEvent(null)) {
            return;
          }

          if (getActivity() == null) {
            return;
          }

          // With Algolia enabled, the search panel opens in the content container; otherwise the
          // old panel opens in the overlay container, which is asked to open first.
          if (OCCSystemConfig.ALGOLIA_ENABLED) {
            AlgoliaSearchPanelFragment panel = new AlgoliaSearchPanelFragment();
            panel.setStreetId(HKTVLib.getCurrentStreetId());
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER
                , ContainerUtils.S_CONTENT_CONTAINER_RESID, panel, true, false,
                R.anim.slide_in_from_right, R.anim.slide_out_to_right);
          } else {
            SearchPanelFragment panel = new SearchPanelFragment();
            panel.setStreetId(HKTVLib.getCurrentStreetId());

            ContainerUtils.S_NINJAOVERLAY_CONTAINER.requestOpenTop();
            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER
                , ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, panel, true, false,
                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom
            );
          }
        }
      });

      mCommentEmptyText = (HKTVTextView) mEmpty.findViewById(R.id.tvComment);
      // Report links in both the empty cell and the bottom cell show only when search reporting is
      // enabled in host config.
      if (HKTVmallHostConfig.SEARCH_REPORT) {
        mCommentEmptyText.setVisibility(View.VISIBLE);
        mCommentEmptyText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            requestReport(SearchResultFragment.this);
          }
        });
      } else {
        mCommentEmptyText.setVisibility(View.GONE);
      }

      mCommentNormalText = (HKTVTextView) mBottom.findViewById(R.id.tvComment);
      if(HKTVmallHostConfig.SEARCH_REPORT) {
        mCommentNormalText.setVisibility(View.VISIBLE);
        mCommentNormalText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            requestReport(SearchResultFragment.this);
          }
        });
      } else {
        mCommentNormalText.setVisibility(View.GONE);
      }

      mCleanFilterButton = (View) mEmpty.findViewById(R.id.btCleanFilter);
      mCleanFilterButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          invokeClearFilter(SearchResultFragment.this);
        }
      });
    }

    mPromotionMarginView = root.findViewById(R.id.vPromotionMargin);
    mPromotionView = (PromotionView)root.findViewById(R.id.pvMain);

    mPromotionCatScrollView = root.findViewById(R.id.rlPromotionCat);
    mPromotionCatLayout = (FlowLayout)root.findViewById(R.id.flPromotionCat);
    mPromotionCatClose = (ImageView)root.findViewById(R.id.ivPromotionCatClose);

    // The promotion margin and promotion view are shown only for promotion searches.
    mPromotionMarginView.setVisibility(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION ? View.VISIBLE : View.GONE);
    mPromotionView.setVisibility(mCurrentSearchType == OCCSearchTypeEnum.PROMOTION ? View.VISIBLE : View.GONE);

    // Cart updates
    mUpdateListener = new HKTVmallEvent.Listener() {
      @Override
      public void onHKTVMallEvent(int event) {
        switch (event) {
          case 701: {
            // Counter is raised once per add-to-cart tap; an event 701 with the counter at zero
            // came from elsewhere and is ignored, so only cart changes made from this list trigger
            // a refresh of promotion products in cart.
            if (getListenerToCart(SearchResultFragment.this) == 0) {
              break;
            }

            invokeGetPromoProductsInCart(SearchResultFragment.this);
            // Decrement after the refresh so each add-to-cart tap consumes exactly one 701 event;
            // without it every later cart event from any screen would keep refreshing this list.
            setListenerToCart(SearchResultFragment.this, getListenerToCart(SearchResultFragment.this) - 1);
            break;
          }
          case 801: {
            // Event 801 refreshes promotion products in cart unconditionally and leaves the
            // add-to-cart counter untouched.
            invokeGetPromoProductsInCart(SearchResultFragment.this);
            break;
          }
        }
      }
    };

    mPromotionCatClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getPromotionCatScrollView(SearchResultFragment.this).setVisibility(View.GONE);
      }
    });

    // Search Assistance
    mSearchAssistance = new SearchAssistance(mIsFromStore);

    // Only events 701 and 801 are delivered to this listener; it must be registered after
    // mUpdateListener is assigned above, or a null listener would be added.
    HKTVmallEvent.getInstance().addListener(mUpdateListener, new int[]{
        701,
        801
    });


    // Setup adapter
    mProductListAdapter.setLoadingView(mLoading);
    mProductListAdapter.setBottomView(mBottom);
    mProductListAdapter.setEmptyView(mEmpty);

    // Category filters are built only for non-promotion searches.
    if (mCurrentSearchType != OCCSearchTypeEnum.PROMOTION) {
      initialCategory();
      initialCategoryAndValuesList();
      initialCategoryTopValuesList();
    }

    // Start Calling API
    setupAPI();
    if (mCurrentSearchType == OCCSearchTypeEnum.PROMOTION) {
      mPromotionHeader = initPromotionHeader();
      mProductListView.addHeaderView(mPromotionHeader);
    }


    mPromotionCatFlowLayout = (FlowLayout)root.findViewById(R.id.cat_flowlayout);
    mPromotionEditSlider = root.findViewById(R.id.editSlider);

    // Reset all
    resetAll();

    // The GA screen name is replaced by the search result prefix only at the end of view creation;
    // before this it is "store_search".
    mGaScreenName = getSearchResultPrefix();
    return root;
  }
  
}
