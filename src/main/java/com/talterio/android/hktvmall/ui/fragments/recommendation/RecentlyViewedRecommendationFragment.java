/*
 * Shows a two-column grid of recommended products: either recommendations built from the recently
 * viewed history, or pages of product briefs for a fixed list of SKU codes given at creation.
 * onPostCreate builds the ProductRecommendationsViewModel from one of three sources. onViewCreated
 * depends on that ViewModel already existing: it wires the adapter, the two paging triggers and
 * the LiveData observers, then sends the first request. Each emitted list is capped, checked
 * against a minimum, and then shown, paged further or replaced by the empty view. A SKU-id map
 * filled from the same list supplies the source id for every analytics ping. Thumbnail videos
 * start for on-screen rows when scrolling settles and stop when the fragment is hidden.
 */
package com.talterio.android.hktvmall.ui.fragments.recommendation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetSkuRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.algolia.AlgoliaDataResult;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetSkuRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.object.recommendations.RecentlyViewedRecommSkuData;
import com.talterio.android.hktvmall.bg.object.recommendations.RecommSkuData;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.viewmodel.recommendation.ProductRecommendationsViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.SpacingItemDecoration;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.exoplayer2.ExoPlayer;

public class RecentlyViewedRecommendationFragment extends LifecycleAwareHKTVInternetFragment {

    private final static String TAG = "RecentlyViewedRecommendationFragment";

    private ProductRecommendationsViewModel mProductRecommendationsViewModel;

    private LinearLayout mEmptyViewLayout;
    private TextView mErrorViewTextView;
    private Button mGoShoppingButton;
    private View mBackToTop;

    private RecyclerView mRecentlyViewedRecommRecyclerView;
    private GridLayoutManager mLayoutManager;
    private ProductListRecyclerAdapter mProductAdapter;

    private DefaultShowSearchPanelHandler mShowSearchPanelHandler;

    private boolean actionInOnWillShow = false;

    private final String ALGOLIA_DATA_MABS_KEY_NAME = "mabsData";

    /**
     * Mabs ad ids already reported as impressions. The list is created on first use and kept for
     * the fragment's lifetime, so each ad id is pinged at most once however often its row is
     * rebound.
     */
    private List<String> mFinishedImpressionAdvertisingList;

    /**
     * One threshold handed to both paging triggers, the adapter data observer and the scroll
     * listener, so they use the same distance when asking for more.
     */
    private static final int LAZY_LOAD_OFFSET = 10;

    /**
     * State handed over from an earlier list by the four-argument newInstance. onPostCreate
     * consumes the repository, list and count and then clears them.
     */
    private ProductRecommendationsRepository mExistingRecommendationsRepository;
    private List<RecentlyViewedRecommSkuData> mExistingRecentlyViewedRecommendations;
    private int mExistingFetchedRecommendationRecentlyViewedCount;
    /**
     * Row to scroll back to after the first render. It is 0 when the fragment is made without it,
     * so that render scrolls to position 0; after use it is set to -1, which turns the restore
     * off.
     */
    private int mPreviousListFirstVisiblePosition;

    /**
     * Maps a product id to its recommendation entry and is rebuilt on each shown emission. The
     * ping methods read sourceId from it and fall back to "NA" for unknown ids. A duplicate id
     * keeps the last entry put.
     */
    private final Map<String, RecentlyViewedRecommSkuData> mSkuIdSkuDataMap = new HashMap<>();

    /**
     * Set once an emission exceeds the configured maximum. After that,
     * fetchNextRecentlyViewedRecommendations returns at once. The pink-box fetch does not read
     * this flag.
     */
    private boolean mReachedRecommSkuDisplayLimit;

    /**
     * A non-empty list puts the fragment in pink-box mode. ViewModel construction, every paging
     * trigger, the list observer and the first request all branch on whether this list is empty.
     */
    private List<String> mPinkBoxSkuCodeList = new ArrayList<>();

    /**
     * Generated once per fragment instance and passed along when the Go Shopping button switches
     * the current zone.
     */
    private final String mZoneId = ZoneUtils.genRandomZoomId();

    public RecentlyViewedRecommendationFragment() {

    }

    /**
     * Recently viewed mode with no handed-over state, so onPostCreate builds a fresh repository
     * from the brief, SKU and zone recommendation callers.
     */
    public static RecentlyViewedRecommendationFragment newInstance() {

        return new RecentlyViewedRecommendationFragment();
    }

