/*
 * Shows a horizontally scrolling strip of recently viewed product recommendations on a hub screen,
 * with loading, empty and error states and analytics pings for impressions, clicks, add to cart
 * and add to list. onCreateView finds the views, onPostCreate builds the repository and view
 * model, and onViewCreated wires the buttons, the adapter, the lazy-load triggers and two LiveData
 * observers, then requests the first page. If the view model is still null when onViewCreated
 * runs, no observers are attached and nothing is fetched. The list observer caps the list, decides
 * which state to show and rebuilds the SKU lookup map that the wishlist ping reads.
 * mReachedRecommSkuDisplayLimit and the view model's loading and end-of-list flags together stop
 * further page requests.
 */
package com.talterio.android.hktvmall.ui.fragments.hub;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetSkuRecommendationsCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetZoneRecommendationsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetSkuRecommendationsParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetZoneRecommendationsParser;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLandingHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.recommendations.RecentlyViewedRecommSkuData;
import com.talterio.android.hktvmall.bg.repository.recommendation.ProductRecommendationsRepository;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.recommendations.ProductRecommendationsAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragmentcontainers.NinjaOverlayContainer;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.recommendation.RecentlyViewedRecommendationFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.occ.AddCartButtonHelper;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.event.ViewModelEvent;
import com.talterio.android.hktvmall.ui.viewmodel.recommendation.ProductRecommendationsViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.LazyLoadAdapterDataObserver;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.OnRequestLazyLoadListener;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.SpacingItemDecoration;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HubRecommendationFragment extends LifecycleAwareHKTVFragment {
    private static final String TAG = "HubRecommendationFragment";

    /**
     * Items from the end of the strip at which more data is requested. The adapter data observer
     * and the scroll listener both use it, and both go through
     * fetchNextRecentlyViewedRecommendations, which drops a request while one is already loading.
     */
    private static final int LAZY_LOAD_OFFSET = 5;

    private ProductRecommendationsRepository mProductRecommendationsRepository;

    private ProductRecommendationsViewModel mProductRecommendationsViewModel;

    /**
     * Maps SKU id to its recommendation entry and is rebuilt on every list change.
     * pingGAAddToMyList only receives an OCCProduct, so it looks up the sourceId here. If two
     * entries share an id, the later one in the list wins.
     */
    private final Map<String, RecentlyViewedRecommSkuData> mSkuIdSkuDataMap = new HashMap<>();

    private FrameLayout mRootLayout;
    private ProgressBar mProgressBar;
    private LinearLayout mEmptyViewLayout;
    private TextView mErrorViewTextView;
    private Button mGoShoppingButton;

    private LinearLayout mRecentlyViewedRecommLayout;
    private RecyclerView mRecentlyViewedRecommRecyclerView;
    private ProductRecommendationsAdapter<RecentlyViewedRecommSkuData> mProductRecommendationsAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout mSeeAllButtonLayout;

    /**
     * Set to true when an observed list was longer than the configured maximum and was cut.
     * Nothing in this class resets it, so after that fetchNextRecentlyViewedRecommendations always
     * returns early.
     */
    private boolean mReachedRecommSkuDisplayLimit;

    /**
     * Outer id used when the opened fragments are registered. The See all tap turns null into "",
     * but the product tap passes the field as it is.
     */
    private String mOuterFragmentBundle;

    /**
     * Generated once for each fragment instance and passed to ZoneUtils.setCurrentZone when Go
     * shopping is tapped.
     */
    private final String mZoneId = ZoneUtils.genRandomZoomId();

    /**
     * The label has four parts: category code, SKU id, mabs marker and source id, and each missing
     * part gets a placeholder. For example, an empty mabsid gives "mabs_false", while a mabsid of
     * "123" gives "mabs_123", because the string concatenation binds tighter than the ternary. A
     * null entry or a null sku sends nothing.
     */
    private void pingAddToMyListClick(RecentlyViewedRecommSkuData skuData) {
        if (skuData == null || skuData.sku == null)
            return;

        GTMUtils.gaEventBuilder("recently_viewed_add_to_mylist")
                .setCategoryId("hub")
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(skuData.sku.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(skuData.sku.getId(), "undefined_S_"),
                        StringUtils.isNullOrEmpty(skuData.sku.getMabsid()) ? "mabs_false" : "mabs_"
                                + skuData.sku.getMabsid(),
                        StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA")
                ).ping(getContext());
    }

    private void pingCloseClick() {
        GTMUtils.gaEventBuilder("close")
                .setCategoryId("hub")
                .setLabelId("NA")
                .ping(getContext());
    }

    /**
     * Uses the same four-part label as pingAddToMyListClick. Only the two-argument onAddCart of
     * each row's AddCartButtonHelper listener calls it.
     */
    private void pingGAAddToCart(RecentlyViewedRecommSkuData skuData) {
        if (skuData == null || skuData.sku == null)
            return;

        GTMUtils.gaEventBuilder("recently_viewed_add_to_cart")
                .setCategoryId("hub")
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(skuData.sku.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(skuData.sku.getId(), "undefined_S_"),
                        StringUtils.isNullOrEmpty(skuData.sku.getMabsid()) ? "mabs_false" : "mabs_"
                                + skuData.sku.getMabsid(),
                        StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA")
                ).ping(getContext());
    }

    /**
     * Unlike the other pings, this one gets only the product, so the source id comes from
     * mSkuIdSkuDataMap. A product that is not in the current list, or whose sourceId is empty,
     * gets "NA". isDefaultList picks between the default-list and custom-list event names.
     */
    private void pingGAAddToMyList(boolean isDefaultList, OCCProduct product) {
        if (product == null)
            return;

        RecentlyViewedRecommSkuData skuData = mSkuIdSkuDataMap.get(product.getId());

        String sourceId = (skuData != null) ? StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA")
                : "NA";

        GTMUtils.gaEventBuilder(isDefaultList ? "recently_viewed_add_to_default_list"
                : "recently_viewed_add_to_custom_list")
                .setCategoryId("hub")
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                        StringUtils.isNullOrEmpty(product.getMabsid()) ? "mabs_false" : "mabs_"
                                + product.getMabsid(),
                        sourceId
                ).ping(getContext());
    }

    private void pingSeeAllClick() {
        GTMUtils.gaEventBuilder("recently_viewed_see_all")
                .setCategoryId("hub")
                .setLabelId("NA")
                .ping(getContext());
    }

    /**
     * One tap sends three events: a GA event, an ecommerce product click with the list name and
     * position, and a Kafka select-item event. The Kafka call gets the raw skuData.sourceId, not
     * the "NA" fallback the other two use.
     */
    private void pingSkuClick(RecentlyViewedRecommSkuData skuData, int position) {
        if (skuData == null || skuData.sku == null)
            return;

        String sourceId = StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA");

        GTMUtils.gaEventBuilder("recently_viewed_pdp")
                .setCategoryId("hub")
                .setLabelId(
                        StringUtils.getFirstNonEmptyString(skuData.sku.getPrimaryCatCode(), "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(skuData.sku.getId(), "undefined_S_"),
                        StringUtils.isNullOrEmpty(skuData.sku.getMabsid()) ? "mabs_false" : "mabs_"
                                + skuData.sku.getMabsid(),
                        sourceId
                ).ping(getContext());

        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, "hub_recently_viewed")
                .setProductListMabsRefId(skuData.sku.getMabsid())
                .setCustomDimension57(sourceId)
                .addProduct(skuData.sku, position)
                .ping(getContext());

        KafkaUtils.pingSelectItem(getActivity(), skuData.sku, position, skuData.sourceId,
                1, "hub_recently_viewed", "");
    }

    /**
     * Each impression sends an ecommerce impression and a Kafka view-item-list event, both with
     * the "NA" fallback for the source id.
     */
    private void pingSkuImpression(RecentlyViewedRecommSkuData skuData, int position) {
        if (skuData == null || skuData.sku == null)
            return;

        String sourceId = StringUtils.getFirstNonEmptyString(skuData.sourceId, "NA");

        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "hub_recently_viewed")
                .setProductListMabsRefId(skuData.sku.getMabsid())
                .setCustomDimension57(sourceId)
                .addProduct(skuData.sku, position)
                .ping(getContext());

        KafkaUtils.pingSingleViewItemList(getContext(), skuData.sku, position, sourceId,
                "hub_recently_viewed", "");
    }

    /**
     * showEmptyView, showErrorView and showRecommendations each hide the progress bar and make
     * exactly one of the empty, error or list views visible. The list is set INVISIBLE rather than
     * GONE, so it keeps its layout space. Every view is null-checked because the lookups in
     * onCreateView may not have run or found it.
     */
    private void showEmptyView() {
        //Nothing to show
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (mEmptyViewLayout != null)
            mEmptyViewLayout.setVisibility(View.VISIBLE);
        if (mErrorViewTextView != null)
            mErrorViewTextView.setVisibility(View.GONE);
        if (mRecentlyViewedRecommLayout != null)
            mRecentlyViewedRecommLayout.setVisibility(View.INVISIBLE);
    }

    private void showErrorView() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (mEmptyViewLayout != null)
            mEmptyViewLayout.setVisibility(View.GONE);
        if (mErrorViewTextView != null)
            mErrorViewTextView.setVisibility(View.VISIBLE);
        if (mRecentlyViewedRecommLayout != null)
            mRecentlyViewedRecommLayout.setVisibility(View.INVISIBLE);
    }

    private void showRecommendations() {
        //Show recommendations
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (mEmptyViewLayout != null)
            mEmptyViewLayout.setVisibility(View.GONE);
        if (mErrorViewTextView != null)
            mErrorViewTextView.setVisibility(View.GONE);
        if (mRecentlyViewedRecommLayout != null)
            mRecentlyViewedRecommLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getGAScreenName() {
        return "hub_recently_viewed";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast to FrameLayout, and the view lookups run only when it is
        // non-null. Otherwise every view field stays null and the later null checks skip them.
        mRootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_hub_recommendation, container, false);
        if (mRootLayout != null) {
            mProgressBar = mRootLayout.findViewById(R.id.pbLoading);
            mEmptyViewLayout = mRootLayout.findViewById(R.id.llEmptyView);
            mErrorViewTextView = mRootLayout.findViewById(R.id.tvErrorView);
            mGoShoppingButton = mRootLayout.findViewById(R.id.btnGoShopping);

            mRecentlyViewedRecommLayout = mRootLayout.findViewById(R.id.llRecommendation);
            mRecentlyViewedRecommRecyclerView = mRootLayout.findViewById(R.id.rvRecentlyViewedRecommendations);
            mSeeAllButtonLayout = mRootLayout.findViewById(R.id.llSeeAllButton);
        }

        // Pinged on each view creation, so a recreated view sends another screen view.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).ping(getContext());

        return mRootLayout;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //Init view model stuff
        Bundle imprBundle = new Bundle();
        // The same Bundle instance is passed to all three callers.
        mProductRecommendationsRepository = new ProductRecommendationsRepository(
                new GetProductBriefsCaller(imprBundle),
                new GetProductBriefsParser(),
                new GetSkuRecommendationsCaller(imprBundle),
                new GetSkuRecommendationsParser(),
                new GetZoneRecommendationsCaller(imprBundle),
                new GetZoneRecommendationsParser());
        // Scoped to this fragment. If a view model already exists for this owner, the provider
        // returns it and the factory is not used, so the repository built just above may not be
        // the one that view model holds. That repository is still the one handed to the See all
        // fragment.
        mProductRecommendationsViewModel = new ViewModelProvider(this,
                new ProductRecommendationsViewModel.Factory(mProductRecommendationsRepository))
                .get(ProductRecommendationsViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Go shopping button
        if (mGoShoppingButton != null) {
            // Clears the fragments in the content container, sets the current zone to the saved
            // default zone (falling back to the current one), then runs the landing handler on the
            // UI thread.
            mGoShoppingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        FragmentUtils.removeAllContainFragment(false, activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, R.anim.no_ani_out, false);
                        ZoneUtils.setCurrentZone(HKTVmallPreference.get(HKTVmallPreference.KEY_DEFAULT_ZONE, ZoneUtils.getCurrentZone()), mZoneId);
                        activity.runOnUiThread(new DefaultLandingHandler(activity));
                    }
                }
            });
        }

        //See all button
        if (mSeeAllButtonLayout != null) {
            mSeeAllButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();

                    if (activity == null)
                        return;

                    // When all the needed state exists, the full-list fragment receives the
                    // repository, the current list, the fetched count and the first fully visible
                    // position, so it can continue from the same data and scroll spot. Otherwise
                    // it starts from a plain instance. findFirstCompletelyVisibleItemPosition
                    // returns RecyclerView.NO_POSITION (-1) when no item is fully visible.
                    RecentlyViewedRecommendationFragment recentlyRecommFragment = (mProductRecommendationsRepository != null && mProductRecommendationsAdapter != null
                            && mProductRecommendationsViewModel != null
                            && mProductRecommendationsViewModel.getRecentlyViewedRecommendations().getValue() != null
                            && mLinearLayoutManager != null) ? RecentlyViewedRecommendationFragment.newInstance(
                                    mProductRecommendationsRepository,
                                    mProductRecommendationsViewModel.getRecentlyViewedRecommendations().getValue(),
                            mProductRecommendationsViewModel.getFetchedRecommendationRecentlyViewedCount(),
                            mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    ) : RecentlyViewedRecommendationFragment.newInstance();
                    String outerId = mOuterFragmentBundle == null ? "" : mOuterFragmentBundle;
                    FragmentUtils.registerNinja(FragmentUtils.transaction(activity.getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            recentlyRecommFragment, true,
                            false, R.anim.slide_in_from_right, R.anim.slide_out_to_right), outerId);

                    // A NinjaOverlayContainer is hidden rather than closed, any other overlay
                    // container is closed, and a non-overlay container is left alone.
                    FragmentContainer targetContainer = ContainerUtils.findTopmostContainer();

                    //Hide top-most previous fragment
                    if (targetContainer != null) {
                        if (targetContainer instanceof NinjaOverlayContainer)
                            ((NinjaOverlayContainer) targetContainer).hide(false);
                        else if (targetContainer.isOverlay())
                            targetContainer.close();
                    }

                    pingSeeAllClick();
                }
            });
        }

        // Needs both the RecyclerView and an attached activity. If this block is skipped, the
        // adapter stays null and the list observer shows the error view on every update.
        if (mRecentlyViewedRecommRecyclerView != null && getActivity() != null) {
            //Init Recently viewed recomm recyclerview
            ProductRecommendationsAdapter.OnCreateAddToCartHelperListener onCreateAddToCartHelperListener
                    = new ProductRecommendationsAdapter.OnCreateAddToCartHelperListener<RecentlyViewedRecommSkuData>() {
                        @Override
                        public AddCartButtonHelper onCreateAddToCartHelper(RecentlyViewedRecommSkuData data, int position) {
                            // Each row gets its own helper for its SKU, with the screen name as
                            // the ping list name. Of the listener callbacks, only the two-argument
                            // onAddCart does anything: it sends the add-to-cart ping.
                            AddCartButtonHelper helper = new AddCartButtonHelper(HubRecommendationFragment.this.getActivity(), data.sku, AddCartButtonHelper.TYPE_PRODUCT_BRIEF);
                            helper.setPingListName(HubRecommendationFragment.this.getGAScreenName());
                            helper.setListener(new AddCartButtonHelper.Listener() {
                                @Override
                                public void onAddCart(int quantity, int rawPrice) {
                                    pingGAAddToCart(data);
                                }

                                @Override
                                public void onAddCart(int quantity, int price, int weightPluPrice) {
                                    //Nothing to do here
                                }

                                @Override
                                public void onClickNotifyMe() {
                                    //Nothing to do here
                                }

                                @Override
                                public void onAddNotifyMe() {
                                    //Nothing to do here
                                }

                                @Override
                                public void onRefreshRequired() {
                                    //Nothing to do here
                                }

                                @Override
                                public void onRefreshRequired(OCCProduct product) {
                                    //Nothing to do here
                                }
                            });
                            return helper;
                        }
                    };
            // Only the overload that receives the product pings, because pingGAAddToMyList needs
            // the product id to find the source id.
            DefaultAddWishlistHandler handler = new DefaultAddWishlistHandler(getActivity());
            handler.setListener(new DefaultAddWishlistHandler.Listener() {
                @Override
                public void onItemSelect(boolean isDefaultList, String wishlistName, String wishlistSetId) {
                    //Nothing to do here
                }

                @Override
                public void onItemSelect(boolean isDefaultList, OCCProduct product) {
                    pingGAAddToMyList(isDefaultList, product);
                }
            });
            // Overrides run so that a product tap opens the product page by SKU for mProduct and
            // registers it under mOuterFragmentBundle. The field is read at tap time, so a later
            // setOuterFragmentBundle call still applies.
            DefaultShowProductHandler showProductHandler = new DefaultShowProductHandler(getActivity()) {
                @Override
                public void run() {
                    DefaultShowProductHandlerExtKt.openPdpBySkuThenRegisterNinJa(mProduct, HubRecommendationFragment.this.getFragmentActivity(), mOuterFragmentBundle);
                }
            };
            mProductRecommendationsAdapter = new ProductRecommendationsAdapter(
                    onCreateAddToCartHelperListener,
                    handler,
                    showProductHandler);
            // One of two lazy-load triggers, alongside the scroll listener below, and both use
            // LAZY_LOAD_OFFSET. A duplicate trigger is harmless because
            // fetchNextRecentlyViewedRecommendations skips the request while loading or at the end
            // of the list.
            mProductRecommendationsAdapter.registerAdapterDataObserver(new LazyLoadAdapterDataObserver(
                    mRecentlyViewedRecommRecyclerView,
                    mProductRecommendationsAdapter,
                    LAZY_LOAD_OFFSET,
                    new OnRequestLazyLoadListener() {
                        @Override
                        public void onRequestLazyLoad() {
                            fetchNextRecentlyViewedRecommendations();
                        }
                    }
            ));
            mProductRecommendationsAdapter.setPingGAListener(new ProductRecommendationsAdapter.PingGAListener<RecentlyViewedRecommSkuData>() {
                @Override
                public void onAddToMyListClick(RecentlyViewedRecommSkuData skuData) {
                    pingAddToMyListClick(skuData);
                }

                @Override
                public void onProductClick(RecentlyViewedRecommSkuData skuData, int position) {
                    pingSkuClick(skuData, position);
                }

                @Override
                public void onProductImpression(RecentlyViewedRecommSkuData skuData, int position) {
                    pingSkuImpression(skuData, position);
                }
            });
            // Horizontal and not reversed. It is kept in a field because the See all tap reads the
            // first fully visible position from it.
            mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mRecentlyViewedRecommRecyclerView.setLayoutManager(mLinearLayoutManager);
            // Only onDataRequired is used, and the back-to-top callbacks are left empty.
            // HORIZONTAL is passed so the listener follows horizontal scrolling.
            HKTVRecyclerViewScrollListener scrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
                @Override
                public void onDataRequired() {
                    fetchNextRecentlyViewedRecommendations();
                }

                @Override
                public void onShouldHideBTT() {

                }

                @Override
                public void onShouldShowBTT() {

                }
            }, LinearLayoutManager.HORIZONTAL);
            scrollListener.setOffSet(LAZY_LOAD_OFFSET);
            mRecentlyViewedRecommRecyclerView.addOnScrollListener(scrollListener);
            mRecentlyViewedRecommRecyclerView.addItemDecoration(new SpacingItemDecoration(0,
                    ScreenUtils.dpToPx(8),
                    true));
            mRecentlyViewedRecommRecyclerView.setAdapter(mProductRecommendationsAdapter);
        }

        if (mProductRecommendationsViewModel != null) {
            // Observes with the fragment itself as lifecycle owner. A null adapter means the list
            // setup was skipped, so the error view is shown; a null list shows the empty view.
            mProductRecommendationsViewModel.getRecentlyViewedRecommendations().observe(this, new Observer<List<RecentlyViewedRecommSkuData>>() {
                @Override
                public void onChanged(List<RecentlyViewedRecommSkuData> recentlyViewedRecommSkuDataList) {
                    if (mProductRecommendationsAdapter != null) {
                        if (recentlyViewedRecommSkuDataList != null) {
                            // The cap applies only when the configured maximum is positive. For
                            // example, with a maximum of 20 and 25 items, the first 20 are kept
                            // and further paging stops for good.
                            if (HKTVLibHostConfig.RECOMM_MAX_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT > 0 && recentlyViewedRecommSkuDataList.size()
                                > HKTVLibHostConfig.RECOMM_MAX_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT) {
                                // subList returns a view backed by the observed list, not a copy,
                                // and that view is what reaches the adapter and the map.
                                recentlyViewedRecommSkuDataList = recentlyViewedRecommSkuDataList.subList(0, HKTVLibHostConfig.RECOMM_MAX_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT);
                                mReachedRecommSkuDisplayLimit = true;
                            }

                            // With a positive minimum, the list must have at least that many
                            // items; otherwise any non-empty list is enough. For example, with a
                            // minimum of 3 and 2 items: at the end of the list the empty view is
                            // shown; otherwise the next page is fetched and the adapter keeps its
                            // old rows.
                            boolean isEnough =  (HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT > 0)
                                        ? (recentlyViewedRecommSkuDataList.size() >= HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT)
                                    : (recentlyViewedRecommSkuDataList.size() > 0);

                            if (!isEnough && mProductRecommendationsViewModel.isEndOfList()) {
                                showEmptyView();
                            } else if (!isEnough) {
                                fetchNextRecentlyViewedRecommendations();
                            } else {
                                showRecommendations();
                                mProductRecommendationsAdapter.setSkuDataList(recentlyViewedRecommSkuDataList);
                            }

                            // Rebuilt from the possibly capped list in all three branches above,
                            // even when the list was not handed to the adapter.
                            mSkuIdSkuDataMap.clear();
                            for (RecentlyViewedRecommSkuData skuData : recentlyViewedRecommSkuDataList) {
                                if (skuData != null && skuData.sku != null)
                                    mSkuIdSkuDataMap.put(skuData.sku.getId(), skuData);
                            }
                        } else {
                            showEmptyView();
                        }
                    } else {
                        showErrorView();
                    }
                }
            });
            mProductRecommendationsViewModel.getEvent().observe(this, new Observer<ViewModelEvent>() {
                @Override
                public void onChanged(ViewModelEvent viewModelEvent) {
                    // Uses the same minimum rule as the list observer, but against the adapter's
                    // current item count. For example, with a minimum of 3 and 5 rows already
                    // shown, an API error on a later page leaves the rows visible.
                    boolean isEnough =  (HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT > 0)
                            ? ((mProductRecommendationsAdapter != null) && mProductRecommendationsAdapter.getItemCount() >= HKTVLibHostConfig.RECOMM_MIN_RECENTLY_VIEWED_RECOMM_DISPLAY_COUNT)
                            : ((mProductRecommendationsAdapter != null) && mProductRecommendationsAdapter.getItemCount() > 0);

                    //Show error view if the adapter cannot show the products we have
                    if (viewModelEvent != null && "EVENT_API_ERROR".equals(viewModelEvent.getName()) && !isEnough)
                        showErrorView();
                }
            });
            // The first page is requested only after both observers are attached. Later pages come
            // from the lazy-load triggers and from the list observer when too few items arrived.
            mProductRecommendationsViewModel.fetchRecentlyViewedRecommendations();
        }
    }

    /**
     * The value is read only when See all or a product is tapped, so it may be set at any time
     * before those taps.
     */
    public void setOuterFragmentBundle(String outerFragmentBundle) {
        mOuterFragmentBundle = outerFragmentBundle;
    }

    /**
     * Checks run in order: the display cap, then a view model that is present and not at the end
     * of the list, then a loading status that is null or false. Together they keep the two scroll
     * triggers and the list observer from stacking requests or paging past the cap.
     */
    private void fetchNextRecentlyViewedRecommendations() {
        if (mReachedRecommSkuDisplayLimit)
            return;

        if (mProductRecommendationsViewModel != null && !mProductRecommendationsViewModel.isEndOfList()) {
            if (mProductRecommendationsViewModel.getLoadingStatus().getValue() == null || !mProductRecommendationsViewModel.getLoadingStatus().getValue()) {
                mProductRecommendationsViewModel.fetchRecentlyViewedRecommendations();
            }
        }
    }
}
