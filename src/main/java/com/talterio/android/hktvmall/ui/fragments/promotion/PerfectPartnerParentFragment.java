/*
 * Shows one category of a perfect-partner promotion as a two-column product grid, loading 24
 * products per page from the OCC search API as the user scrolls. Category and promotion code come
 * from the fragment arguments. onCreateDelayed builds the API listener and requests page 0, and
 * the scroll listener requests later pages; mCalled and mCurrentPage guard these requests and are
 * reset on success or failure. Adapter callbacks open deeplinks, promotion pages or product pages
 * and send GA, ecommerce and Kafka events, with impressions batched. Thumbnail videos of on-screen
 * cells play when scrolling settles, when data arrives or when shown, and stop on hide.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import app.binding.FragmentPerfectPartnerParentContentBinding;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductAPI;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.PerfectPartnerPromotion;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductBatchEventHandler;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommProductEventBuilder;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * To display perfect partner promotion
 *
 */
public class PerfectPartnerParentFragment extends HKTVInternetFragment {

    private static final String TAG  = "PerfectPartnerParentFragment";

    /**
     * Argument key under which the Category parcelable is passed; the promotion code is read under
     * a separate literal key in onCreateActivity.
     */
    public static final String BUNDLE_KEY_CAT_CODE = "PerfectPartnerParentFragment.CatCode";
    /**
     * Columns in the grid; rows that are not single product cells span both.
     */
    private static final int SPAN_COUNT = 2;

    private static final int HEADER_COUNT = 0;
    /**
     * Products requested per page, passed to getPerfectPartner together with mCurrentPage.
     */
    private static final int SEARCH_RESULT_PAGESIZE = 24;
    private static final String GA_SCREEN_NAME = "redemption";

    /**
     * Promotion code used in GA labels and list names; it stays empty when the argument is absent,
     * and "NA" is passed as the fallback in labels.
     */
    private String mPromotionCode = "";
    /**
     * Defaults to an empty Category so getSearchResult can read its code even when no argument was
     * given.
     */
    private PerfectPartnerPromotion.Category mCategory = new PerfectPartnerPromotion.Category();
    /**
     * Never changed in this class, so every request and the adapter use this empty query.
     */
    private String mCurrentSearchQuery = "";
    /**
     * Zero-based page of the next request; incremented by the scroll listener and rolled back in
     * onException when a scroll-triggered request fails.
     */
    private int mCurrentPage = 0;
    /**
     * True while a scroll-triggered page request is outstanding; set in onDataRequired and cleared
     * in updateData or onException.
     */
    private boolean mCalled = false;

    /**
     * Set in onCreateView and cleared in onDestroy.
     */
    private FragmentPerfectPartnerParentContentBinding mBinding;

    /**
     * Created in setupApi, which onCreateDelayed runs before the first getSearchResult;
     * getSearchResult uses it without a null check, so that order must be kept.
     */
    private OCCSearchProductAPI mSearchProductAPI;

    // Views
    private RecyclerView mProductContentRv;
    /**
     * Created in onCreateView; the span lookup, getSearchResult and onException null-check it
     * before use.
     */
    private ProductListRecyclerAdapter mContentProductAdapter;

    //  batch
    private EcommProductBatchEventHandler mEcommProductBatchEventHandler;

    //Update Listener
    private HKTVmallEvent.Listener mUpdateListener;
    private int mListenerToCart;

    /**
     * Set only from setUserVisibleHint; updateData starts videos and flushes impressions only
     * while it is true.
     */
    private boolean mFragmentVisibleToUser = false;