    /**
     * Reuses an existing repository and its already fetched list, so the new fragment carries on
     * from the earlier list instead of fetching from scratch. previousListFirstVisiblePosition is
     * the row to scroll back to after the first render, or -1 for none.
     */
    public static RecentlyViewedRecommendationFragment newInstance(ProductRecommendationsRepository existingRecommendationsRepository,
                                                                   List<RecentlyViewedRecommSkuData> existingRecentlyViewedRecommendations,
                                                                   int existingFetchedRecommendationRecentlyViewedCount, int previousListFirstVisiblePosition) {
        RecentlyViewedRecommendationFragment streamOrListFragment = new RecentlyViewedRecommendationFragment();
        streamOrListFragment.mExistingRecommendationsRepository = existingRecommendationsRepository;
        streamOrListFragment.mExistingRecentlyViewedRecommendations = existingRecentlyViewedRecommendations;
        streamOrListFragment.mExistingFetchedRecommendationRecentlyViewedCount = existingFetchedRecommendationRecentlyViewedCount;
        streamOrListFragment.mPreviousListFirstVisiblePosition = previousListFirstVisiblePosition;
        return streamOrListFragment;
    }

    /**
     * Copies the given codes into this fragment's own list. A non-empty list switches to pink-box
     * mode; an empty one leaves recently viewed mode in place. A null list throws from
     * ArrayList.addAll.
     */
    public static RecentlyViewedRecommendationFragment newInstance(List<String> pinkBoxSkuCodeList) {
        RecentlyViewedRecommendationFragment streamOrListFragment = new RecentlyViewedRecommendationFragment();
        streamOrListFragment.mPinkBoxSkuCodeList.addAll(pinkBoxSkuCodeList);
        return streamOrListFragment;
    }

    /**
     * Asks for the next pink-box page only when the ViewModel exists, is not at the end of the
     * list and is not loading; a null loading status counts as not loading. The adapter's
     * callingNext flag is set and then cleared again in this same call, right after the request is
     * issued.
     */
    private void fetchNextPinkBoxMorePage() {

        if (this.mProductRecommendationsViewModel != null && !this.mProductRecommendationsViewModel.isEndOfList()
                && (this.mProductRecommendationsViewModel.getLoadingStatus().getValue() == null || !this.mProductRecommendationsViewModel.getLoadingStatus().getValue())) {
            if (this.mProductAdapter != null) {
                this.mProductAdapter.setCallingNext(true);
                this.mProductAdapter.notifyDataSetChanged();
            }
            this.mProductRecommendationsViewModel.fetchPinkBoxMorePageSkus();
            this.mProductAdapter.setCallingNext(false);
            this.mProductAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same guards as the pink-box path, with the display-limit flag checked first. Together they
     * make repeated triggers from the data observer, the scroll listener and the list observer
     * harmless while a request is running. callingNext stays set here until one of the two
     * observers clears it.
     */
    private void fetchNextRecentlyViewedRecommendations() {

        if (this.mReachedRecommSkuDisplayLimit) {

            return;
        }

        if (this.mProductRecommendationsViewModel != null && !this.mProductRecommendationsViewModel.isEndOfList()
                && (this.mProductRecommendationsViewModel.getLoadingStatus().getValue() == null || !this.mProductRecommendationsViewModel.getLoadingStatus().getValue())) {

            if (this.mProductAdapter != null) {

                this.mProductAdapter.setCallingNext(true);
                this.mProductAdapter.notifyDataSetChanged();
            }

            this.mProductRecommendationsViewModel.fetchRecentlyViewedRecommendations();
        }
    }

    /**
     * Each GA ping in this group sends the same four-part label. The parts are the primary
     * category code or "undefined_AA", the product id or "undefined_S_", "mabs_" plus the mabs id
     * or "mabs_false" when it is empty, and the sourceId from mSkuIdSkuDataMap or "NA". For
     * example, a product with id P1, no mabs id and no map entry gets a label from its category,
     * "P1", "mabs_false" and "NA".
     */
    private void pingAddToMyListClick(OCCProduct product) {

        if (product != null) {

            final RecentlyViewedRecommSkuData skuData = this.mSkuIdSkuDataMap.get(product.getId());
            final String sourceId = (skuData != null) ? StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA") : "NA";

            GTMUtils.gaEventBuilder("recently_viewed_add_to_mylist")
                    .setCategoryId("recommendation_result")
                    .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                            StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_"+ product.getMabsid(),
                            sourceId)
                    .ping(this.getContext());
        }
    }

    /**
     * Fired from the adapter's add-to-cart callback. A null product sends nothing.
     */
    private void pingGAAddToCart(OCCProduct product) {

        if (product != null) {

            final RecentlyViewedRecommSkuData skuData = this.mSkuIdSkuDataMap.get(product.getId());
            final String sourceId = (skuData != null) ? StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA") : "NA";

            GTMUtils.gaEventBuilder("recently_viewed_add_to_cart")
                    .setCategoryId("recommendation_result")
                    .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                            StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_"+ product.getMabsid(),
                            sourceId)
                    .ping(this.getContext());
        }
    }

