/*
 * Shows the products of one price tier of a perfect-partner promotion as a two-column grid, with a
 * tab strip in the list header for picking another tier. The tiers, the promotion code and an
 * optional tier to open first come from the fragment arguments. onCreateView builds the header,
 * one tab per tier, the adapter and its analytics callbacks. onCreateDelayed then creates the
 * search API and calls switchTab, which resets the list and requests page 0. Paging grows
 * mCurrentPage through the scroll listener, with mCalled as a one-request-at-a-time guard, and
 * responses land in updateData. After data loads and when scrolling stops, the visible thumbnail
 * videos start playing and the collected impression events are sent.
 */
package com.talterio.android.hktvmall.ui.fragments.promotion;

import app.binding.FragmentPerfectPartnerSonContentBinding;
import app.binding.PerfectPartnerSonHeaderBinding;
import app.binding.PerfectPartnerSonTabBinding;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.product.ProductListItemView;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * Relies on the base fragment calling onCreateActivity, onCreateView and onCreateDelayed.
 * switchTab touches mSonListHeader without a null check, so the header from onCreateView must
 * exist before onCreateDelayed runs.
 */
public class PerfectPartnerSonFragment extends HKTVInternetFragment {
    private static final String TAG = PerfectPartnerSonFragment.class.getSimpleName();
    private static final String GA_SCREEN_NAME = "redemption";
    //grid layout span count
    private static final int SPAN_COUNT = 2;
    /**
     * Number of products asked for per search page. It is sent with the zero-based mCurrentPage on
     * every request.
     */
    private static final int SEARCH_RESULT_PAGESIZE = 24;

    /**
     * Argument key for a Parcelable array of PerfectPartnerPromotion.Category. Only elements of
     * that type are kept when the arguments are read.
     */
    public static final String BUNDLE_KEY_SON_CATEGORIES = "PerfectPartnerSonFragment.SON_CATEGORIES";

    private FragmentPerfectPartnerSonContentBinding mBinding;

    private OCCSearchProductAPI mSearchProductAPI;

    @Override
    public String getGAScreenName() {
        return GA_SCREEN_NAME;
    }

    /**
     * Paging guard: onDataRequired sets it before asking for the next page. updateData and
     * onException clear it, so a scroll burst cannot start a second request while one is pending.
     */
    private boolean mCalled = false;

    //bundle args
    private String mPromotionCode = "";
    /**
     * One entry per tab, in the same order the tabs are added in onCreateView. Elements read from
     * the arguments are never null, because instanceof rejects null.
     */
    private List<PerfectPartnerPromotion.Category> mSonCategories = new ArrayList<>();
    /**
     * Category code to select first, compared case-insensitively while the tabs are built. It is
     * cleared afterwards.
     */
    private @Nullable String mOpenCatCode;

    /**
     * Index into mSonCategories and the tab strip. Every analytics callback uses it to read the
     * shown tier's code.
     */
    private int mCurrentTab = 0;
    /**
     * Compared by reference in switchTab to skip reselecting the shown tier. It is null until the
     * first successful switch.
     */
    private PerfectPartnerPromotion.Category mCurrentCategory;
    private String mCurrentSearchQuery = "";

    /**
     * Format strings loaded once in onCreateActivity. The title and description formats each get
     * the tier's formatted price as their only argument.
     */
    private String mSonTabFormat = "";
    private String mSonTitleFormat = "";
    private String mSonDescFormat = "";

    /**
     * Zero-based page of the current tier. switchTab resets it to 0, onDataRequired increments it,
     * and onException steps it back.
     */
    private int mCurrentPage = 0;

