/*
 * Shows a product page: a header with hot categories, a banner and six top products, above a
 * three-column waterfall of products. onViewCreated wires the views, adapter, grid and scroll
 * listener, and onCreateDelayed reads the repository's display map and then fetches page
 * components; success and failure both end in determineTopSixProducts. Products get their briefs
 * in batches of 50 by index range. currentIdx, endIdx, isLoading and allDataLoaded are shared by
 * the top-six pass, scroll-driven paging and category switches. Scrolling also hides or shows the
 * app menu bar, shows a sticky copy of the category bar and count, and gathers waterfall view
 * pings that are sent when scrolling stops.
 */
package com.talterio.android.hktvmall.ui.fragments.pppStreet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetPageComponentCaller;
import com.talterio.android.hktvlib.bg.caller.recommendation.GetProductBriefsCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceHotCategory;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceProduct;
import com.talterio.android.hktvlib.bg.objects.personalPrice.PersonalPriceVO;
import com.talterio.android.hktvlib.bg.parser.occ.GetPageComponentParser;
import com.talterio.android.hktvlib.bg.parser.recommendations.GetProductBriefsParser;
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.bg.repository.personalPrice.PersonalPriceRepository;
import com.talterio.android.hktvmall.main.HKTVmallEvent;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.main.HKTVmallPreference;
import com.talterio.android.hktvmall.ui.adapters.PersonalPriceStreetAdapter;
import com.talterio.android.hktvmall.ui.fragmentcontainers.ContentContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.ContentMenuBar;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.PPPHeader;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.PPPStreetSections;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street.PPPHotCategoryViewHorizontal;
import com.talterio.android.hktvmall.ui.views.hktv.personalPrice.street.PPPProductCountsView;
import com.talterio.android.hktvmall.ui.views.hktv.recyclerview.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Acts as its own HKTVCaller callback, so the page component caller reports back through onSuccess
 * and onFailure below.
 */