    /**
     * Fired by the wishlist handler once a list is chosen. The event name tells the default list
     * from a custom one, while the tap that opens the chooser is reported by pingAddToMyListClick.
     */
    private void pingGAAddToMyList(boolean isDefaultList, final OCCProduct product) {

        if (product != null) {

            final RecentlyViewedRecommSkuData skuData = this.mSkuIdSkuDataMap.get(product.getId());
            final String sourceId = (skuData != null) ? StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA") : "NA";

            GTMUtils.gaEventBuilder(isDefaultList ? "recently_viewed_add_to_default_list" : "recently_viewed_add_to_custom_list")
                    .setCategoryId("recommendation_result")
                    .setLabelId(StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                            StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_"+ product.getMabsid(),
                            sourceId)
                    .ping(this.getContext());
        }
    }

    /**
     * Reports a sponsored product impression to GTM ecommerce and to Kafka, once per mabs id. The
     * position string must parse as an integer: "3" gives adPosition 3, while an unparsable string
     * throws inside the try and is swallowed. Because the parse comes before add(), that id is not
     * recorded and a later rebind tries again. A detached fragment or a product without a mabs id
     * or position is skipped.
     */
    private void pingProductMabsImpression(OCCProduct product) {

        if (this.getActivity() == null) return;

        if(product == null) return;

        if (!TextUtils.isEmpty(product.getMabsid())) {

            if (this.mFinishedImpressionAdvertisingList == null) {

                this.mFinishedImpressionAdvertisingList = new ArrayList<>();
            }

            String productAdId = product.getMabsid();
            String productAdPosition = product.getAlgoliaMabsPositionForGAPing();

            if (!TextUtils.isEmpty(productAdId) && !TextUtils.isEmpty(productAdPosition)) {

                try {
                    if (!this.mFinishedImpressionAdvertisingList.contains(productAdId)) {

                        final int adPosition = Integer.valueOf(productAdPosition);
                        this.mFinishedImpressionAdvertisingList.add(productAdId);
                        GTMUtils.pingEcommPdp(this.getActivity(), GTMUtils.EcommAction.ProductImpress, null, GTMUtils.ecommRecommendProduct(productAdId, adPosition, product));

                        KafkaUtils.pingSingleViewItemList(this.getActivity(), product, adPosition, "", "recommendation_result_recently_viewed", "");
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * A product tap is reported three ways with the same sourceId. They are a GA event, a GTM
     * ProductClick carrying the mabs id and sourceId as custom dimension 57, and a Kafka
     * select-item ping with the adapter position.
     */
    private void pingSkuClick(OCCProduct occProduct, int position) {

        if (occProduct != null) {

            final RecentlyViewedRecommSkuData skuData = this.mSkuIdSkuDataMap.get(occProduct.getId());
            final String sourceId = (skuData != null) ? StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA") : "NA";

            GTMUtils.gaEventBuilder("recently_viewed_pdp")
                    .setCategoryId("recommendation_result")
                    .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getPrimaryCatCode(), "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"),
                            StringUtils.isNullOrEmpty(occProduct.getMabsid()) ? "mabs_false" : "mabs_" + occProduct.getMabsid(),
                            sourceId)
                    .ping(this.getContext());

            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "recommendation_result_recently_viewed")
                    .setProductListMabsRefId(occProduct.getMabsid())
                    .setCustomDimension57(sourceId)
                    .addProduct(occProduct, position)
                    .ping(this.getContext());

            KafkaUtils.pingSelectItem(this.getContext(), occProduct, position, sourceId, 1, "recommendation_result_recently_viewed", "");
        }
    }

    /**
     * Sent for every impression the adapter reports, not only mabs products. Nothing is
     * deduplicated here, so each callback sends again.
     */
    private void pingSkuImpression(OCCProduct product, int position) {

        if(product != null) {
            final RecentlyViewedRecommSkuData skuData = this.mSkuIdSkuDataMap.get(product.getId());
            final String sourceId = (skuData != null) ? StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA") : "NA";

            GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "recommendation_result_recently_viewed")
                    .setProductListMabsRefId(product.getMabsid())
                    .setCustomDimension57(sourceId)
                    .addProduct(product, position)
                    .ping(this.getContext());

            KafkaUtils.pingSingleViewItemList(this.getActivity(), product, position, "", "recommendation_result_recently_viewed", "");
        }
    }


    /**
     * Also used as the adapter's ping list name and for the screen-view event sent from
     * onCreateView.
     */
    @Override
    public String getGAScreenName() {

        return "recommendation_result_recently_viewed";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout and looks up views; the adapter and listeners are attached
        // later in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_recently_viewed_recommendation, container, false);

        this.mRecentlyViewedRecommRecyclerView = view.findViewById(R.id.rvRecentlyViewedRecommendations);
        this.mEmptyViewLayout = view.findViewById(R.id.llEmptyView);
        this.mErrorViewTextView = view.findViewById(R.id.tvErrorView);
        this.mGoShoppingButton = view.findViewById(R.id.btnGoShopping);
        this.mBackToTop = view.findViewById(R.id.tvBackToTop);

        // Configures the shared content menu bar for this screen; onTopmost repeats this.
        this.setContentMenu();

        ZoneUtils.setLastSeenToDefault();

        GTMUtils.screenViewEventBuilder(this.getGAScreenName()).ping(this.getActivity());

        return view;
    }

    /**
     * Chooses the ViewModel's data source. The first choice is a handed-over repository, used only
     * when both it and its list are present. Next comes a pink-box repository for the SKU code
     * list, and otherwise a fresh recently viewed repository. ViewModelProvider returns the
     * ViewModel already stored for this fragment if there is one, and then the factory goes
     * unused. All callers created here share one empty Bundle.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        Bundle bundle = new Bundle();

        if (this.mExistingRecommendationsRepository != null && this.mExistingRecentlyViewedRecommendations != null) {

            this.mProductRecommendationsViewModel = new ViewModelProvider(this, new ProductRecommendationsViewModel.Factory(this.mExistingRecommendationsRepository, this.mExistingRecentlyViewedRecommendations, this.mExistingFetchedRecommendationRecentlyViewedCount))
                    .get(ProductRecommendationsViewModel.class);

            // References are dropped after being handed to the ViewModel, so a later call takes
            // another branch; -1 marks the count as consumed.
            this.mExistingRecommendationsRepository = null;
            this.mExistingRecentlyViewedRecommendations = null;
            this.mExistingFetchedRecommendationRecentlyViewedCount = -1;
        }
        else if (this.mPinkBoxSkuCodeList != null && !this.mPinkBoxSkuCodeList.isEmpty()) {

            this.mProductRecommendationsViewModel = new ViewModelProvider(this, new ProductRecommendationsViewModel.Factory(new ProductRecommendationsRepository(this.mPinkBoxSkuCodeList, new GetProductBriefsCaller(bundle), new GetProductBriefsParser())))
                    .get(ProductRecommendationsViewModel.class);
        }
        else {

            this.mProductRecommendationsViewModel = new ViewModelProvider(this, new ProductRecommendationsViewModel.Factory(new ProductRecommendationsRepository(new GetProductBriefsCaller(bundle), new GetProductBriefsParser(), new GetSkuRecommendationsCaller(bundle), new GetSkuRecommendationsParser(), new GetZoneRecommendationsCaller(bundle), new GetZoneRecommendationsParser())))
                    .get(ProductRecommendationsViewModel.class);
        }
    }

    /**
     * Reapplies this screen's mode and handlers to the shared menu bar when the fragment returns
     * to the top.
     */
    @Override
    public void onTopmost() {

        super.onTopmost();

        this.setContentMenu();
    }

    /**
     * Builds the adapter and listeners. Then, only if onPostCreate has already created the
     * ViewModel, it subscribes to its LiveData and sends the first request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The progress bar stays on until an observer or one of the show methods turns it off.
        this.setProgressBar(true);

        if (this.mGoShoppingButton != null) {

            this.mGoShoppingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Activity a = getActivity();

                    if (a != null) {

                        // Clears every fragment from the content container and resets the current
                        // zone to the stored default zone, falling back to the current zone when
                        // none is stored. It then opens the landing screen on the UI thread.
                        FragmentUtils.removeAllContainFragment(false, getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, R.anim.no_ani_out, false);
                        ZoneUtils.setCurrentZone(HKTVmallPreference.get(HKTVmallPreference.KEY_DEFAULT_ZONE, ZoneUtils.getCurrentZone()), mZoneId);
                        a.runOnUiThread(new DefaultLandingHandler(a));
                    }
                }
            });
        }

        if (this.mBackToTop != null) {

            this.mBackToTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    backToTop();
                }
            });
        }

        // Init recycler view - start
        if (this.mRecentlyViewedRecommRecyclerView != null && this.getActivity() != null) {

            this.mProductAdapter = new ProductListRecyclerAdapter(this.getActivity());

            // With stable ids, the notifyDataSetChanged calls made whenever callingNext changes
            // can match rows by id instead of treating every item as new.
            this.mProductAdapter.setHasStableIds(true);
            // Paging trigger one: the data observer is given the RecyclerView, the adapter and
            // LAZY_LOAD_OFFSET, and calls back to request the next page. The pink-box list decides
            // which fetch runs.
            this.mProductAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(this.mRecentlyViewedRecommRecyclerView, this.mProductAdapter, LAZY_LOAD_OFFSET, new OnRequestLazyLoadListener() {
                @Override
                public void onRequestLazyLoad() {

                    if (mPinkBoxSkuCodeList.isEmpty()) {

                        fetchNextRecentlyViewedRecommendations();
                    }
                    else {

                        fetchNextPinkBoxMorePage();
                    }
                }
            }));
            this.mProductAdapter.setHiddenElementList(0, 8, 1, 2, 3, 4, 9, 7);
            // The wishlist handler reports the chosen list through pingGAAddToMyList; the overload
            // that only carries ids sends nothing.
            DefaultAddWishlistHandler defaultAddWishlistHandler = new DefaultAddWishlistHandler(this.getActivity());
            defaultAddWishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
                @Override
                public void onItemSelect(boolean isDefaultList, OCCProduct occProduct) {
                    pingGAAddToMyList(isDefaultList, occProduct);
                }

                @Override
                public void onItemSelect(boolean isDefaultList, String productId, String productMabsId) {
                }
            });
            this.mProductAdapter.setAddWishlistHandler(defaultAddWishlistHandler);
            // Marketing label taps are ignored when the click detector rejects the event, the URL
            // is empty or the fragment is detached. Otherwise the URL runs as a deeplink that may
            // open an external browser; the pick-label callback below turns that option off.
            this.mProductAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
                @Override
                public void onAction(OCCProduct occProduct, ProductPromoDetail promo) {
                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (StringUtils.isNullOrEmpty(promo.getClickThroughUrl())) return;
                    if (getActivity() == null) return;

                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(promo.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();
                }
            });
            // Store and leaderboard banner taps only send GA events. The banner label joins the
            // banner URL and deeplink URL with a pipe, or is "NA".
            this.mProductAdapter.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {
                @Override
                public void onStoreClick(String storeLabel) {

                    GTMUtils.gaEventBuilder(StringUtils.join("_", "recommendation_result", "store")).setCategoryId("recommendation_result").setLabelId(StringUtils.getFirstNonEmptyString(storeLabel, "NA")).ping(getActivity());
                }

                @Override
                public void onLeaderboardBannerClick(String bannerUrl, String deeplinkUrl) {

                    GTMUtils.gaEventBuilder(StringUtils.join("_", "recommendation_result", "top_sku_label")).setCategoryId("recommendation_result").setLabelId(StringUtils.getFirstNonEmptyString(StringUtils.join("|", bannerUrl, deeplinkUrl), "NA")).ping(getActivity());
                }
            });
            // Uses the same three guards as the label callbacks. It opens the deeplink first and
            // then sends a display_store event labelled with the store id and product id.
            this.mProductAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
                @Override
                public void onAction(OCCProduct occProduct, String deeplink) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (StringUtils.isNullOrEmpty(deeplink)) return;
                    if (getActivity() == null) return;

                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deeplink);
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(true).execute();

                    GTMUtils.gaEventBuilder(String.format("officialWebsiteAffiliate", RecentlyViewedRecommendationFragment.this.getGAScreenName()))
                            .setCategoryId("display_store")
                            .setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getStoreId(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_"))
                            .ping(getActivity());
                }
            });
            this.mProductAdapter.setPickLabelCallBack(new PickLabelCallback() {
                @Override
                public void onAction(OCCProduct occProduct, HKTVPickLabelPromoDetail promo) {

                    if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                    if (StringUtils.isNullOrEmpty(promo.getClickThroughUrl())) return;
                    if (getActivity() == null) return;

                    DeeplinkParser deeplinkParser = DeeplinkParser.Parse(promo.getClickThroughUrl());
                    DeeplinkExecutor.Create(getActivity(), deeplinkParser).setAllowExternalBrowser(false).execute();
                }
            });
            this.mProductAdapter.setPingListName(this.getGAScreenName());
            this.mProductAdapter.setAddCartCallback(new ProductActionCallback() {
                @Override
                public void onAction(OCCProduct occProduct, int position) {

                    pingGAAddToCart(occProduct);
                }
            });
            this.mProductAdapter.setAddCartBMSMCallback(new ProductListAdapter.AddCartBMSMCallback() {
                @Override
                public void onAction(OCCProduct occProduct, int quantity, int position) {

                }
            });
            this.mProductAdapter.setAddNotiftMeCallback(new ProductActionCallback() {
                @Override
                public void onAction(OCCProduct occProduct, int position) {

                }
            });
            this.mProductAdapter.setAddWistlistCallback(new ProductActionCallback() {
                @Override
                public void onAction(OCCProduct occProduct, int position) {

                    pingAddToMyListClick(occProduct);
                }
            });
            // Only the first matching promotion is followed, in this order. A threshold promotion
            // with a code opens a search on that code, a bundle promotion opens its bundle page,
            // and a perfect partner promotion opens its page. A bulky purchase promotion needs no
            // code and opens the product page. A product with none of these does nothing.
            this.mProductAdapter.setPromotionClickCallback(new ProductActionCallback() {
                @Override
                public void onAction(OCCProduct occProduct, int position) {

                    if (occProduct.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(occProduct.getThresholdPromotion().code)) {

                        SearchResultFragment searchResultFragment = new SearchResultFragment();
                        searchResultFragment.searchPromotion(occProduct.getThresholdPromotion().code);

                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, searchResultFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }
                    else if (occProduct.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(occProduct.getBundlePromotion().code)) {

                        BundlePromotionFragment bundlePromotionFragment = new BundlePromotionFragment();
                        bundlePromotionFragment.setPromoCode(occProduct.getBundlePromotion().code);

                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, bundlePromotionFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }
                    else if (occProduct.getPerfectPartnerPromotion() != null && !StringUtils.isNullOrEmpty(occProduct.getPerfectPartnerPromotion().code)) {

                        PerfectPartnerPromotionFragment perfectPartnerPromotionFragment = new PerfectPartnerPromotionFragment();
                        perfectPartnerPromotionFragment.setPromoCode(occProduct.getPerfectPartnerPromotion().code);

                        FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, perfectPartnerPromotionFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                    }
                    else if (occProduct.getBulkyPurchasePromotion() != null) {
                        DefaultShowProductHandlerExtKt.openPdpBySku(occProduct, getFragmentActivity());
                    }
                }
            });
            // Needs an attached activity. The product page is opened first, and the click is then
            // reported with the adapter position.
            this.mProductAdapter.setProductClickCallback(new ProductActionCallback() {
                @Override
                public void onAction(OCCProduct occProduct, int position) {

                    if (getActivity() == null) return;

                    DefaultShowProductHandlerExtKt.openPdpBySkuNoStock(occProduct, getFragmentActivity(), true);

                    pingSkuClick(occProduct, position);
                }
            });
            // Needs an attached activity, as pingSkuImpression passes the activity to Kafka.
            this.mProductAdapter.setProductImpressionCallback(new ProductActionCallback() {
                @Override
                public void onAction(OCCProduct occProduct, int position) {

                    if (getActivity() == null) return;

                    pingSkuImpression(occProduct, position);
                }
            });

            // Sku Mabs Impression
            this.mProductAdapter.setProductMabsEventListener(new ProductListRecyclerAdapter.AlgoliaProductMabsEvent() {
                @Override
                public void onProductImpress(OCCProduct product) {

                    pingProductMabsImpression(product);
                }
            });

            // The video cache comes from the application object and is set only when that object
            // is an HKTVmall.
            if (this.getActivity() != null && this.getActivity().getApplication() instanceof HKTVmall) {

                this.mProductAdapter.setThumbnailVideoCache(((HKTVmall) this.getActivity().getApplication()).getSkuThumbnailVideoCache());
            }

            // The interval is configured in seconds and multiplied for postDelayed, so 3 seconds
            // gives 3000 ms. The posted runnable holds the player until it runs.
            this.mProductAdapter.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {

                @Override
                public void OnThumbnailVideoEnded(final ExoPlayer viewPlayer) {

                    if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {

                        // Replay the thumbnail video from the start after the configured interval
                        mRecentlyViewedRecommRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewPlayer.seekTo(0L);
                                viewPlayer.play();
                            }
                        }, HKTVmallHostConfig.SEARCH_RESULT_THUMBNAIL_VIDEO_INTERVAL_SECOND * 1000);
                    }
                }
            });

            if (this.mRecentlyViewedRecommRecyclerView.getLayoutManager() == null) {

                this.mLayoutManager = new GridLayoutManager(this.getActivity(), 2);
                // Any position whose adapter item is null spans both columns; every product takes
                // one column.
                this.mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {

                        return RecentlyViewedRecommendationFragment.this.mProductAdapter.getItem(i) == null ? 2 : 1;
                    }
                });

                this.mRecentlyViewedRecommRecyclerView.setLayoutManager(this.mLayoutManager);
            }

            // Paging trigger two: the scroll listener requests data with the same offset and mode
            // choice. It also shows or hides the back-to-top view.
            HKTVRecyclerViewScrollListener recyclerViewScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
                @Override
                public void onDataRequired() {

                    if (mPinkBoxSkuCodeList.isEmpty()) {

                        fetchNextRecentlyViewedRecommendations();
                    }
                    else {

                        fetchNextPinkBoxMorePage();
                    }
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
            recyclerViewScrollListener.setOffSet(LAZY_LOAD_OFFSET);
            recyclerViewScrollListener.setParallaxToggleMenu(true);
            this.mRecentlyViewedRecommRecyclerView.addOnScrollListener(recyclerViewScrollListener);

            // With looping enabled, thumbnails are started each time scrolling settles, so rows
            // that have scrolled into view begin playing.
            if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {

                this.mRecentlyViewedRecommRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                            playOnScreenProductThumbnailVideo();
                        }
                    }
                });
            }

            // 8 dp converted to pixels for the grid gaps.
            this.mRecentlyViewedRecommRecyclerView.addItemDecoration(new SpacingItemDecoration(0, ScreenUtils.dpToPx(8), true));
            this.mRecentlyViewedRecommRecyclerView.setAdapter(this.mProductAdapter);
        }

        // Init recycler view - end

        if (this.mProductRecommendationsViewModel != null) {

            // Main list observer. A null adapter shows the error view and a null list shows the
            // empty view. Any other list is capped, tested against the minimum, and then shown or
            // paged further. The progress bar is cleared after every emission.
            this.mProductRecommendationsViewModel.getRecentlyViewedRecommendations().observe(this, new Observer<List<RecentlyViewedRecommSkuData>>() {
                @Override
                public void onChanged(List<RecentlyViewedRecommSkuData> recentlyViewedRecommendations) {

                    if (mProductAdapter != null) {

                        if (recentlyViewedRecommendations != null) {

                            // With a maximum of 50 and 60 items, subList keeps items 0 to 49 as a
                            // view over the emitted list and sets the limit flag, which stops
                            // further recently viewed requests. A maximum of 0 or below means no
                            // cap.
                            if (HKTVLibHostConfig.RECOMM_MAX_FULL_SCREEN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT > 0 && (recentlyViewedRecommendations.size() > HKTVLibHostConfig.RECOMM_MAX_FULL_SCREEN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT)) {

                                recentlyViewedRecommendations = recentlyViewedRecommendations.subList(0, HKTVLibHostConfig.RECOMM_MAX_FULL_SCREEN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT);
                                mReachedRecommSkuDisplayLimit = true;
                            }

                            // Empty means fewer items than the configured minimum, or no items
                            // when the minimum is 0 or below. With a minimum of 4, a list of 3
                            // counts as empty and is not shown.
                            boolean isEmpty = HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT > 0 ? (recentlyViewedRecommendations.size() < HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT) : (recentlyViewedRecommendations.size() <= 0);

                            // Too few items and nothing more to fetch, so the empty view replaces
                            // the grid.
                            if (isEmpty && mProductRecommendationsViewModel.isEndOfList()) {

                                showEmptyView();
                            }
                            else if (isEmpty) {

                                // Too few items but more pages exist, so the next page is
                                // requested and the next emission is awaited instead of showing a
                                // short list.
                                if (mPinkBoxSkuCodeList.isEmpty()) {

                                    fetchNextRecentlyViewedRecommendations();
                                }
                                else {

                                    fetchNextPinkBoxMorePage();
                                    mProductAdapter.setCallingNext(false);
                                    mProductAdapter.notifyDataSetChanged();
                                }
                            }
                            else {

                                showRecommendations();

                                // Rebuilt from the full current list, so the map only holds
                                // products being displayed. Entries without a sku are left out of
                                // both the map and the adapter list.
                                mSkuIdSkuDataMap.clear();

                                final List<OCCProduct> occProducts = new ArrayList<>();
                                for (RecommSkuData recommSkuData : recentlyViewedRecommendations) {

                                    if (recommSkuData != null && recommSkuData.sku != null) {

                                        occProducts.add(recommSkuData.sku);
                                        // The cast holds because the observed LiveData carries
                                        // RecentlyViewedRecommSkuData; the loop variable is only
                                        // declared as the base type.
                                        mSkuIdSkuDataMap.put(recommSkuData.sku.getId(), (RecentlyViewedRecommSkuData) recommSkuData);
                                    }
                                }

                                mProductAdapter.setProducts(occProducts);

                                if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {

                                    // Posted so it runs after the new items are laid out. It
                                    // starts the visible thumbnails, then restores the handed-over
                                    // first visible row once and sets it to -1 so later emissions
                                    // keep the current place. This restore happens only when
                                    // looping is enabled.
                                    mRecentlyViewedRecommRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            playOnScreenProductThumbnailVideo();

                                            if (mPreviousListFirstVisiblePosition > -1) {

                                                mLayoutManager.scrollToPositionWithOffset(mPreviousListFirstVisiblePosition, 0);
                                                mPreviousListFirstVisiblePosition = -1;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        else {

                            showEmptyView();
                        }

                        // Reached for every list emission while an adapter exists. A flag set by a
                        // fetch made in the branch above is therefore cleared at once, while the
                        // ViewModel's loading status keeps guarding against duplicate requests.
                        mProductAdapter.setCallingNext(false);
                        mProductAdapter.notifyDataSetChanged();
                    }
                    else {

                        showErrorView();
                    }

                    setProgressBar(false);
                }
            });

            // Event observer. An API error replaces the list with the error view only when the
            // adapter has fewer items than the minimum, or none when the minimum is 0 or below.
            // Results already shown therefore stay visible after a failed next-page call. Every
            // event clears callingNext and the progress bar.
            this.mProductRecommendationsViewModel.getEvent().observe(this, new Observer<ViewModelEvent>() {
                @Override
                public void onChanged(ViewModelEvent event) {

                    boolean isEmpty = (HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT > 0) ? (mProductAdapter == null || mProductAdapter.getItemCount() < HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT) : (mProductAdapter == null || mProductAdapter.getItemCount() <= 0);

                    if (event != null && "EVENT_API_ERROR".equals(event.getName()) && isEmpty) {
                        showErrorView();
                    }

                    if (mProductAdapter != null) {

                        mProductAdapter.setCallingNext(false);
                        mProductAdapter.notifyDataSetChanged();
                    }

                    setProgressBar(false);
                }
            });

            // Init network call - start

            if (mPinkBoxSkuCodeList.isEmpty()) {

                // First request, made after both observers are registered so its result and errors
                // reach them.
                fetchNextRecentlyViewedRecommendations();
            }
            else {

                fetchNextPinkBoxMorePage();
            }

            // Init network call - end
        }
    }

    /**
     * Restarts on-screen thumbnails when the fragment becomes visible again, pairing with
     * onWillHide, which stops every attached row.
     */
    @Override
    public void onWillShow() {

        super.onWillShow();

        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {

            playOnScreenProductThumbnailVideo();
        }
    }

    @Override
    public void onWillHide() {

        super.onWillHide();

        stopWholeThumbnailVideo();
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so the grid passes the type check. The number
     * of visible positions is used to walk the RecyclerView's first children by index, and only
     * ProductListItemView rows that are not already playing are started.
     */
    private void playOnScreenProductThumbnailVideo() {

        if (this.mRecentlyViewedRecommRecyclerView == null) return;
        if (!(this.mRecentlyViewedRecommRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) this.mRecentlyViewedRecommRecyclerView.getLayoutManager();
        layoutManager.findFirstVisibleItemPosition();
        int visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;

        for (int i = 0; i < visibleItemCount; ++i) {
            if (this.mRecentlyViewedRecommRecyclerView.getChildAt(i) instanceof ProductListItemView) {
                ProductListItemView productListItemView = (ProductListItemView) this.mRecentlyViewedRecommRecyclerView.getChildAt(i);
                // True when the vertical middle of the left image lies outside the list. For y =
                // -120 and an image 200 px high, the middle is at -20, above the top, so that row
                // is not started.
                boolean isHalfVisibleThumb = ((productListItemView.getY() + productListItemView.getLeftImage().getHeight() / 2f) < 0) || ((productListItemView.getY() + productListItemView.getLeftImage().getHeight() / 2f) > this.mRecentlyViewedRecommRecyclerView.getHeight());

                if (!isHalfVisibleThumb && !productListItemView.isPlaying()) {

                    productListItemView.playThumbnailVideo();
                }
            }
        }
    }

    /**
     * The search panel handler is kept in a field and is created even without an activity. The
     * menu bar update runs on the UI thread and is skipped when detached.
     */
    private void setContentMenu() {

        Activity a = this.getActivity();

        this.mShowSearchPanelHandler = new DefaultShowSearchPanelHandler(a);

        if (a == null) return;

        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()
                        .setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
                                new DefaultHomeHandler(getActivity()),
                                new DefaultCategoryDirectoryHandler(getActivity()),
                                new DefaultShowStoreDirectoryHandler(getActivity()),
                                mShowSearchPanelHandler,
                                new DefaultLiveChatHandler(getActivity()));
            }
        });
    }


    /**
     * Each of the three show methods leaves exactly one of the empty view, error view and list
     * visible, and also hides the progress bar. The list is made INVISIBLE rather than GONE, so it
     * keeps its layout size.
     */
    private void showEmptyView() {

        setProgressBar(false);
        if (this.mEmptyViewLayout != null) this.mEmptyViewLayout.setVisibility(View.VISIBLE);
        if (this.mErrorViewTextView != null) this.mErrorViewTextView.setVisibility(View.GONE);
        if (this.mRecentlyViewedRecommRecyclerView != null) this.mRecentlyViewedRecommRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void showErrorView() {

        setProgressBar(false);
        if (this.mEmptyViewLayout != null) this.mEmptyViewLayout.setVisibility(View.GONE);
        if (this.mErrorViewTextView != null) this.mErrorViewTextView.setVisibility(View.VISIBLE);
        if (this.mRecentlyViewedRecommRecyclerView != null) this.mRecentlyViewedRecommRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void showRecommendations() {

        setProgressBar(false);
        if (this.mEmptyViewLayout != null) this.mEmptyViewLayout.setVisibility(View.GONE);
        if (this.mErrorViewTextView != null) this.mErrorViewTextView.setVisibility(View.GONE);
        if (this.mRecentlyViewedRecommRecyclerView != null) this.mRecentlyViewedRecommRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only rows currently attached as children of the RecyclerView are reached here.
     */
    private void stopWholeThumbnailVideo() {

        if (this.mRecentlyViewedRecommRecyclerView != null) {

            for (int i = 0; i < this.mRecentlyViewedRecommRecyclerView.getChildCount(); i++) {

                View v = this.mRecentlyViewedRecommRecyclerView.getChildAt(i);
                if (v instanceof ProductListItemView) {

                    ((ProductListItemView) v).stopThumbnailVideo();
                }
            }
        }
    }

    private void updateProductsList(AlgoliaDataResult data) {

        setProgressBar(false);

        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {

            this.mRecentlyViewedRecommRecyclerView.post(new Runnable() {
                @Override
                public void run() {

                    playOnScreenProductThumbnailVideo();
                }
            });
        }
    }

    /**
     * Jumps to the first item without smooth scrolling and hides the button at once; the scroll
     * listener may show it again on later scrolls.
     */
    protected void backToTop() {
        mRecentlyViewedRecommRecyclerView.scrollToPosition(0);

        mBackToTop.setVisibility(View.GONE);
    }
}