    /**
     * Kept in sync by setUserVisibleHint. updateData starts videos and flushes impressions only
     * while this is true.
     */
    private boolean mFragmentVisibleToUser = false;


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // Missing arguments leave the defaults in place: no tiers, an empty promotion code and no
        // tier to open.
        Bundle bundle = getArguments();
        if(bundle != null) {
            Parcelable[] sonCategories = bundle.getParcelableArray(BUNDLE_KEY_SON_CATEGORIES);
            if (sonCategories != null) {
                // Clearing first means a repeated call replaces the list instead of appending
                // duplicate tiers.
                mSonCategories.clear();
                for (Parcelable parcelable : sonCategories) {
                    if (parcelable instanceof PerfectPartnerPromotion.Category) {
                        mSonCategories.add((PerfectPartnerPromotion.Category) parcelable);
                    }
                }
            }
            // A missing key falls back to the current field value, so an absent promotion code
            // stays "".
            mPromotionCode = bundle.getString("PerfectPartnerPromotion.PromotionCode", mPromotionCode);
            mOpenCatCode = bundle.getString("PerfectPartnerPromotion.OpenCatCode", mOpenCatCode);
        }

        // getSafeString is called here, before any view exists. switchTab later only formats these
        // stored strings.
        mSonTabFormat = getSafeString(R.string.perfect_partner_son_tab_format);
        mSonTitleFormat = getSafeString(R.string.perfect_partner_son_title_format);
        mSonDescFormat = getSafeString(R.string.perfect_partner_son_desc_format);
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // The API must exist before switchTab. switchTab rebuilds the API only when one is already
        // present, and getSearchResult sends nothing while it is null.
        setupApi();
        switchTab(mCurrentTab);
    }

    /**
     * Replaces mSearchProductAPI with a new instance and gives it a listener. The listener
     * captures that instance as api and compares it with the field on every callback. Calling
     * setupApi again therefore silences the old instance's pending responses, and switchTab relies
     * on this.
     */
    private void setupApi() {
        mSearchProductAPI = new OCCSearchProductAPI();
        final OCCSearchProductAPI api = mSearchProductAPI;
        mSearchProductAPI.setListener(new OCCSearchProductAPI.Listener() {
            @Override
            public void onSuccess(ResponseNetworkEntity res) {}

            @Override
            public void onSuccess(SearchResult data) {
                // Drops the result if the fragment is no longer attached, since updateData touches
                // the adapter and views.
                if (!isAdded()) return;
                // A response from an API replaced by a later tab switch belongs to another category.
                if (api != mSearchProductAPI) return;

                updateData(data);
            }

            @Override
            public void onException(Exception ex) {
                // An error shows a toast and hides the progress bar. mCalled is reset so the
                // failed page can be requested again.
                if (api != mSearchProductAPI) return;
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                setProgressBar(false);
                mCalled = false;
                // Undoes the increment from onDataRequired so the failed page is asked for again.
                // For example, if page 3 fails, mCurrentPage goes back to 2, and the next
                // onDataRequired raises it to 3 and retries. Page 0 is never decremented below
                // zero.
                if (mCurrentPage > 0) mCurrentPage--;
                if (mContentProductAdapter != null) {
                    // Clears the loading row that getSearchResult turned on.
                    mContentProductAdapter.setCallingNext(false);
                    mContentProductAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Selects the tier at position. Out-of-range positions, including any position while the list
     * is empty, are ignored. The same tier as before is also ignored, so a click on the enabled
     * state of the current tab does not reload it.
     */
    private void switchTab(int position) {
        if(position < 0 || position >= mSonCategories.size()) {
            return;
        }
        PerfectPartnerPromotion.Category targetCategory = mSonCategories.get(position);
        // the selected tab is already shown
        if (mCurrentCategory == targetCategory) return;

        // The page counter is reset before the request so the new tier starts at page 0.
        mCurrentTab = position;
        mCurrentCategory = targetCategory;
        mCurrentPage = 0;

        if(mCurrentCategory != null) {

            // Both texts use the tier's formatted price, the same value shown as the tab label.
            mSonListHeader.mSonTitleTv.setText(String.format(mSonTitleFormat, mCurrentCategory.price.formattedValue));
            mSonListHeader.mSonDescTv.setText(String.format(mSonDescFormat, mCurrentCategory.price.formattedValue));
            //disable current Tab
            for(int i = mSonListHeader.mSonsTab.getTabCount()-1; i >= 0; --i) {
                // With the indicator height set to 0 in onCreateView, the disabled custom view is
                // the only mark of the selected tab. Every other tab is re-enabled.
                TabLayout.Tab tab = mSonListHeader.mSonsTab.getTabAt(i);
                if (tab != null) {
                    View view = tab.getCustomView();
                    if (view != null) {
                        view.setEnabled(i != mCurrentTab);
                    }
                }
            }
            // reset RV
            if (mContentProductAdapter != null) {
                // Clearing the data before the request keeps the previous tier's products from
                // showing under the new header.
                mContentProductAdapter.setData(null);
            }
            if (mProductContentRv != null) {
                mProductContentRv.scrollToPosition(0);
                mContentProductAdapter.notifyDataSetChanged();
            }

            if (mSearchProductAPI != null) {
                // A fresh API instance makes the listener ignore any response still pending for
                // the previous tier. On the first call from onCreateDelayed the API was just
                // created, so this runs again harmlessly.
                setupApi();
            }
            getSearchResult();
        }
    }

    /**
     * Requests mCurrentPage of the current tier with the current query and the fixed page size.
     * Nothing is sent until both a tier and the API exist.
     */
    private void getSearchResult() {
        if(mCurrentCategory != null && mSearchProductAPI != null) {
            mSearchProductAPI.getPerfectPartner(
                    mCurrentSearchQuery, String.valueOf(mCurrentCategory.code), mCurrentPage, SEARCH_RESULT_PAGESIZE, true, false);

            if (mContentProductAdapter != null) {
                // The adapter shows a loading row while callingNext is true. updateData and
                // onException both reset it.
                mContentProductAdapter.setCallingNext(true); //show loading motion
                mContentProductAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hands the page's products to the adapter, hides the loading row and releases the paging
     * guard. Only a page-0 result scrolls back to the top, so a later page does not jump the list.
     */
    private void updateData(SearchResult data) {
        if (mContentProductAdapter != null) {
            mContentProductAdapter.setData(data.products);
            mContentProductAdapter.setCallingNext(false);
            mContentProductAdapter.notifyDataSetChanged();
            if (mCurrentPage == 0) {
                mProductContentRv.scrollToPosition(0);
            }
        }
        mCalled = false;
        if (mFragmentVisibleToUser && mProductContentRv != null) {
            // Posting waits until the new rows are laid out. Only then do the visible children and
            // their positions match the new data for video playback and impression flushing.
            mProductContentRv.post(new Runnable() {
                @Override
                public void run() {
                    playOnScreenProductThumbnailVideo();
                    pingBatchEvent(mEcommProductBatchEventHandler);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding must be inflated before initViews, which reads the RecyclerView from it.
        // Everything below uses mProductContentRv.
        mBinding = FragmentPerfectPartnerSonContentBinding.inflate(inflater, container, false);
        View view = mBinding.getRoot();
        initViews();

        RecyclerView.LayoutManager layoutManager = mProductContentRv.getLayoutManager();
        // A GridLayoutManager set in the layout is kept as it is. Otherwise a two-column grid is
        // installed.
        if(layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Single-cell product rows take one column. Every other view type, such as the
                    // header, spans both columns. For example, the header at position 0 takes 2,
                    // and products at positions 1 and 2 share the next row.
                    return mContentProductAdapter != null && mContentProductAdapter.getItemViewType(position) != R.layout.element_product_listview_single_cell ?
                            SPAN_COUNT : 1;
                }
            });
            mProductContentRv.setLayoutManager(gridLayoutManager);
        }

        // Row heights vary with the content, so the RecyclerView must not assume a fixed size.
        mProductContentRv.setHasFixedSize(false);

        // The header is inflated against the RecyclerView for layout parameters but not attached.
        // The adapter adds it through setHeaderView below.
        PerfectPartnerSonHeaderBinding binding = PerfectPartnerSonHeaderBinding.inflate(inflater, mProductContentRv, false);
        View headerView = binding.getRoot();
        mSonListHeader = new SonListHeader(binding);
        mSonListHeader.mSonsTab.setSelectedTabIndicatorHeight(0);

        int position = 0;
        // Each tab's custom view gets its own SonTabHolder. Its mPosition is the tab count before
        // the add, so it equals the tier's index in mSonCategories while the list has no null
        // entries.
        for (PerfectPartnerPromotion.Category category : mSonCategories) {
            if(category == null) {
                continue;
            }
            PerfectPartnerSonTabBinding tabBinding = PerfectPartnerSonTabBinding.inflate(inflater, mSonListHeader.mSonsTab, false);
            sonTabHolder = new SonTabHolder(tabBinding);
            sonTabHolder.mPosition = mSonListHeader.mSonsTab.getTabCount();
            sonTabHolder.mSonTabNameTv.setText(category.price.formattedValue);
            mSonListHeader.mSonsTab.addTab(mSonListHeader.mSonsTab.newTab().setCustomView(tabBinding.getRoot()));
            // If several tiers match the requested code, the last one wins. With no match,
            // mCurrentTab keeps its previous value, 0 on a fresh fragment.
            if (!TextUtils.isEmpty(mOpenCatCode) && mOpenCatCode.equalsIgnoreCase(category.code)) {
                mCurrentTab = position;
            }
            position++;
        }
        // Cleared so that a later onCreateView does not force the requested tier again over the
        // tab the user picked.
        mOpenCatCode = null;
        mSonListHeader.mSonsTab.setClipToPadding(false);

        HKTVRecyclerViewScrollListener listener = new HKTVRecyclerViewScrollListener(new LazyListViewListener() {

            @Override
            public void onShouldHideBTT() {
            }

            @Override
            public void onShouldShowBTT() {

            }

            @Override
            public void onDataRequired() {
                // mCalled is set before the page is raised, so a second call during the same
                // request does nothing.
                if (!mCalled) {
                    mCalled = true;
                    mCurrentPage++;
                    getSearchResult();
                }
            }
        }, ScreenUtils.getScreenHeight());
        listener.setParallaxToggleMenu(true);
        mProductContentRv.addOnScrollListener(listener);

        // Videos and impressions are handled only when scrolling stops, not on every scroll frame.
        mProductContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playOnScreenProductThumbnailVideo();
                    pingBatchEvent(mEcommProductBatchEventHandler);
                }
            }
        });
        mContentProductAdapter = new ProductListRecyclerAdapter(getActivity(), mCurrentSearchQuery);
        mContentProductAdapter.setHeaderView(headerView);

        // Wishlist picks report the promotion code, the tier code, the product's primary category
        // and the product id. Each falls back to "NA", "undefined_AA" or "undefined_S_" when
        // empty. The event name tells the default list apart from a custom one.
        DefaultAddWishlistHandler wishlistHandler = new DefaultAddWishlistHandler(getActivity());
        wishlistHandler.setListener(new DefaultAddWishlistHandler.Listener() {
            @Override
            public void onItemSelect(boolean defaultWishlist, OCCProduct product) {
                if (defaultWishlist) {
                    GTMUtils.gaEventBuilder("redeemable_items_add_to_default_list")
                            .setCategoryId(getGAScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).ping(getActivity());
                } else {
                    GTMUtils.gaEventBuilder("redeemable_items_add_to_custom_list")
                            .setCategoryId(getGAScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"),
                                    StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).ping(getActivity());
                }
            }

            @Override
            public void onItemSelect(boolean defaultWishlist, String productName, String productId) {
                //no-op
            }
        });
        mContentProductAdapter.setAddWishlistHandler(wishlistHandler);
        mContentProductAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct product, ProductPromoDetail detail) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Marketing labels may open in an external browser. Pick labels below set this to
                // false.
                DeeplinkExecutor.Create(activity, DeeplinkParser.Parse(detail.getClickThroughUrl()))
                        .setAllowExternalBrowser(true)
                        .execute();

                GTMUtils.gaEventBuilder("redeemable_items_marketing_label")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getCode(), "NA")).ping(getActivity());
            }
        });
        mContentProductAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
            @Override
            public void onAction(OCCProduct product, String url) {
                // Continues only when the app's click event detector accepts the event, then only
                // with a non-empty URL and an attached activity.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);
                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setAllowExternalBrowser(true)
                        .execute();

                // The format string has no placeholder, so the event name stays
                // "officialWebsiteAffiliate" and the screen name argument is not used.
                GTMUtils.gaEventBuilder(String.format("officialWebsiteAffiliate", getGAScreenName()))
                        .setCategoryId("display_store")
                        .setLabelId(StringUtils.getFirstNonEmptyString(product.getStoreId(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"))
                        .ping(getActivity());
            }
        });
        mContentProductAdapter.setPickLabelCallBack(new PickLabelCallback() {
            @Override
            public void onAction(OCCProduct product, HKTVPickLabelPromoDetail detail) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }
                if (StringUtils.isNullOrEmpty(detail.getClickThroughUrl())) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(detail.getClickThroughUrl());
                DeeplinkExecutor.Create(getActivity(), deeplinkParser)
                        .setAllowExternalBrowser(false)
                        .execute();

                GTMUtils.gaEventBuilder("redeemable_items_pick_label")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_"),
                                StringUtils.getFirstNonEmptyString(detail.getUid(), "NA")).ping(getActivity());


            }
        });
        // ping list name : screen name + redeemable_items_[promotionCode]_[catCode]
        String tabCode = (mSonCategories == null || mSonCategories.isEmpty()
                || mSonCategories.get(mCurrentTab) == null || StringUtils.isNullOrEmpty(mSonCategories.get(mCurrentTab).code))
                ? "NA"
                : mSonCategories.get(mCurrentTab).code;
        // tabCode is worked out once, from the tier selected while the view is built. With
        // promotion "P1" and tier "C2", the format part is "redeemable_items_P1_C2", and an empty
        // or missing tier code becomes "NA".
        mContentProductAdapter.setPingListName(StringUtils.join("_", getGAScreenName(), String.format("redeemable_items_%s_%s", mPromotionCode, tabCode)));

        mContentProductAdapter.setAddCartCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {
                // The add-to-cart, add-to-my-list and notify-me callbacks only send analytics.
                // Each reads the tier code through mCurrentTab at the time of the click.
                GTMUtils.gaEventBuilder("redeemable_items_add_to_cart")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).ping(getActivity());

            }
        });
        mContentProductAdapter.setAddWistlistCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {
                GTMUtils.gaEventBuilder("redeemable_items_add_to_mylist")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).ping(getActivity());
            }
        });
        mContentProductAdapter.setAddNotiftMeCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {
                GTMUtils.gaEventBuilder("redeemable_items_notify_me")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).ping(getActivity());
            }
        });
        // Threshold and bundle promotions open their own page; perfect partner promotions do nothing here
        mContentProductAdapter.setPromotionClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct data, int position) {
                if(data == null || getActivity() == null) {
                    return;
                }
                // The checks run in order, so a product with both a threshold and a bundle
                // promotion opens the threshold search page. A bulky-purchase promotion expands
                // that item in place instead of opening a page.
                if (data.getThresholdPromotion() != null && !StringUtils.isNullOrEmpty(data.getThresholdPromotion().code)) {
                    SearchResultFragment fragment = new SearchResultFragment();
                    fragment.searchPromotion(data.getThresholdPromotion().code);
                    FragmentUtils.transaction(
                            getActivity().getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (data.getBundlePromotion() != null && !StringUtils.isNullOrEmpty(data.getBundlePromotion().code)) {
                    BundlePromotionFragment fragment = new BundlePromotionFragment();
                    fragment.setPromoCode(data.getBundlePromotion().code);
                    FragmentUtils.transaction(
                            getActivity().getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else if (data.getPerfectPartnerPromotion() != null && !StringUtils.isNullOrEmpty(data.getPerfectPartnerPromotion().code)) {
                    // Returning here also skips the "redeemable_items_promotion" event below,
                    // which the other branches send.
                    return;
                } else if (data.getBulkyPurchasePromotion() != null){
                    mContentProductAdapter.setBmsmItemOpened(position);
                }
                // Unlike the other callbacks, the tier code here comes from mCurrentCategory, and
                // the event is skipped until a tier has been selected.
                if(mCurrentCategory != null) {
                    GTMUtils.gaEventBuilder("redeemable_items_promotion")
                            .setCategoryId(getGAScreenName())
                            .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                    StringUtils.getFirstNonEmptyString(mCurrentCategory.code, "NA"),
                                    StringUtils.getFirstNonEmptyString(data.getPrimaryCatCode(), "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(data.getId(), "undefined_S_"),
                                    StringUtils.getFirstNonEmptyString(PromotionUtils.getPromotionCode(data), "NA"))
                            .ping(getActivity());
                }
            }
        });
        mContentProductAdapter.setProductClickCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {
                FragmentActivity fragmentActivity = getFragmentActivity();
                if (fragmentActivity == null) {
                    return;
                }
                if (product == null) {
                    return;
                }

                 // Opens the product detail page first. The three analytics pings below follow it.
                 DefaultShowProductHandlerExtKt.openPdpBySkuNoStock(product, fragmentActivity, false);

                 GTMUtils.gaEventBuilder("redeemable_items_pdp")
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                                StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"),
                                StringUtils.getFirstNonEmptyString(product.getPrimaryCatCode(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(product.getId(), "undefined_S_")).ping(fragmentActivity);

                // Example: promotion "P1", tier "C2" gives "redeemable_items_P1_C2". An empty part
                // becomes "NA".
                String ecommListName = String.format("redeemable_items_%s_%s", StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"), StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"));
                GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductClick, ecommListName)
                        .setProductListNameScreenName(getGAScreenName())
                        .addProduct(product, position)
                        .ping(fragmentActivity);
                
                // Kafka gets the ecommerce list name prefixed with the screen name. The referral
                // code is the screen name plus "redeemable_items".
                String kafkaListName = StringUtils.join("_", getGAScreenName(), ecommListName);
                String referralCode = StringUtils.join("_", getGAScreenName(), "redeemable_items");
                KafkaUtils.pingSelectItem(getActivity(), product, position, "", 1, kafkaListName, referralCode, "", "");
            }
        });
        // Each impression is added to the GTM batch, which is sent later by pingBatchEvent. The
        // Kafka view event is sent at once for every impression.
        mContentProductAdapter.setProductImpressionCallback(new ProductActionCallback() {
            @Override
            public void onAction(OCCProduct product, int position) {
                if (getActivity() == null) {
                    return;
                }
                String ecommListName = String.format("redeemable_items_%s_%s", StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"), StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"));

                addProductImpressiveBatchEvent(ecommListName, product, position);

                String kafkaOrigin = StringUtils.join("_", getGAScreenName(), ecommListName);
                KafkaUtils.pingSingleViewItemList(getActivity(), product, position, "", kafkaOrigin, "");
            }
        });
        mContentProductAdapter.setOnThumbnailVideoEndedListener(new ProductListItemView.OnThumbnailVideoEndedListener() {
            @Override
            public void OnThumbnailVideoEnded(ExoPlayer viewPlayer) {
                // Check if video loop is enabled
                if(HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
                    // Restarts the finished video after the configured interval in seconds, turned
                    // into milliseconds. An interval of 3 waits 3000 ms. The player is kept by the
                    // posted Runnable until then.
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
        mContentProductAdapter.setOnViewClickListener(new ProductListItemView.OnViewClickListener() {
            @Override
            public void onLeaderboardBannerClick(String itemId, String deeplink) {
                GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "top_sku_label"))
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(StringUtils.join("|", itemId, deeplink), "NA"))
                        .ping(getActivity());

            }

            @Override
            public void onStoreClick(String pageId) {
                GTMUtils.gaEventBuilder(StringUtils.join("_", getGAScreenName(), "store"))
                        .setCategoryId(getGAScreenName())
                        .setLabelId(StringUtils.getFirstNonEmptyString(pageId, "NA"))
                        .ping(getActivity());

            }
        });

        // The adapter is attached only after every callback and the header are set on it.
        mProductContentRv.setAdapter(mContentProductAdapter);

        return view;
    }

    private void initViews() {
        if(mBinding == null) { return; }

        // mProductContentRv stays null if the binding is missing.
        mProductContentRv = mBinding.rvProductContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the binding references once the fragment is destroyed.
        releaseBinding();
    }

    @Override
    public void onWillHide() {
        super.onWillHide();
        // Stops the videos of every attached row while the page is hidden.
        stopWholeThumbnailVideo();
    }

    @Override
    public void onWillShow() {
        super.onWillShow();
        // Same flag that playOnScreenProductThumbnailVideo checks itself. Nothing restarts while
        // looping is off.
        if (HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
            playOnScreenProductThumbnailVideo();
        }
    }

    private void stopWholeThumbnailVideo() {
        if(mProductContentRv == null) {
            return;
        }
        // Walks the attached child views, not adapter positions, since only attached rows hold
        // players.
        for(int i = 0; i < mProductContentRv.getChildCount(); i++) {
            View view = mProductContentRv.getChildAt(i);
            if(view instanceof ProductListItemView) {
                ((ProductListItemView) view).stopThumbnailVideo();
            }
        }
    }

    private void releaseBinding() {
        mBinding = null;
        if(mSonListHeader != null) {
            mSonListHeader.release();
        }
        if(sonTabHolder != null) {
            sonTabHolder.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mFragmentVisibleToUser = isVisibleToUser;
    }

    /**
     * Starts the thumbnail video of each attached product row whose vertical middle of the left
     * image lies inside the list. GridLayoutManager extends LinearLayoutManager, so the check
     * passes for the grid set up in onCreateView.
     */
    private void playOnScreenProductThumbnailVideo() {
        // Check if thumbnail play is enabled
        if(!HKTVmallHostConfig.ENABLE_SEARCH_RESULT_THUMBNAIL_VIDEO_LOOP) {
            return;
        }
        if(mProductContentRv == null) {
            return;
        }
        if(!(mProductContentRv.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayManger = (LinearLayoutManager) mProductContentRv.getLayoutManager();
        int firstItemPosition = linearLayManger.findFirstVisibleItemPosition();
        // Counts the visible adapter positions and then reads that many children from index 0.
        // This assumes the attached children start at the first visible position.
        int numberOfItem = linearLayManger.findLastVisibleItemPosition() - linearLayManger.findFirstVisibleItemPosition() + 1;
        for(int i = 0; i < numberOfItem; i++) {
            if(mProductContentRv.getChildAt(i) instanceof ProductListItemView) {
                // A row is skipped when its top plus half the image height lies above 0 or below
                // the list height. With an image height of 300, y = -100 gives 50 and plays, while
                // y = -200 gives -50 and is skipped.
                ProductListItemView view = ((ProductListItemView) mProductContentRv.getChildAt(i));

                // Check if half of the view is above screen
                if(view.getY() + view.getLeftImage().getHeight() / 2.0f < 0) {
                    continue;
                }
                // Also check if half of view is below screen
                if (view.getY() + view.getLeftImage().getHeight() / 2.0f > mProductContentRv.getHeight()) {
                    continue;
                }

                // Rows that are already playing are left alone so their video does not restart.
                if (!view.isPlaying()) {
                    view.playThumbnailVideo();
                }
            }
        }
    }

    /**
     * Created on the first impression, so pingBatchEvent has nothing to send before any product
     * has been shown.
     */
    private EcommProductBatchEventHandler mEcommProductBatchEventHandler;

    private void addProductImpressiveBatchEvent(String ecommListName, OCCProduct product, int position) {
        if (mEcommProductBatchEventHandler == null) {
            // Impression batches carry the screen name in their list name, with brand and name
            // overridden to empty.
            mEcommProductBatchEventHandler = new EcommProductBatchEventHandler() {
                @Override
                protected EcommProductEventBuilder constructBatchEventBuilder(String ecommListName) {
                    return GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, ecommListName)
                            .setProductListNameScreenName(getGAScreenName())
                            .overrideBrand("")
                            .overrideName("");
                }
            };
        }
        mEcommProductBatchEventHandler.addProductImpressiveBatchEvent(ecommListName, product, position);
    }

    /**
     * Sends the collected impressions. Nothing is sent without a handler or an attached activity.
     */
    private void pingBatchEvent(EcommProductBatchEventHandler eventHandler) {
        Activity activity = getActivity();
        if (eventHandler == null || activity == null) {
            return;
        }
        eventHandler.pingBatchEvent(activity);
    }

    /**
     * Holds the header's tab strip, title and description views, taken from the header binding. If
     * the binding is null, all three stay null.
     */
    protected class SonListHeader {
        protected TabLayout mSonsTab;
        protected HKTVTextView mSonTitleTv;
        protected HKTVTextView mSonDescTv;

        private PerfectPartnerSonHeaderBinding mBinding;

        public SonListHeader(PerfectPartnerSonHeaderBinding binding) {
            if(binding == null) { return; }
            mBinding = binding;

            mSonsTab = mBinding.tabSon;
            mSonTitleTv = mBinding.sonTitle;
            mSonDescTv = mBinding.sonDesc;
        }

        public void release() {
            mBinding = null;
        }
    }
    private SonListHeader mSonListHeader;

    /**
     * Binds one tab's label and click area. mPosition is the tab's index in the tab strip.
     */
    protected class SonTabHolder {
        protected int mPosition;

        protected HKTVTextView mSonTabNameTv;
        protected LinearLayout llSonTab;

        private PerfectPartnerSonTabBinding mBinding;

        public SonTabHolder(PerfectPartnerSonTabBinding binding) {
            if(binding == null) { return; }
            mBinding = binding;

            mSonTabNameTv = mBinding.tvSonTabName;
            llSonTab = mBinding.contentLayout;
            // The whole tab content is the click target, not only the label.
            llSonTab.setOnClickListener(this::clickTab);
        }

        /**
         * Hides any open promotion edit through an app-wide event before switching. The analytics
         * ping runs after switchTab, so it reports the newly selected tier's code when the switch
         * succeeded.
         */
        protected void clickTab(View view) {
            HKTVmallEvent.getInstance().broadcastEvent(HKTVmallEvent.HIDE_PROMO_EDIT);
            switchTab(mPosition);

            GTMUtils.gaEventBuilder("tab_redeemable_items_son")
                    .setCategoryId(getGAScreenName())
                    .setLabelId(StringUtils.getFirstNonEmptyString(mPromotionCode, "NA"),
                            StringUtils.getFirstNonEmptyString(mSonCategories.get(mCurrentTab).code, "NA"))
                    .ping(getActivity());

        }

        public void release() {
            mBinding = null;
        }
    }
    /**
     * Reassigned for each tab while the tab strip is built, so after onCreateView it holds the
     * holder of the last tab added.
     */
    private SonTabHolder sonTabHolder;

     /**
      * Both are set in onCreateView. The API callbacks and switchTab check the adapter for null
      * because they can run independently of view creation.
      */
     private ProductListRecyclerAdapter mContentProductAdapter;
     private RecyclerView mProductContentRv;

}