public class PersonalPriceStreetFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    /**
     * Also used as the screen name in the screen-view ping in onViewCreated.
     */
    @Override
    public String getGAScreenName() {
        return "exclusiveprice";
    }

    /**
     * Measured height of the sticky category bar in pixels. It stays 0 until
     * findStickyHeaderHeight reads it, and checkShouldTriggerStickyHeader does nothing while it is
     * 0.
     */
    private int stickyHeaderHeight;
    /**
     * Distance that scroll accumulated in one direction must pass before toggleMenuBarDisplay
     * closes or opens the menu bar.
     */
    private final int SCROLL_THRESHOLD = ScreenUtils.pxToDp(20);
    /**
     * Scroll accumulated since the last menu bar toggle or since scrolling last went idle; both
     * reset it to 0.
     */
    private int totalDy = 0;
    /**
     * Whether the menu bar is open as far as this fragment knows; toggleMenuBarDisplay only counts
     * scroll that would flip it.
     */
    private boolean controlsVisible = true;

    /**
     * Repository display map. Its insertion order matters because initData skips the first entry,
     * and its "all" key supplies the full product list.
     */
    private LinkedHashMap<String, PersonalPriceHotCategory> mDisplayMap;
    private PersonalPriceStreetAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Grid columns; product cells take one column each and every other view type spans all three.
     */
    private final int SPAN_COUNT = 3;
    /**
     * Given to the spacing decoration; onScrolled likewise subtracts one from adapter positions to
     * get waterfall indexes.
     */
    private final int HEADER_OFFSET = 1;

    /**
     * Products of the "all" entry; extractTopSixFromAllProducts reorders it so the top six sit at
     * its end.
     */
    private List<PersonalPriceProduct> allProductList;
    /**
     * List that paging batches index into with currentIdx and endIdx; either allProductList or the
     * selected category's products.
     */
    private List<PersonalPriceProduct> pagingProductList = new ArrayList<>();
    /**
     * Products shown in the waterfall, in display order; the indexes gathered in onScrolled point
     * into it for view pings. Replaced on each category switch.
     */
    private List<PersonalPriceProduct> waterfallDisplayList = new ArrayList<>();
    /**
     * Start index of the next batch in whichever list is being fetched; -1 until initData sets it
     * to 0.
     */
    private int currentIdx = -1;
    /**
     * True while a briefs fetch is in flight; keeps onScrolled from starting another.
     */
    private boolean isLoading = false;
    /**
     * Set once the current list has no more batches; reset by updateProductList.
     */
    private boolean allDataLoaded = false;
    /**
     * Exclusive end of the batch being fetched; onScrolled compares it with the last visible
     * adapter position to decide when to start the next batch.
     */
    private int endIdx = -1;

    /**
     * Hot category position last selected, or -1 for none; tapping the same position again clears
     * the selection back to all products.
     */
    private int previousSelectPosition = -1;
    /**
     * Set by the header's category listener to the newly selected position, or -1 on a deselect.
     */
    private int rememberHotCatPos = -1;

    /**
     * Waterfall indexes already sent in a view-item-list ping, so each index is sent once; cleared
     * only when the selection returns to all products.
     */
    private Set<Integer> pingedWaterfallPosition = new LinkedHashSet<>();
    /**
     * Waterfall indexes seen while scrolling since the last idle state; sent and replaced when
     * scrolling stops.
     */
    private Set<Integer> tempViewedWaterfallSkuPosition = new LinkedHashSet<>();
    /**
     * Last-visible adapter positions that already started a paging fetch, so the same position
     * never starts a second one.
     */
    private Set<Integer> loadedAnchor = new HashSet<>();

    private PPPStreetSections pppSections;
    /**
     * Categories after the map's first entry that have an image, a name and at least one product;
     * hot category positions index into this list.
     */
    private List<PersonalPriceHotCategory> categoryList;

    private Bundle mBundle;
    private GetPageComponentCaller mGetPageComponentCaller;
    private GetPageComponentParser mGetPageComponentParser;

    /**
     * Products with briefs gathered during the top-six pass; its first six become the header's top
     * six.
     */
    private List<PersonalPriceProduct> validProductList = new ArrayList<>();
    private List<PersonalPriceProduct> topSixProductList = new ArrayList<>();
    /**
     * Entries of validProductList after the first six, which become the first items of the
     * waterfall.
     */
    private List<PersonalPriceProduct> normalProductList = new ArrayList<>();

    /**
     * Category code of the selected hot category, or null for all products; it ends the waterfall
     * item_list_id and is passed to the adapter on a reset fetch.
     */
    private String mWaterfallSelectedCat;

    RecyclerView rvMain;
    LinearLayout llStickyHeader;
    PPPHotCategoryViewHorizontal horizontalHotCat;
    PPPProductCountsView totalProducts;

    public PersonalPriceStreetFragment() {
        super();
    }

    /**
     * Only inflates the layout; the views are looked up in onViewCreated. The progress bar stays
     * on until updateUIReadyForDisplay, or an empty paging list, turns it off.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ppp_street, container, false);

        setContentMenu();

        setProgressBar(true);

        return rootView;
    }

    /**
     * initData must run before setupApi, because the page component callbacks lead to
     * determineTopSixProducts, which reads the allProductList and pppSections that initData
     * builds.
     */
    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();

        initData();
        setupApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the views, creates the adapter with its two listeners, and sets up the grid and the
     * scroll listener that drives paging, the sticky header, the menu bar and view pings.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        KafkaUtils.pingScreenView(this.getContext(), getGAScreenName());
        HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.APP_HIDE_EXPRESS_ENTRANCE);

        // Save local timestamp that just open PPP
        if (ServerTimeUtils.getServerTimestamp() != -1) {
            // Stored only when the server timestamp is known, that is, not -1.
            HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_PERSONAL_PRICE_LAST_OPEN_TIMESTAMP,
                    ServerTimeUtils.getCurrentTimestamp());
        }

        rvMain = (RecyclerView) view.findViewById(R.id.rvMain);
        llStickyHeader = (LinearLayout) view.findViewById(R.id.llStickyHeader);
        horizontalHotCat = (PPPHotCategoryViewHorizontal) view.findViewById(R.id.horizontalHotCat);
        totalProducts = (PPPProductCountsView) view.findViewById(R.id.totalProducts);

        // Listener for the sticky category bar; unlike the header's listener below, it sends no
        // select-promotion ping.
        horizontalHotCat.setListener(new PersonalPriceStreetListener() {
            @Override
            public void onHotCatItemClick(int position) {
                // -1 means deselect: tapping the position that is already selected clears the
                // selection.
                int hotCatActualPosition = -1;

                if (previousSelectPosition != position) {
                    hotCatActualPosition = position;
                }

                if (mLayoutManager != null) {
                    // Scrolls so that adapter position 1 sits stickyHeaderHeight below the top,
                    // just under the sticky bar.
                    mLayoutManager.scrollToPositionWithOffset(1, stickyHeaderHeight);
                }

                final int hotCatPosition = hotCatActualPosition;
                if (rvMain != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // updateProductCountSection and updateProductList compare position
                            // with previousSelectPosition to detect a second tap, so
                            // previousSelectPosition is assigned only after them. They get
                            // position, not hotCatPosition, so the deselect case is still seen.
                            rvMain.post(() -> {
                                updateHorizontalHotCat(hotCatPosition);
                                updateVerticalHotCat(hotCatPosition);
                                // Update counts for both locations
                                updateProductCountSection(getHotCatProductCount(position));
                                updateProductList(position);

                                previousSelectPosition = hotCatPosition;
                            });
                        }
                    });
                }
            }

            @Override
            public void onViewAll() {

            }
        });

        // Header listener; on a new selection it also sends a select-promotion ping for the
        // category.
        mAdapter = new PersonalPriceStreetAdapter(this.getContext(), new PersonalPriceStreetListener() {
            @Override
            public void onHotCatItemClick(int position) {
                int hotCatActualPosition = -1;

                if (previousSelectPosition != position) {
                    pingHotCatSelectPromotion(position);

                    hotCatActualPosition = position;
                }

                rememberHotCatPos = hotCatActualPosition;

                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(1, stickyHeaderHeight);
                }

                final int hotCatPosition = hotCatActualPosition;
                if (rvMain != null) {
                    rvMain.post(() -> {
                        updateHorizontalHotCat(hotCatPosition);
                        updateVerticalHotCat(hotCatPosition);
                        // Update counts for both locations
                        updateProductCountSection(getHotCatProductCount(position));
                        updateProductList(position);

                        previousSelectPosition = hotCatPosition;
                    });
                }
            }

            // Pings view promotion for categories from index 8 on, the ones past the eight pinged
            // by updateUIReadyForDisplay. Their indexes restart at 0 within the sublist. Example:
            // 11 categories send categories 8, 9 and 10 as items 0, 1 and 2.
            @Override
            public void onViewAll() {
                if (pppSections != null && pppSections.getPppHeader() != null
                        && pppSections.getPppHeader().getHotCategoryList() != null) {
                    List<PersonalPriceHotCategory> hotCategoryList = pppSections.getPppHeader().getHotCategoryList();
                    if (hotCategoryList.size() > 8) {
                        List<PersonalPriceHotCategory> tilesList = hotCategoryList.subList(8, hotCategoryList.size());
                        List<ItemsItem> viewPromotionList = new ArrayList<>();
                        for (int i = 0; i < tilesList.size(); i++) {
                            PersonalPriceHotCategory category = tilesList.get(i);
                            if (category != null) {
                                ItemsItem item = KafkaUtils.getItemForPromotion(String.format("%s | %s",
                                                StringUtils.getFirstNonEmptyString(category.getName(), "NA"),
                                                StringUtils.getFirstNonEmptyString(category.getCatCode(), "undefined_AA")),
                                        i,
                                        "mabs_false",
                                        "NA");

                                viewPromotionList.add(item);
                            }
                        }

                        KafkaUtils.pingViewPromotion(PersonalPriceStreetFragment.this.getContext(), "hot_category",
                                "exclusiveprice", viewPromotionList);
                    }
                }
            }
        }, new PersonalPriceProductClickListener() {
            @Override
            public void onProductClick(OCCProduct product) {
                LogUtils.d("9556PPP",
                        String.format("product.pcc -> %s", product.getPrimaryCatCode()));
                DefaultShowProductHandlerExtKt.openPdpBySkuNoStock(product, getFragmentActivity(), true);
            }

            @Override
            public void onAddToCartClick() {
            }
        });

        mLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Example: products fill rows of three cells, while the header and any other row take the
        // whole width.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter.getItemViewType(position) == PersonalPriceStreetAdapter.VIEW_TYPE_PRODUCT) {
                    return 1; // Single grid cell
                }
                return SPAN_COUNT;
            }
        });

        rvMain.setLayoutManager(mLayoutManager);
        rvMain.setAdapter(mAdapter);

        int spacing = (int) getResources().getDimension(R.dimen.ppp_street_recycler_item_padding);
        // The spacing uses the same padding dimension that getTriggerHeaderY adds to the sticky
        // trigger line.
        rvMain.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, spacing, HEADER_OFFSET));
        rvMain.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, resets the menu bar's scroll total and sends one
                // view-item-list ping for the waterfall products seen since the last stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    totalDy = 0;

                    if (tempViewedWaterfallSkuPosition != null
                            && pingedWaterfallPosition != null
                            && waterfallDisplayList != null) {
                        List<OCCProduct> waterfallProductList = new ArrayList<>();
                        for (int waterfallRealPos : tempViewedWaterfallSkuPosition) {
                            // Skips indexes past the end of waterfallDisplayList, which a category
                            // switch may have replaced, and indexes already pinged.
                            if (waterfallRealPos >= 0 && waterfallRealPos < waterfallDisplayList.size() &&
                                    !pingedWaterfallPosition.contains(waterfallRealPos) &&
                                    waterfallDisplayList.get(waterfallRealPos) != null) {
                                waterfallProductList.add(waterfallDisplayList.get(waterfallRealPos).getProductBrief());
                                pingedWaterfallPosition.add(waterfallRealPos);
                            }
                        }
                        if (!waterfallProductList.isEmpty()) {
                            // Example: with category code C selected the id is
                            // exclusiveprice_sku_waterfall_C; with no category it ends in NA.
                            String item_list_id = String.join("_", "exclusiveprice", "sku_waterfall", !StringUtils.isNullOrEmpty(mWaterfallSelectedCat) ? mWaterfallSelectedCat : "NA");
                            KafkaUtils.pingViewItemList(
                                    PersonalPriceStreetFragment.this.getContext(),
                                    waterfallProductList,
                                    0,
                                    true,
                                    "",
                                    "sku_waterfall",
                                    "",
                                    "exclusive_price",
                                    item_list_id,
                                    true,
                                    null);
                        }
                        // Clear waterfall positions list after fail or pinged
                        tempViewedWaterfallSkuPosition = new LinkedHashSet<>();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Leaves one item of slack when comparing the last visible position with the
                // paging anchor.
                byte CHECK_RANGE = 1;
                if (mLayoutManager != null) {
                    int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

                    // Example: with endIdx 100 the next batch starts once the last visible
                    // position reaches 76, since 76 - 1 >= 75.
                    boolean reachedAnchor = lastVisibleItem - CHECK_RANGE >= endIdx - 25;
                    boolean anchorNotReached = loadedAnchor != null && !loadedAnchor.contains(lastVisibleItem);

                    if (reachedAnchor && !isLoading && !allDataLoaded && anchorNotReached) {
                        loadedAnchor.add(lastVisibleItem);
                        fetchNextPagingProductBatch(false);
                    }

                    if (rvMain != null) {
                        // Collects waterfall indexes of the visible product holders. Adapter
                        // position i maps to index i - 1, so position 5 is index 4.
                        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                            if (rvMain.findViewHolderForAdapterPosition(i) instanceof PersonalPriceStreetAdapter.UnlimitedProductsViewHolder) {
                                if (tempViewedWaterfallSkuPosition != null) {
                                    int realPos = i - 1;
                                    if (realPos >= 0) {
                                        tempViewedWaterfallSkuPosition.add(realPos);
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs on every scroll event, after paging and view tracking, whatever the
                // direction.
                checkShouldTriggerStickyHeader();
                toggleMenuBarDisplay(dy);
            }
        });
    }

    /**
     * Closes the menu bar after enough downward scroll and reopens it after enough upward scroll.
     * Moves under 2 are ignored, and scroll toward the state already shown is not counted, so
     * totalDy only builds toward a toggle. Example with a threshold of 20: downward steps of 8, 8
     * and 8 reach 24 and close the bar; upward steps must then total more than 20 before it opens.
     */
    private void toggleMenuBarDisplay(int dy) {
        if (Math.abs(dy) < 2) return;

        if (dy > 0) {    // Scroll Down
            if (controlsVisible) {
                totalDy += dy;

                if (totalDy > SCROLL_THRESHOLD) {
                    ContainerUtils.S_MENUBAR_CONTAINER.close();
                    controlsVisible = false;
                    totalDy = 0;
                }
            }
        } else if (dy < 0) {    // Scroll Up
            if (!controlsVisible) {
                totalDy += dy;

                if (Math.abs(totalDy) > SCROLL_THRESHOLD) {
                    ContainerUtils.S_MENUBAR_CONTAINER.open();
                    controlsVisible = true;
                    totalDy = 0;
                }
            }
        }
    }

    /**
     * Restores this page's menu bar mode and handlers when it becomes the top fragment again;
     * onWillShow does the same.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        setContentMenu();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds pppSections' header from the repository map: the filtered category list, plus the
     * product count of the "all" entry, or 0 if that entry is missing. Also sets currentIdx to 0
     * for the top-six pass.
     */
    private void initData() {
        int totalProductCount = 0;
        currentIdx = 0;
        mDisplayMap = PersonalPriceRepository.getInstance().getProductMapForDisplay();

        pppSections = new PPPStreetSections();
        PPPHeader pppSection = new PPPHeader();

        // Skip the first entry and keep only categories with an image, a name and products
        categoryList = mDisplayMap.entrySet().stream().skip(1)
                .filter(entry -> entry != null &&
                        entry.getValue() != null &&
                        !StringUtils.isNullOrEmpty(entry.getValue().getImage()) &&
                        !StringUtils.isNullOrEmpty(entry.getValue().getName()) &&
                        entry.getValue().getProducts() != null &&
                        !entry.getValue().getProducts().isEmpty())
                .map(Map.Entry::getValue).collect(Collectors.toList());

        // Without an "all" entry allProductList stays null, and determineTopSixProducts treats
        // that as an empty list.
        PersonalPriceHotCategory pppAllSection = mDisplayMap.get("all");
        if (pppAllSection != null) {
            allProductList = pppAllSection.getProducts();
            totalProductCount = pppAllSection.getProducts().size();
        }

        pppSection.setHotCategoryList(categoryList);
        pppSection.setProductCount(totalProductCount);
        pppSections.setPppHeader(pppSection);
    }

    /**
     * Fetches page components for the "exclusiveprice" page. The caller's success runs parseAll on
     * the shared bundle, and the parser's callback then updates the header. Every outcome ends in
     * determineTopSixProducts, so products load even without a banner.
     */
    private void setupApi() {
        mBundle = new Bundle();
        mGetPageComponentCaller = new GetPageComponentCaller(mBundle);
        mGetPageComponentCaller.setCallerCallback(this);

        mGetPageComponentParser = new GetPageComponentParser();
        mGetPageComponentParser.setCallback(new GetPageComponentParser.Callback() {
            @Override
            public void onFailure(Exception e) {
                determineTopSixProducts();
            }

            @Override
            public void onSuccess(PageComponents.Data data) {
                if (data != null && data.getComponents() != null && !data.getComponents().isEmpty() &&
                        pppSections != null && pppSections.getPppHeader() != null) {
                    // Uses only the first hero banner component that has banner data; the break
                    // stops at it.
                    for (PageComponents.Components component : data.getComponents()) {
                        if (component == null ||
                                component.getType() != PageComponents.Type.HERO_BANNER ||
                                component.getData() == null ||
                                component.getData().getBanner() == null) {
                            continue;
                        }

                        // Override banner image url
                        String bannerUrl = component.getData().getBanner().getUrl();
                        pppSections.getPppHeader().setBannerUrl(bannerUrl);

                        // Override banner bg color
                        if (component.getBgColor() != null && !StringUtils.isNullOrEmpty(component.getBgColor().main)) {
                            String mainBgColor = component.getBgColor().main;
                            pppSections.getPppHeader().setTopSixBgColor(ColorUtils.formatColorCode(mainBgColor, -1));
                        }
                        break;
                    }
                }
                determineTopSixProducts();
            }
        });

        mGetPageComponentCaller.fetch("exclusiveprice", 0, HKTVmallHostConfig.FETCH_PAGE_COMPONENT_SIZE);
    }

    /**
     * A caller failure skips parsing and goes straight to loading products.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception e) {
        if (caller == mGetPageComponentCaller) {
            determineTopSixProducts();
        }
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        if (caller == mGetPageComponentCaller) {
            // The response is read from mBundle, the same bundle given to the caller in setupApi.
            mGetPageComponentParser.parseAll(mBundle);
        }
    }

    /**
     * Fetches briefs for allProductList in batches of 50 until more than six valid products are
     * collected, calling itself again after any batch that is empty, fails or leaves six or fewer.
     * Then the first six go to the header, the rest start the waterfall, and paging continues over
     * the reordered allProductList. Example: with 120 products, a first batch 0 to 50 yields 40
     * valid ones; the first six of those are the top six, currentIdx becomes 44, and 34 products
     * fill the waterfall.
     */
    private void determineTopSixProducts() {
        if (allProductList == null || allProductList.isEmpty()) {
            allDataLoaded = true;
            onProductListEmpty();
            updateUIReadyForDisplay(); // Still show UI even if no header
            return;
        }

        // Every batch has been fetched without passing six valid products. Whatever was found,
        // possibly fewer than six, becomes the top six and is also shown as the item list.
        if (currentIdx >= allProductList.size()) {
            allDataLoaded = true;
            setTopSixHeaderData(topSixProductList);
            updateUIReadyForDisplay(); // Initial UI display
            if (mAdapter != null) {
                mAdapter.setLoading(false);
                mAdapter.updateItemList(topSixProductList);
            }

            extractTopSixFromAllProducts();

            if (pppSections != null && pppSections.getProductList().isEmpty()) {
                onProductListEmpty();
                updateProductCountSection(0);
            }
        } else {
            isLoading = true;
            int batchSize = 50;
            // Example: currentIdx 50 with 120 products gives endIdx 100; currentIdx 100 gives 120.
            endIdx = Math.min(currentIdx + batchSize, allProductList.size());

            PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(
                    new GetProductBriefsCaller(new Bundle()),
                    new GetProductBriefsParser(),
                    new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                        @Override
                        public void onSuccess(PersonalPriceVO productList) {
                            // Moves past the batch whatever it returned, so an empty batch is
                            // skipped rather than fetched again.
                            currentIdx = endIdx;
                            isLoading = false;

                            if (validProductList == null || productList == null || productList.getDisplayList() == null
                                    || productList.getDisplayList().isEmpty()) {
                                determineTopSixProducts();
                                return;
                            }

                            validProductList.addAll(productList.getDisplayList());
                            // Takes up to six entries from the start of validProductList, limited
                            // by its size.
                            topSixProductList = new ArrayList<>(validProductList.subList(0, Math.min(6, validProductList.size())));

                            if (validProductList.size() <= 6) {
                                // Need to fetch more
                                determineTopSixProducts();
                                return;
                            }

                            extractTopSixFromAllProducts();
                            // The removed products all lay before currentIdx, so the rest shifted
                            // down by that many places.
                            currentIdx -= topSixProductList.size();
                            endIdx = currentIdx;

                            setTopSixHeaderData(topSixProductList);

                            updateUIReadyForDisplay(); // Initial UI display

                            // Paging goes on over the same list the top-six pass used, starting
                            // from the adjusted currentIdx.
                            pagingProductList = allProductList;
                            // This grid will exclude top six product
                            normalProductList = validProductList.subList(6, validProductList.size());

                            if (waterfallDisplayList != null) {
                                waterfallDisplayList.addAll(normalProductList);
                            }

                            if (mAdapter != null) {
                                mAdapter.setLoading(false);
                                mAdapter.updateItemList(normalProductList);
                            }

                            if (normalProductList != null && normalProductList.size() < 25) {
                                // Figured out available products are less than threshold -> need trigger next batch
                                fetchNextPagingProductBatch(false);
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            // A failed batch is skipped, not fetched again.
                            currentIdx = endIdx;
                            isLoading = false;

                            determineTopSixProducts();
                        }
                    },
                    allProductList,
                    currentIdx,
                    endIdx
            );
        }
    }

    /**
     * Moves the top six to the end of allProductList: drops every product whose id matches one of
     * them, then appends the six. Example: A to J with top six B, D, E, F, G, H becomes A, C, I,
     * J, B, D, E, F, G, H. Duplicates of a top-six id are all dropped, and only the top-six copy
     * is appended.
     */
    private void extractTopSixFromAllProducts() {
        if (topSixProductList != null) {
            Set<?> topSixIdSet = topSixProductList.stream()
                    .map(PersonalPriceProduct::getProductId)
                    .collect(Collectors.toSet());

            // Keep only the products that are not in the top six
            allProductList = allProductList.stream()
                    .filter(product -> !topSixIdSet.contains(product.getProductId()))
                    .collect(Collectors.toList());
        }

        // Restore top six into allProductList
        allProductList.addAll(topSixProductList);
    }

    /**
     * Fetches briefs for the next batch of up to 50 from pagingProductList. With reset true the
     * results replace the adapter's items and set the waterfall category; otherwise they are
     * appended. An empty or failed batch goes straight on to the next batch with reset false,
     * which appends, and updateProductList has already cleared the adapter before any reset fetch.
     * Reaching the end of the list marks all data loaded.
     */
    private void fetchNextPagingProductBatch(boolean reset) {
        if (pagingProductList == null || pagingProductList.isEmpty()) {
            setProgressBar(false);
            allDataLoaded = true;
            onProductListEmpty();
            return;
        }

        if (currentIdx >= pagingProductList.size()) {
            allDataLoaded = true;
            onAllProductsLoaded();
        } else {
            isLoading = true;
            int batchSize = 50;
            endIdx = Math.min(currentIdx + batchSize, pagingProductList.size());

            PersonalPriceRepository.getInstance().fetchPersonalPriceProductBrief(
                    new GetProductBriefsCaller(new Bundle()),
                    new GetProductBriefsParser(),
                    new PersonalPriceRepository.PersonalPriceExtraInfoCallback() {
                        @Override
                        public void onSuccess(PersonalPriceVO productList) {
                            currentIdx = endIdx;
                            isLoading = false;

                            if (productList == null || productList.getDisplayList() == null || productList.getDisplayList().isEmpty()) {
                                fetchNextPagingProductBatch(false);
                                return;
                            }

                            if (mAdapter != null) {
                                mAdapter.setLoading(false);
                                if (reset) {
                                    mAdapter.updateCurrentWaterfallCat(mWaterfallSelectedCat);
                                    mAdapter.updateItemList(productList.getDisplayList());
                                } else {
                                    mAdapter.appendProductList(productList.getDisplayList());
                                }

                                // waterfallDisplayList grows only when the adapter exists, so it
                                // grows along with the adapter's items.
                                if (waterfallDisplayList != null) {
                                    waterfallDisplayList.addAll(productList.getDisplayList());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            currentIdx = endIdx;
                            isLoading = false;

                            fetchNextPagingProductBatch(false);
                        }
                    },
                    pagingProductList,
                    currentIdx,
                    endIdx
            );
        }
    }

    // Check RecyclerView scroll position and show or hide the sticky header accordingly
    private void checkShouldTriggerStickyHeader() {
        // Adapter position 1 is the row the sticky bar stands in for. While it is not bound, or
        // the bar has not been measured yet, the bar's visibility is left as it is.
        RecyclerView.ViewHolder
                holder = rvMain.findViewHolderForAdapterPosition(1);

        if (stickyHeaderHeight == 0 || holder == null) {
            return;
        }

        // Get the trigger line position and top position of the RecyclerView header
        int recyclerViewHeaderTop = getTriggerHeaderY();
        View headerView = holder.itemView;
        int[] location = new int[2];
        headerView.getLocationOnScreen(location);

        int headerActualTop = location[1];

        // Shows the sticky bar once position 1's top on screen reaches the trigger line or goes
        // above it. INVISIBLE rather than GONE keeps the bar's space in the layout.
        if (recyclerViewHeaderTop >= headerActualTop) {
            if (llStickyHeader.getVisibility() != View.VISIBLE) {
                llStickyHeader.setVisibility(View.VISIBLE);
            }
        } else {
            if (llStickyHeader.getVisibility() != View.INVISIBLE) {
                llStickyHeader.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the platform's status_bar_height dimension by name; returns 0 if the resource is not
     * found.
     */
    @SuppressLint("InternalInsetResource")
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Screen y of the line just below the status bar, menu bar, sticky bar and one item padding.
     * Example: status bar 60, menu bar 140, sticky bar 200 and padding 10 give 410.
     */
    private int getTriggerHeaderY() {
        int statusBarHeight = getStatusBarHeight(getContext());
        int headerHeight = (int) getResources().getDimension(R.dimen.element_contentmenu_menubar_height);
        int spacing = (int) getResources().getDimension(R.dimen.ppp_street_recycler_item_padding);

        return headerHeight + statusBarHeight + stickyHeaderHeight + spacing;
    }

    /**
     * Fills the sticky bar with the categories and the total count so it takes its real height. It
     * reads that height in a post, then in a second post hands it and the list height to the
     * adapter and redraws all items.
     */
    private void findStickyHeaderHeight() {
        horizontalHotCat.setHotCategoryList(pppSections.getPppHeader().getHotCategoryList());
        totalProducts.updateView(pppSections.getPppHeader().getProductCount());
        llStickyHeader.post(() -> {
            stickyHeaderHeight = llStickyHeader.getHeight();
            rvMain.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setStickyHeaderHeight(stickyHeaderHeight);
                    mAdapter.setRecyclerViewHeight(rvMain.getHeight());
                    mAdapter.notifyDataSetChanged();
                }
            });
        });
    }

    /**
     * Shows the empty state and a count of 0 only if the sections hold no products once paging is
     * done.
     */
    private void onAllProductsLoaded() {
        if (pppSections != null) {
            if (pppSections.getProductList().isEmpty()) {
                onProductListEmpty();

                updateProductCountSection(0);
            }
        }
    }

    private void onProductListEmpty() {
        if (mAdapter != null) {
            mAdapter.displayEmptyUI();
        }
    }

    /**
     * Sends a select-promotion ping for the category at position; positions outside 1 to size
     * minus one send nothing.
     */
    private void pingHotCatSelectPromotion(int position) {
        if (categoryList != null && position > 0 && position < categoryList.size()) {
            PersonalPriceHotCategory category = categoryList.get(position);
            if (category != null) {
                KafkaUtils.pingSelectPromotion(this.getContext(), "hot_category", "exclusiveprice",
                        KafkaUtils.getItemsForSingleItemPromotion(String.format("%s | %s",
                                        StringUtils.getFirstNonEmptyString(category.getName(), "NA"),
                                        StringUtils.getFirstNonEmptyString(category.getCatCode(), "NA")),
                                1,
                                "",
                                ""));
            }
        }
    }

    /**
     * Sets the shared menu bar's mode and default handlers for this page on the UI thread. Does
     * nothing if the activity, content container or menu bar is missing.
     */
    private void setContentMenu() {
        Activity activity = getFragmentActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            ContentContainer contentContainer = ContainerUtils.S_CONTENT_CONTAINER;
            if (contentContainer == null) {
                return;
            }

            ContentMenuBar contentMenuBar = contentContainer.getContentMenuBar();

            if (contentMenuBar == null) {
                return;
            }

            // The activity is read again inside the runnable, which may run later than the check
            // above.
            FragmentActivity context = getFragmentActivity();
            if (context == null) {
                return;
            }

            contentMenuBar.switchMode(106, 224);

            contentMenuBar.setDefaultActionHandlers(
                    new DefaultBackHandler(context),
                    new DefaultHomeHandler(context),
                    new DefaultCategoryDirectoryHandler(context),
                    new DefaultShowStoreDirectoryHandler(context),
                    new DefaultShowSearchPanelHandler(context),
                    new DefaultLiveChatHandler(context)
            );
        });
    }

    /**
     * Hands pppSections to the adapter and pings view promotion for at most the first eight hot
     * categories, since onViewAll pings the rest. It then turns off the progress bar and measures
     * the sticky bar. The ping and the progress bar need the adapter; findStickyHeaderHeight runs
     * either way.
     */
    private void updateUIReadyForDisplay() {
        if (mAdapter != null) {
            mAdapter.updateSections(pppSections);

            // Submit ping view promotion kafka for hot category
            if (pppSections != null && pppSections.getPppHeader() != null
                    && pppSections.getPppHeader().getHotCategoryList() != null) {
                List<PersonalPriceHotCategory> hotCategoryList = pppSections.getPppHeader().getHotCategoryList();
                int size = Math.min(8, hotCategoryList.size());
                List<ItemsItem> viewPromotionList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    PersonalPriceHotCategory category = hotCategoryList.get(i);
                    if (category != null) {
                        viewPromotionList.add(KafkaUtils.getItemForPromotion(String.format("%s | %s",
                                        StringUtils.getFirstNonEmptyString(category.getName(), "NA"),
                                        StringUtils.getFirstNonEmptyString(category.getCatCode(), "NA")),
                                i,
                                "mabs_false",
                                "NA"));
                    }
                }

                KafkaUtils.pingViewPromotion(getContext(), "hot_category",
                        "exclusiveprice", viewPromotionList);
            }

            setProgressBar(false);
        }

        findStickyHeaderHeight();
    }

    /**
     * Leaves the header's top six unchanged when given null or empty input.
     */
    private void setTopSixHeaderData(List<PersonalPriceProduct> products) {
        if (pppSections == null || pppSections.getPppHeader() == null || products == null || products.isEmpty()) {
            return;
        }

        pppSections.getPppHeader().setTopSixProducts(products);
    }

    private void updateHorizontalHotCat(int position) {
        horizontalHotCat.updateSelectPosition(position);
    }

    /**
     * Updates the header holder directly only if position 0 is currently bound, and passes the
     * position to the adapter as well.
     */
    private void updateVerticalHotCat(int position) {
        RecyclerView.ViewHolder
                holder = rvMain.findViewHolderForAdapterPosition(0);
        if (holder instanceof PersonalPriceStreetAdapter.HeaderViewHolder) {
            ((PersonalPriceStreetAdapter.HeaderViewHolder) holder).updateHotCatViewPosition(position);
        }

        if (mAdapter != null) {
            mAdapter.updateHotCatSelectPosition(position);
        }
    }

    /**
     * Pushes the count to the three places that show it: the sticky bar, the bound header holder
     * at position 0, and the adapter.
     */
    private void updateProductCountSection(int count) {
        if (totalProducts != null) {
            totalProducts.updateView(count);
        }

        RecyclerView.ViewHolder
                holder = rvMain.findViewHolderForAdapterPosition(0);
        if (holder instanceof PersonalPriceStreetAdapter.HeaderViewHolder) {
            ((PersonalPriceStreetAdapter.HeaderViewHolder) holder).updateCountView(count);
        }

        if (mAdapter != null) {
            mAdapter.updateProductCount(count);
        }
    }


    /**
     * Restarts paging for the tapped category: clears the adapter, resets currentIdx,
     * allDataLoaded and waterfallDisplayList, then fetches the first batch with reset true. A
     * second tap on the selected position loads allProductList instead and clears the waterfall
     * category and ping history; choosing another category keeps the ping history. Must run before
     * previousSelectPosition is updated.
     */
    private void updateProductList(int position) {
        if (categoryList == null || categoryList.isEmpty()) {
            return;
        }

        isLoading = true;

        mAdapter.setLoading(true);
        mAdapter.clearProductList();

        currentIdx = 0;
        allDataLoaded = false;
        waterfallDisplayList = new ArrayList<>();
        List<PersonalPriceProduct> productList;
        if (previousSelectPosition == position) {
            productList = allProductList;
            mWaterfallSelectedCat = null;
            pingedWaterfallPosition = new LinkedHashSet<>();
        } else {
            if (position > categoryList.size()) {
                return;
            }

            PersonalPriceHotCategory hotCategory = categoryList.get(position);
            if (hotCategory == null) {
                return;
            }

            productList = hotCategory.getProducts();

            mWaterfallSelectedCat = hotCategory.getCatCode();
        }

        pagingProductList = productList;

        fetchNextPagingProductBatch(true);
    }

    /**
     * Count shown after a tap. A tap on the selected position (a deselect) gives the size of all
     * products; otherwise it is the size of that category's product list, or 0 when the list or
     * category is missing.
     */
    private int getHotCatProductCount(int position) {
        if (previousSelectPosition == position) {
            return allProductList != null ? allProductList.size() : 0;
        }

        if (categoryList == null || categoryList.isEmpty()) {
            return 0;
        }

        if (position > categoryList.size()) {
            return 0;
        }

        PersonalPriceHotCategory hotCategory = categoryList.get(position);
        if (hotCategory == null || hotCategory.getProducts() == null) {
            return 0;
        }

        return hotCategory.getProducts().size();
    }
}
