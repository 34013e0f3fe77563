package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.p_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvlib.bg.utils.AlgoliaUtils;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.AlgoliaBreadcrumbAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductListRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.fragments.LifecycleAwareHKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.BundlePromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PerfectPartnerPromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchAddCartCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchAddWishListCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchAddWishlistHandler;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchNotifyMeCallback;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.PromotionUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.GAEventBuilder;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.SearchResultPersonalPriceView;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import r6.b_2;
import rc.n1_2;

import u6.c_2;

/**
 * Search result screen. It shows a two-column product grid under a breadcrumb header, and it
 * reacts to filter and sort panel changes. Further pages load as the user scrolls, and each click
 * and impression is reported to analytics.
 */
public class AlgoliaSearchResultFragment extends LifecycleAwareHKTVFragment implements AlgoliaSearchFilterPanelFragment.OnFilterChangeListener
        , AlgoliaSearchSortPanelFragment.OnIndexChangeListener
        , HKTVCaller.CallerCallback
        , p_2
{

    @BindView(R.id.rv_product_list)
    protected RecyclerView mProductRv;
    @BindView(R.id.back_to_top)
    protected View mBackToTop;
    private AlgoliaBreadcrumbAdapter mBreadcrumbAdapter;
    private List<AlgoliaFilterItem> mBreadcrumbList;

    /**
     * Static, so one list is shared by every instance of this fragment. onCreateView clears and
     * refills it on each call, so its contents always follow the latest view that was created. The
     * initial five entries do not survive the first onCreateView.
     */
    private static final List<String> sZone0Code = new ArrayList<>(Arrays.asList("supermarket", "beautynhealth", "fashion", "homenfamily", "deals"));

    private String mKeyword;
    private List<AlgoliaZoneData> algoliaZoneDataArrayList;
    private ProductListRecyclerAdapter mProductAdapter;

    /**
     * Created with the fragment rather than with the view. The breadcrumb click handler writes the
     * current query into this same panel, so the panel and the result list stay in step.
     */
    AlgoliaSearchFilterPanelFragment mFilterPanelFragment = new AlgoliaSearchFilterPanelFragment();

    private b_2 mAlgoliaInsights;
    private String mCurrentAlgoliaProductSearchQueryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_algolia_search_result,container,false);
        ButterKnife.bind(AlgoliaSearchResultFragment.this, v);
        setContentMenu();

        // Clear first so the loop below appends onto an empty list. Otherwise each new view would
        // add the zone names again and leave duplicates.
        sZone0Code.clear();
        // Each entry pairs a zone ID with a zone name. The order written here does not matter,
        // because getSortedZone reorders the list on the next step. The names copied into
        // sZone0Code follow that sorted order.
        algoliaZoneDataArrayList = new ArrayList<>();
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(15,"thirteenlandmarks"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(0,"supermarket"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(1,"beautynhealth"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(12,"personalcarenhealth"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(8,"mothernbaby"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(6,"pets"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(16,"gadgetsandelectronics"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(3,"homenfamily"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(5,"housewares"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(4,"deals"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(7,"sportsntravel"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(9,"toysnbooks"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(2,"fashion"));
        algoliaZoneDataArrayList.add(new AlgoliaZoneData(13,"finance"));
        // The returned list replaces the local one. sZone0Code is built from the sorted result,
        // not the list written above.
        algoliaZoneDataArrayList = ZoneUtils.getSortedZone(algoliaZoneDataArrayList);

        for (int i = 0; i< algoliaZoneDataArrayList.size(); i++){
            sZone0Code.add(algoliaZoneDataArrayList.get(i).getZoneName());
        }

        // Only install a layout manager if none is set yet. This keeps an existing one in place
        // rather than creating a second grid.
        if (mProductRv.getLayoutManager() == null) {
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
            // Two columns by default. Positions the adapter reports as grid-two positions take
            // both columns, so they span the full row. Every other item takes one column.
            mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getProductAdapter(AlgoliaSearchResultFragment.this).isGridTwoPosition(position) ? 2 : 1;
                }
            });
            mProductRv.setLayoutManager(mGridLayoutManager);
        }

        // Lazy loading runs off the scroll position, using the screen height as the measure. The
        // same listener shows and hides the back-to-top button.
        HKTVRecyclerViewScrollListener lazyListScrollListener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {

                // No next-page request while the no-result web view is showing. In that state
                // there is no list to extend.
                if (displayingNoResultWebView(AlgoliaSearchResultFragment.this)) {
                    return;
                }
                // isCalled acts as a guard against duplicate requests. It is set before the
                // request goes out, so repeated scroll callbacks do not start a second fetch for
                // the same page. Clearing it is left to whatever handles the response.
                if (!isCalled(AlgoliaSearchResultFragment.this)) {
                    setCalled(AlgoliaSearchResultFragment.this, true);
                    if(getProductAdapter(AlgoliaSearchResultFragment.this) != null) {
                        // Shows the loading footer right away. notifyDataSetChanged is needed so
                        // the footer appears before the response comes back.
                        getProductAdapter(AlgoliaSearchResultFragment.this).setCallingNext(true);
                        getProductAdapter(AlgoliaSearchResultFragment.this).notifyDataSetChanged();
                    }

                    // The backend switch is checked on every page request rather than once. Page,
                    // keyword and current query are read fresh each time, so filter changes apply
                    // to the next page.
                    if (HKTVLibHostConfig.isKWSEnable()) {
                        runKWSSearch(AlgoliaSearchResultFragment.this, getCurrentPage(AlgoliaSearchResultFragment.this), getKeyword(AlgoliaSearchResultFragment.this), getCurrentQuery(AlgoliaSearchResultFragment.this), false);
                    } else {
                        runSearch(AlgoliaSearchResultFragment.this, getCurrentPage(AlgoliaSearchResultFragment.this), getKeyword(AlgoliaSearchResultFragment.this), getCurrentQuery(AlgoliaSearchResultFragment.this));
                    }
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
        lazyListScrollListener.setParallaxToggleMenu(true);
        lazyListScrollListener.setOffSet(16);
        mProductRv.addOnScrollListener(lazyListScrollListener);

        mProductRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work runs only when scrolling fully stops, not on every frame. This limits video
                // starts and batch pings to positions where the user has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    invokePlayOnScreenProductThumbnailVideo(AlgoliaSearchResultFragment.this);
                    //invoke ping as soon as scroll stops
                    invokePingBatchEvent(AlgoliaSearchResultFragment.this, getEcommProductBatchEventHandler(AlgoliaSearchResultFragment.this));
                }
            }
        });

        // Inflated with the product list as parent but not attached to it. The adapter takes the
        // view as its header further down, at setHeaderView.
        View headerView = inflater.inflate(R.layout.algolia_search_header_breadcrumb, mProductRv, false);
        headerView.setPadding(0,0,0,10);
        // Binds the header's views into mHeader. That field is a member initializer, so it already
        // exists when onCreateView runs. mHeader.mBreadcrumbRv and searchResultPPView are usable
        // only after this call.
        ButterKnife.bind(mHeader, headerView);

        if (mHeader.mBreadcrumbRv.getLayoutManager() == null) {
            RecyclerView.LayoutManager breadcrumbLlm = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false);
            mHeader.mBreadcrumbRv.setLayoutManager(breadcrumbLlm);
        }

        // The adapter is handed this list instance. Code that updates the breadcrumbs has to
        // change this same list, not replace it, or the adapter will not see the change.
        mBreadcrumbList = new ArrayList<>();
        mBreadcrumbAdapter = new AlgoliaBreadcrumbAdapter();
        mBreadcrumbAdapter.setBreadcrumbList(mBreadcrumbList);
        mBreadcrumbAdapter.setItemClickedListener(new AlgoliaBreadcrumbAdapter.ItemClickedListener() {
            // A breadcrumb click narrows the search to that one category. Any category values
            // already in the query are cleared first, so only the clicked value remains. Other
            // filter keys are left as they are.
            @Override
            public void itemClicked(AlgoliaFilterItem item) {
                // The query can be null before any filter has been applied. An empty map is
                // created so the steps below have a map to work on.
                if (getCurrentQuery(AlgoliaSearchResultFragment.this) == null) {
                    setCurrentQuery(AlgoliaSearchResultFragment.this, new HashMap<String, List<String>>());
                }
                if (getCurrentQuery(AlgoliaSearchResultFragment.this).get("category") != null) {
                    ((List) getCurrentQuery(AlgoliaSearchResultFragment.this).get("category")).clear();
                }
                String catItemValue = item.getFilterValue();
                // The returned map is stored back as the current query. The panel and
                // onFilterChange then both read the same updated map.
                setCurrentQuery(AlgoliaSearchResultFragment.this, AlgoliaUtils.addFilterToMap(getCurrentQuery(AlgoliaSearchResultFragment.this), "category", catItemValue));
                // The filter panel is updated before onFilterChange. This way the panel shows the
                // breadcrumb choice when the results reload.
                mFilterPanelFragment.setQueryFilter(getCurrentQuery(AlgoliaSearchResultFragment.this));
                onFilterChange(getCurrentQuery(AlgoliaSearchResultFragment.this));
            }
        });

        mHeader.mBreadcrumbRv.setAdapter(mBreadcrumbAdapter);

        // The personal price view exists only in some header layouts. Its listener is set only
        // when the bind found it.
        if(mHeader.searchResultPPView != null) {
            mHeader.searchResultPPView.setListener(new SearchResultPersonalPriceView.PersonalPriceClickListener() {
                @Override
                public void onProductClick(OCCProduct product) {
                    openPdpNoStockOf(AlgoliaSearchResultFragment.this, product);
                }

                @Override
                public void onAddToCartClick() {
                }

                // Both load-more paths share the same two guards. A batch already in flight, or a
                // list that is fully loaded, means no new request is made.
                @Override
                public void onRequestLoadMore() {
                    if (!isPPPLoading(AlgoliaSearchResultFragment.this)) {
                        if (!isAllPPPDataLoaded(AlgoliaSearchResultFragment.this)) {
                            fetchPersonalPriceBatchFor(AlgoliaSearchResultFragment.this, getSortPPList(AlgoliaSearchResultFragment.this), false);
                        }
                    }
                }

                @Override
                public void onScrollLoadMore() {
                    if (!isPPPLoading(AlgoliaSearchResultFragment.this)) {
                        if (!isAllPPPDataLoaded(AlgoliaSearchResultFragment.this)) {
                            fetchPersonalPriceBatchFor(AlgoliaSearchResultFragment.this, getSortPPList(AlgoliaSearchResultFragment.this), false);
                        }
                    }
                }

                @Override
                public void onSeeAllClick() {
                    // getInstance can return null, and the broadcast is skipped in that case.
                    if(HKTVmallEvent.getInstance() != null){
                        HKTVmallEvent.getInstance().broadcastEvent(1004);
                    }
                }
            });
        }

        // Runs before the adapter is built. It depends only on the context, not on the list.
        displayTvcVideoIfNeeded(getContext());

        mProductAdapter = new ProductListRecyclerAdapter(getActivity(),getQueryParamsString());
        // Stable IDs let the grid keep item views and running thumbnail videos across
        // notifyDataSetChanged calls. This holds only if the adapter's item IDs are unique per
        // product.
        mProductAdapter.setHasStableIds(true);
        mProductAdapter.setHeaderView(headerView);
        // mKeyword is read here, at the time the view is created. A keyword change later does not
        // reach this handler or the other callbacks built with mKeyword below.
        DefaultAddWishlistHandler addWishlistHandler = new SearchAddWishlistHandler(getActivity(), getGAScreenName(), "search_result", mKeyword, false, null, null, null).asDefaultAddWishlistHandler();
        mProductAdapter.setAddWishlistHandler(addWishlistHandler);
        mProductAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail promoDetail) {


                // The shared click detector rejects rapid repeat taps, so one tap opens the link
                // only once.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }


                // A label with no click-through URL does nothing and sends no analytics event.
                if (StringUtils.isNullOrEmpty(promoDetail.getClickThroughUrl())) {
                    return;
                }


                // The fragment can be detached by the time a click arrives. Without an activity
                // the deep link cannot be opened.
                if (getActivity() == null) {
                    return;
                }


                DeeplinkParser parser = DeeplinkParser.Parse(promoDetail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();


                // Example: with screen name "search", the action is "search_marketing_label". The
                // label fields fall back to placeholders when empty. When the mabs ID is "123" the
                // field reads "mabs_123", and when it is missing the field reads "mabs_false".
                String actionName = String.format("%s_marketing_label", getGAScreenName());
                // The label gains a sixth field that depends on the product kind. A purchased
                // for-you product uses its purchased source ID. Any other for-you product uses
                // "recently_viewed_local". Hot featured wall products send no event at all.
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.gaEventBuilder(actionName)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                            )
                            .ping(getActivity());
                } else if (product.isForYouProduct) {
                    GTMUtils.gaEventBuilder(actionName)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(getActivity());
                } else if (product.isMABSHotFeaturedWallProduct) {
                } else {
                    GTMUtils.gaEventBuilder(actionName)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(promoDetail.getCode(), "NA"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false"
                            )
                            .ping(getActivity());
                }
            }

        });
        mProductAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
            @Override
            public void onAction(OCCProduct product, String url) {

                // Same guard order as the marketing label handler: repeat tap, then missing URL,
                // then detached fragment.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }


                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }


                if (getActivity() == null) {
                    return;
                }


                DeeplinkParser parser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();

                String actionName = String.format("officialWebsiteAffiliate", getGAScreenName());
                GTMUtils.gaEventBuilder(actionName)
                        .setCategoryId("display_store")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(product.getStoreId(),"undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(),"undefined_S_")

                        )
                        .ping(getActivity());
            }
        });

        mProductAdapter.setPickLabelCallBack(new PickLabelCallback() {
            @Override
            public void onAction(OCCProduct product, HKTVPickLabelPromoDetail pickLabelPromoDetail) {
                handlePickLabelClick(getActivity(), getGAScreenName(), product, pickLabelPromoDetail);
            }
        });

        // Example: screen "search" with keyword "milk" gives the list name "search_result_milk".
        mProductAdapter.setPingListName(String.format("%s_result_%s", getGAScreenName(), mKeyword));
        mProductAdapter.setAddCartCallback(new SearchAddCartCallback(getActivity(), getGAScreenName(), "search_result", mKeyword));

        mProductAdapter.setAddCartBMSMCallback(new ProductListAdapter.AddCartBMSMCallback() {
            @Override
            public void onAction(OCCProduct product, int itemPosition, int quantity) {

                // Label order: keyword, category, SKU, position, quantity, mabs ID. A sixth source
                // field is added for for-you products, following the same rule as the marketing
                // label handler.
                String action = String.format("%s_add_to_cart_bmsm", getGAScreenName());
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    String.valueOf(itemPosition),
                                    String.valueOf(quantity),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                            )
                            .ping(getActivity());
                } else if (product.isForYouProduct) {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    String.valueOf(itemPosition),
                                    String.valueOf(quantity),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(getActivity());
                } else {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    String.valueOf(itemPosition),
                                    String.valueOf(quantity),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false"
                            )
                            .ping(getActivity());
                }
            }
        });

        // The insights object and query ID are passed as they stand at this point in view
        // creation. Later reassignment of those fields does not reach this callback.
        mProductAdapter.setAddNotiftMeCallback(new SearchNotifyMeCallback(getActivity(), getGAScreenName(), "search_result", mKeyword, mAlgoliaInsights, mCurrentAlgoliaProductSearchQueryId));

        mProductAdapter.setAddWistlistCallback(new SearchAddWishListCallback(getActivity(), getGAScreenName(), "search_result", mKeyword));

        mProductAdapter.setPromotionClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int productIndexPosition) {

                // Promotions are checked in a fixed order: threshold, then bundle, then perfect
                // partner, then bulky purchase. Only the first one present with a non-empty code
                // opens a screen. The analytics event below is sent even when no promotion
                // matched.
                if (product == null) {
                    return;
                }

                if (product.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(product.getThresholdPromotion().code)) {
                    // A threshold promotion reuses the generic search result screen with the
                    // promotion code as its query, instead of a dedicated screen.
                    SearchResultFragment spSearchFragment = new SearchResultFragment();
                    spSearchFragment.searchPromotion(product.getThresholdPromotion().code);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, spSearchFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (product.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(product.getBundlePromotion().code)) {
                    BundlePromotionFragment newFragment = new BundlePromotionFragment();
                    newFragment.setPromoCode(product.getBundlePromotion().code);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, newFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (product.getPerfectPartnerPromotion() != null && !StringUtils.isNullOrEmpty(product.getPerfectPartnerPromotion().code)) {
                    PerfectPartnerPromotionFragment newFragment = new PerfectPartnerPromotionFragment();
                    newFragment.setPromoCode(product.getPerfectPartnerPromotion().code);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, newFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (product.getBulkyPurchasePromotion() != null) {
                    DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
                }
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.gaEventBuilder(String.format("%s_promotion", getGAScreenName()))
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"),
                                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                            )
                            .ping(getActivity());
                } else if (product.isForYouProduct) {
                    GTMUtils.gaEventBuilder(String.format("%s_promotion", getGAScreenName()))
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"),
                                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false"),
                                    StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(getActivity());
                } else {
                    GTMUtils.gaEventBuilder(String.format("%s_promotion", getGAScreenName()))
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(product), "NA"),
                                    StringUtils.getFirstNonEmptyString(GAEventBuilder.formatMabsRefId(product.getMabsid()), "mabs_false")
                            )
                            .ping(getActivity());

                }
            }
        });

        mProductAdapter.setProductClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int productIndexPosition) {

                // The product page opens before any analytics calls run, so failures in tracking
                // do not block navigation.
                openPdpNoStockOf(AlgoliaSearchResultFragment.this, product);

                String action = String.format("%s_pdp", getGAScreenName());
                // Example: screen "search" with keyword "milk" gives the list name "search_result"
                // and the list ID "search_result_milk". extraListId uses the product's mabs ID
                // instead when it has one.
                String listName = StringUtils.join("_", getGAScreenName(), "result");
                String listId = String.format("%s_%s", getGAScreenName(), String.format("result_%s", getKeyword(AlgoliaSearchResultFragment.this)));
                String extraListId = StringUtils.getFirstNonEmptyString(product.getMabsid(), listId);
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString(product.getPurchasedSourceId(), "NA")
                            )
                            .ping(getActivity());
                    // Brand and name are sent empty in the ecommerce click. Custom dimension 57
                    // carries the same source value as the label's last field.
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57(product.getPurchasedSourceId())
                            .ping(getActivity());

                    //Kafka
                    KafkaUtils.pingSelectItem(getActivity(), product, productIndexPosition, "", 1, listId, listName, "", "");
                } else if (product.isForYouProduct) {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false",
                                    StringUtils.getFirstNonEmptyString("recently_viewed_local")
                            )
                            .ping(getActivity());
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57("recently_viewed_local")
                            .ping(getActivity());

                    //Kafka
                    KafkaUtils.pingSelectItem(getActivity(), product, productIndexPosition, "", 1, listId, listName, "", "");
                } else {
                    GTMUtils.gaEventBuilder(action)
                            .setCategoryId("search_result")
                            .setLabelId(
                                    StringUtils.getFirstNonEmptyString(getKeyword(AlgoliaSearchResultFragment.this), "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                    (!StringUtils.isNullOrEmpty(product.getMabsid())) ? "mabs_" + product.getMabsid() : "mabs_false"
                            )
                            .ping(getActivity());
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .ping(getActivity());

                    //Kafka
                    KafkaUtils.pingSelectItem(getActivity(), product, productIndexPosition, "", 1, listId, listName, "", "");
                }

                // The insights click is reported only when an insights object exists and the
                // search did not go through the KWS backend. It sends the product's object ID and
                // its list position together with the current query ID.
                if(getAlgoliaInsights(AlgoliaSearchResultFragment.this) != null && !HKTVLibHostConfig.isKWSEnable()) {
                    getAlgoliaInsights(AlgoliaSearchResultFragment.this).d("keyword_search_sku", getCurrentAlgoliaProductSearchQueryId(AlgoliaSearchResultFragment.this),
                            new c_2.a_2(Collections.singletonList(product.getAlgoliaObjectID())),
                            Collections.singletonList(productIndexPosition)
                    );
                }
            }
        });

        mProductAdapter.setProductImpressionCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int productIndexPosition) {
                // Impressions can fire after the fragment is detached. Without an activity nothing
                // is sent.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Here the screen-name prefix goes only into extraListId, not into listId.
                // Example: keyword "milk" gives listId "result_milk" and extraListId
                // "search_result_milk".
                String listId = String.format("result_%s", getKeyword(AlgoliaSearchResultFragment.this));
                String extraListId = StringUtils.getFirstNonEmptyString(product.getMabsid(), String.format("%s_%s", getGAScreenName(), listId));
                if (product.isForYouProduct && product.isPurchasedProduct) {
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57(product.getPurchasedSourceId())
                            .ping(activity);
                    KafkaUtils.pingSingleViewItemList(activity, product, productIndexPosition, product.getPurchasedSourceId(), extraListId, "");
                } else if (product.isForYouProduct) {
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .setCustomDimension57("recently_viewed_local")
                            .ping(activity);
                    KafkaUtils.pingSingleViewItemList(activity, product, productIndexPosition, "recently_viewed_local", extraListId, "");
                } else if (!TextUtils.isEmpty(product.getMabsid())) {
                    GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, extraListId)
                            .addProduct(product, productIndexPosition)
                            .overrideBrand("")
                            .overrideName("")
                            .ping(activity);
                    KafkaUtils.pingSingleViewItemList(activity, product, productIndexPosition, "", StringUtils.join("_", "keyword_search_result", getKeyword(AlgoliaSearchResultFragment.this)), "");
                } else {
                    // Ordinary products go through addProductImpression rather than a direct ping,
                    // so their impressions are handled by the fragment's own impression path.
                    addProductImpression(AlgoliaSearchResultFragment.this, extraListId, product, productIndexPosition);
                    KafkaUtils.pingSingleViewItemList(activity, product, productIndexPosition, "", extraListId, "");
                }
            }
        });
        // Runs after the callbacks above are set. Anything it sets on the adapter with the same
        // setter replaces what was set here.
        AlgoliaSearchResultFragmentExtKt.initAdapterCallback(getFragmentActivity(), mProductAdapter);
        // The shared thumbnail video cache is used only when the application is an HKTVmall
        // instance.
        if(getActivity() != null && getActivity().getApplication() instanceof HKTVmall){
            mProductAdapter.setThumbnailVideoCache(((HKTVmall) getActivity().getApplication()).getSkuThumbnailVideoCache());
        }
        mProductAdapter.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {
            @Override
            public void OnThumbnailVideoEnded(n1_2 viewPlayer) {
                // When looping is on, the video restarts from time zero after a delay. The delay
                // is given in seconds and converted to milliseconds; for example, a value of 3
                // waits 3000 ms.
                if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
                    mProductRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPlayer.O(0L);
                            viewPlayer.f();
                        }
                    }, HKTVmallHostConfig.SEARCH_RESULT_THUMBNAIL_VIDEO_INTERVAL_SECOND * 1000);
                }
            }
        });

        mProductAdapter.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {
            @Override
            public void onLeaderboardBannerClick(String keyword, String imageUrl) {
                GTMUtils.gaEventBuilder(StringUtils.join("_", "search_result", "top_sku_label"))
                        .setCategoryId("search_result")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(StringUtils.join("|", keyword, imageUrl), "NA")
                        )
                        .ping(getActivity());
            }

            @Override
            public void onStoreClick(String storeName) {

                GTMUtils.gaEventBuilder(StringUtils.join("_", "search_result", "store"))
                        .setCategoryId("search_result")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(storeName,"NA")
                        )
                        .ping(getActivity());
            }
        });
        mProductAdapter.setOnEverutsClickListener(type -> this.onEverutsPlaceholderClick(type));

        // The adapter is attached only after all its callbacks and its header are set, so the
        // first bind already has them.
        mProductRv.setAdapter(mProductAdapter);

        // The hot featured search runs only when the feature is on and the banner position and
        // dedup count are not negative. The maximum SKU count must be above 3, and the user must
        // be in the configured customer group. The search starts at page 0 with the current
        // keyword.
        if(OCCSystemConfig.MABS_HOT_FEATURED_LIST_ENABLE && HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_POSITION > -1
                && HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_DEDUP_SKU_NUMBER > -1 && HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_MAX_SKU_NUMBER > 3
                && TokenUtils.OCCTokenPackage.isUserInConfigCustomerGroup(HKTVmallHostConfig.MABS_HOT_FEATURED_LIST_BANNER_CUSTOMER_GROUP))
            mabsHotFeaturedSearch(0, mKeyword, null, null);
        // The shops search needs shops enabled and a banner position of at least 1. The same KWS
        // switch as the main search picks which backend is used.
        if(OCCSystemConfig.SHOPS_ENABLED && HKTVmallHostConfig.LITTLEMALL_BANNER_POSITION > 0) {
            if(HKTVLibHostConfig.isKWSEnable())
                shopSearchKWS(0, mKeyword, null);
            else
                shopsSearch(0, mKeyword, null);
        }

        ZoneUtils.setLastSeenToDefault();

        // The screen view name falls back to "NA" when the query string is empty. Example:
        // "search_NA".
        GTMUtils.screenViewEventBuilder(String.format("%s_%s", getGAScreenName(), StringUtils.getFirstNonEmptyString(getQueryParamsString(), "NA"))).ping(getActivity());

        return v;

    }

    private HeaderBreadcrumb mHeader = new HeaderBreadcrumb();



    /**
     * Pairs a zone ID with its name so ZoneUtils can sort the zones by ID.
     */
    private class AlgoliaZoneData implements ZoneUtils.BaseZone{

        int zoneID;
        String zoneName;

        public AlgoliaZoneData(int zoneID, String zoneName){
            this.zoneID = zoneID;
            this.zoneName = zoneName;
        }

        @Override
        public int getBaseZoneID() {
            return zoneID;
        }

        public String getZoneName() {
            return zoneName;
        }
    }

}