    /**
     * Used as the GA category and as the first part of list names.
     */
    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    /**
     * Reads the arguments before any view exists; a missing Category or promotion code keeps the
     * field defaults.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            PerfectPartnerPromotion.Category category = args.getParcelable(BUNDLE_KEY_CAT_CODE);
            if (category != null) {
                mCategory = category;
            }
            // Falls back to the current value, the empty string, when the key is missing.
            mPromotionCode = args.getString("PerfectPartnerPromotion.PromotionCode", mPromotionCode);
        }
    }

    /**
     * Sets up the API listener first because getSearchResult calls mSearchProductAPI directly;
     * with mCurrentPage still 0 this loads the first page.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        setupApi();
        getSearchResult();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();

        // Not attached to container here; the returned root is attached by the fragment framework.
        mBinding = FragmentPerfectPartnerParentContentBinding.inflate(inflater, container, false);
        FrameLayout root = mBinding.getRoot();

        // Must run after the binding is inflated, since initViews returns early when mBinding is
        // null and mProductContentRv would stay null.
        initViews();

        RecyclerView.LayoutManager layoutManager = mProductContentRv.getLayoutManager();

        // Replaces any layout manager that is not a grid; the instanceof test alone already fails
        // for null.
        if (layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
            // Single product cells take one of the two columns and every other view type takes
            // both. The adapter is null-checked because it is only assigned further down in this
            // method.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mContentProductAdapter != null && mContentProductAdapter.getItemViewType(position) !=
                            R.layout.element_product_listview_single_cell) {
                        return SPAN_COUNT;
                    } else {
                        return 1;
                    }
                }
            });
            mProductContentRv.setLayoutManager(gridLayoutManager);
        }

        mProductContentRv.setHasFixedSize(false);
        HKTVRecyclerViewScrollListener recyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onShouldShowBTT() {
            }

            @Override
            public void onShouldHideBTT() {
            }

            @Override
            public void onDataRequired() {
                // mCalled makes sure only one page request is in flight at a time. Without it,
                // every scroll event past the threshold would bump mCurrentPage again and skip
                // pages. It is cleared once a result has been applied or the request has failed.
                if (!mCalled) {
                    mCalled = true;
                    mCurrentPage++;
                    getSearchResult();
                }
            }
        }, ScreenUtils.getScreenHeight());
        recyclerViewScrollListener.setParallaxToggleMenu(true);
        mProductContentRv.addOnScrollListener(recyclerViewScrollListener);

        // Once scrolling stops, visible videos are started and the queued impressions are flushed,
        // so impressions go out in batches rather than one per cell.
        mProductContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playOnScreenProductThumbnailVideo();
                    pingBatchEvent(mEcommProductBatchEventHandler);
                }
            }
        });


        // The adapter is created here but attached to the list only at the end, after every
        // callback has been set.
        mContentProductAdapter = new ProductListRecyclerAdapter(activity, this.mCurrentSearchQuery);

        DefaultAddWishlistHandler defaultAddWishlistHandler = new DefaultAddWishlistHandler(activity);
        defaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean fullItem, String catCode, String productCode) {

            }

            // Both branches differ only in the event name; labels are the promotion code, primary
            // category and product id, each with its own fallback.
            @Override
            public void onItemSelect(boolean addToDefault, OCCProduct itemOcc) {
                if(addToDefault){
                    GTMUtils.gaEventBuilder("selected_items_add_to_default_list")
                            .setCategoryId(getGAScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(itemOcc.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(itemOcc.getId(), "undefined_S_"))
                            .ping(getActivity());
                }else{
                    GTMUtils.gaEventBuilder("selected_items_add_to_custom_list")
                            .setCategoryId(getGAScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(itemOcc.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(itemOcc.getId(), "undefined_S_"))
                            .ping(getActivity());
                }
            }
        });
        mContentProductAdapter.setAddWishlistHandler(defaultAddWishlistHandler);

        mContentProductAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Marketing-label links are allowed to open in an external browser, unlike
                // pick-label links.
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                DeeplinkExecutor.Create(activity, deeplinkParser).setAllowExternalBrowser(true).execute();

                GTMUtils.gaEventBuilder("selected_items_marketing_label")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"))
                        .ping(getActivity());
            }
        });

        mContentProductAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
            @Override
            public void onAction(OCCProduct product, String leaderboardClickThroughUrl) {

                // Returns before any URL check or navigation when the click event detector rejects
                // the event.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(leaderboardClickThroughUrl)) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(leaderboardClickThroughUrl);
                DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();
                GTMUtils.gaEventBuilder("officialWebsiteAffiliate")
                        .setCategoryId("display_store")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getStoreId(), "NA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "NA"))
                        .ping(getActivity());
            }
        });

        // Pick-label links run with external browsers disallowed. The label adds the uid, "mabs_"
        // plus the mabsid or "mabs_false" when it is empty, and the purchased source id.
        mContentProductAdapter.setPickLabelCallBack(new PickLabelCallback() {
            @Override
            public void onAction(OCCProduct product, HKTVPickLabelPromoDetail hktvPickLabelPromoDetail) {

                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (StringUtils.isNullOrEmpty(hktvPickLabelPromoDetail.getClickThroughUrl())) {
                    return;
                }

                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(hktvPickLabelPromoDetail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(false).execute();
                GTMUtils.gaEventBuilder(String.format("selected_items_pick_label", getGAScreenName()))
                        .setCategoryId(getGAScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(hktvPickLabelPromoDetail.getUid(), "NA"),
                                StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_" + product.getMabsid(),
                                StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA"))
                        .ping(getActivity());
            }
        });

        // The list name joins the screen name with "selected_items_" plus the promotion code; e.g.
        // code PP1 gives the parts "redemption" and "selected_items_PP1" joined with "_".
        mContentProductAdapter.setPingListName(
                StringUtils.join("_", this.getGAScreenName(), String.format("selected_items_%s", this.mPromotionCode)));

        // Counts add-to-cart taps in mListenerToCart and sends the matching GA event.
        mContentProductAdapter.setAddCartCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int index) {
                mListenerToCart = mListenerToCart + 1;
                GTMUtils.gaEventBuilder("selected_items_add_to_cart")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                        .ping(getActivity());
            }
        });
        mContentProductAdapter.setAddWistlistCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int index) {
                GTMUtils.gaEventBuilder("selected_items_add_to_mylist")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                        .ping(getActivity());
            }
        });

        mContentProductAdapter.setAddNotiftMeCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int index) {
                GTMUtils.gaEventBuilder("selected_items_notify_me")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                        .ping(getActivity());
            }
        });

        // Routes by the first promotion type with a non-empty code: threshold opens a promotion
        // search, bundle opens BundlePromotionFragment, perfect partner returns without any event,
        // and bulky purchase expands the item at index. The GA event is sent in every case except
        // perfect partner, including when no type matches.
        mContentProductAdapter.setPromotionClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int index) {

                if (product == null) {
                    return;
                }

                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    SearchResultFragment fragment = new SearchResultFragment();
                    fragment.searchPromotion(product.getThresholdPromotion().code);

                    // Pushes the new fragment onto the shared content container with slide-in and
                    // slide-out animations.
                    FragmentUtils.transaction(getFragmentActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (product.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)) {

                    BundlePromotionFragment fragment = new BundlePromotionFragment();
                    fragment.setPromoCode(product.getBundlePromotion().code);

                    FragmentUtils.transaction(getFragmentActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (product.getPerfectPartnerPromotion() != null && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code)) {
                    return;
                } else if (product.getBulkyPurchasePromotion() != null) {
                    mContentProductAdapter.setBmsmItemOpened(index);
                }
                GTMUtils.gaEventBuilder("selected_items_promotion")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"))
                        .ping(getActivity());
            }
        });

        // Names derive from the promotion code, e.g. code PP1 gives gaName "selected_items_PP1",
        // which is joined after the screen name for the Kafka internal name.
        mContentProductAdapter.setProductClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, final int index) {
                final FragmentActivity activity = getFragmentActivity();
                if (activity == null) {
                    return;
                }

                if (product == null) {
                    return;
                }
                final String gaName = String.format("selected_items_%s", mPromotionCode);
                String gaInternalName = StringUtils.join("_", getGAScreenName(),gaName);
                String gaListName = StringUtils.join("_", getGAScreenName(),"selected_items");

                // Opens the product page first, then sends a GA event, an ecommerce ProductClick
                // carrying the item's index, and a Kafka select-item ping.
                DefaultShowProductHandlerExtKt.openPdpBySkuNoStock(product, activity, false);

                GTMUtils.gaEventBuilder("selected_items_pdp")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                        .ping(activity);
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, gaName)
                        .setProductListNameScreenName(getGAScreenName())
                        .addProduct(product, index)
                        .ping(activity);
                KafkaUtils.pingSelectItem(getActivity(), product, index, "", 1, gaInternalName, gaListName, "", "");
            }
        });
        // Impressions are queued in the batch handler and flushed when scrolling stops or after
        // new data is shown, while Kafka gets one ping per impression.
        mContentProductAdapter.setProductImpressionCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int index) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                final String gaName = String.format("selected_items_%s", mPromotionCode);
                addProductImpressiveBatchEvent(gaName, product, index);

                String gaInternalName = StringUtils.join("_", getGAScreenName(),gaName);
                KafkaUtils.pingSingleViewItemList(getActivity(),product, index, "", gaInternalName, "");
            }
        });
        // With looping enabled, a finished thumbnail restarts from position 0 after the configured
        // interval, converted from seconds to milliseconds by the multiplication.
        mContentProductAdapter.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {
            @Override
            public void OnThumbnailVideoEnded(final ExoPlayer viewPlayer) {
                if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
                    mProductContentRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPlayer.seekTo(0L);
                            viewPlayer.play();
                        }
                    }, HKTVmallHostConfig.SEARCH_RESULT_THUMBNAIL_VIDEO_INTERVAL_SECOND * 1000);
                }
            }
        });

        // Only sends analytics: leaderboard and store clicks produce GA events named after the
        // screen, the leaderboard label joining URL and text with "|".
        mContentProductAdapter.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {
            @Override
            public void onLeaderboardBannerClick(String leaderboardClickThroughUrl, String leaderboardText) {
                GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "top_sku_label"))
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(StringUtils.join("|", leaderboardClickThroughUrl, leaderboardText), "NA"))
                        .ping(getActivity());
            }

            @Override
            public void onStoreClick(String id) {

                GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "store"))
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(id, "NA"))
                        .ping(getActivity());
            }
        });
        // Attached last so the list never shows the adapter before its callbacks are set.
        mProductContentRv.setAdapter(mContentProductAdapter);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the binding is released here; the list and adapter fields keep their references.
        mBinding = null;
    }

    private void initViews() {

        if (mBinding == null) {
            return;
        }

        // The list is the only view this fragment takes from the binding.
        mProductContentRv = mBinding.rvProductContent;
    }

    private void setupApi() {
        mSearchProductAPI = new OCCSearchProductAPI();
        // The SearchResult overload carries the data; the ResponseNetworkEntity overload does
        // nothing.
        mSearchProductAPI.setListener(new OCCSearchProductAPI.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity response) {

            }

            @Override
            public void onSuccess(SearchResult searchResult) {
                // Results arriving after the fragment is detached are dropped, because updateData
                // touches the adapter and the list.
                if (!isAdded()) {
                    return;
                }
                updateData(searchResult);
            }

            // Rolls back the page only for a scroll-triggered request: if page 1 fails,
            // mCurrentPage returns to 0 and mCalled clears, so the next scroll asks for page 1
            // again. A failure of the first load leaves page 0 unchanged.
            @Override
            public void onException(Exception ex) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
                if (mCalled) {
                    mCurrentPage--;
                    mCalled = false;
                }
                if (mContentProductAdapter != null) {
                    mContentProductAdapter.setCallingNext(false);
                    mContentProductAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Creates the batch handler lazily on the first impression; its builder marks events as
     * ProductImpress for this screen with blank brand and name overrides.
     */
    private void addProductImpressiveBatchEvent(String listNameGA, OCCProduct product, int index) {
        if (mEcommProductBatchEventHandler == null) {
            mEcommProductBatchEventHandler = new EcommProductBatchEventHandler() {
                @Override
                protected EcommProductEventBuilder constructBatchEventBuilder(String listNameGA) {

                    return GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, listNameGA)
                            .setProductListNameScreenName(getGAScreenName())
                            .overrideBrand("")
                            .overrideName("");
                }
            };
        }
        mEcommProductBatchEventHandler.addProductImpressiveBatchEvent(listNameGA, product, index);
    }

    /**
     * Does nothing until an impression has created the handler, or while no activity is attached.
     */
    private void pingBatchEvent(EcommProductBatchEventHandler ecommProductBatchEventHandler) {
        Activity activity = getActivity();
        if (ecommProductBatchEventHandler != null && activity != null) {
            ecommProductBatchEventHandler.pingBatchEvent(activity);
        }
    }

    /**
     * Marks the adapter as fetching the next page, then requests mCurrentPage of mCategory with 24
     * items; the result arrives in the listener built by setupApi.
     */
    private void getSearchResult() {
        if (mContentProductAdapter != null) {
            mContentProductAdapter.setCallingNext(true);
            mContentProductAdapter.notifyDataSetChanged();
        }
        mSearchProductAPI.getPerfectPartner(mCurrentSearchQuery,
                String.valueOf(mCategory.code), mCurrentPage, SEARCH_RESULT_PAGESIZE, true, false);
    }

    private void updateData(final SearchResult searchResult) {

        // This replaces the adapter's data with the products the API has merged across all pages
        // so far. Loading-more is turned off, and mCalled is released so the next scroll can
        // request another page.
        mContentProductAdapter.setData(searchResult.products);
        mContentProductAdapter.setCallingNext(false);
        mContentProductAdapter.notifyDataSetChanged();
        mCalled = false;

        if (mFragmentVisibleToUser) {
            if (mProductContentRv != null) {
                // Posted so it runs after the list has laid out the new items and their views are
                // attached.
                mProductContentRv.post(new Runnable() {
                    @Override
                    public void run() {
                        playOnScreenProductThumbnailVideo();
                        pingBatchEvent(mEcommProductBatchEventHandler);
                    }
                });
            }
        }
    }

    /**
     * Stops the thumbnail of every product cell attached to the list when the fragment hides.
     */
    @Override
    public void onWillHide() {
        super.onWillHide();
        stopWholeThumbnailVideo();
    }


    /**
     * Restarts on-screen videos only when looping is enabled; playOnScreenProductThumbnailVideo
     * checks the same flag again.
     */
    @Override
    public void onWillShow() {
        super.onWillShow();
        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
            playOnScreenProductThumbnailVideo();
        }
    }

    private void stopWholeThumbnailVideo() {
        if (mProductContentRv != null) {
            // Visits attached children only; items scrolled away are not reached.
            for (int i = 0; i < mProductContentRv.getChildCount(); i++) {
                View itemView = mProductContentRv.getChildAt(i);
                if (itemView instanceof ProductListItemView) {
                    ((ProductListItemView) itemView).stopThumbnailVideo();
                }
            }
        }
    }

    /**
     * Plays the video of each visible product cell whose image centre lies within the list's
     * height.
     */
    private void playOnScreenProductThumbnailVideo() {
        if (!HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
            return;
        }
        if (mProductContentRv == null) {
            return;
        }

        RecyclerView recyclerView = mProductContentRv;
        // GridLayoutManager extends LinearLayoutManager, so the grid set in onCreateView passes
        // this check.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        // E.g. first visible position 4 and last 9 give 6; the loop then visits child indices 0 to
        // 5, which index attached views, not adapter positions.
        int visibleCount = linearLayoutManager.findLastVisibleItemPosition() - linearLayoutManager.findFirstVisibleItemPosition() + 1;

        for (int i = 0; i < visibleCount; i++) {
            if (recyclerView.getChildAt(i) instanceof ProductListItemView) {
                ProductListItemView productListItemView = (ProductListItemView) recyclerView.getChildAt(i);

                // skip items whose image centre lies outside the list
                if (productListItemView.getY() + (productListItemView.getLeftImage().getHeight() / 2.0F) < 0) {
                    continue;
                } else if ((productListItemView.getY() + (productListItemView.getLeftImage().getHeight() / 2.0F) > recyclerView.getHeight())) {
                    continue;
                }

                // Cells already playing are left alone so their playback is not restarted.
                if (!productListItemView.isPlaying()) {
                    // play video immediately
                    productListItemView.playThumbnailVideo();
                }
            }
        }
    }

    /**
     * Stores the hint for updateData; this is the only place mFragmentVisibleToUser changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mFragmentVisibleToUser = isVisibleToUser;
    }
}
