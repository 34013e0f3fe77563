/*
 * Shows a list of products handed in through setProductList; the barcode history screen creates
 * this fragment when a barcode search returns several products. onCreateView inflates the layout
 * and shows only the title bar. It also connects the product, promotion, wishlist,
 * marketing-label, store and pick-label handlers to the adapter. onCreateDelayed then calls
 * updateList, which loads the stored products into the adapter, sizes the list header and writes
 * the product count into the title. setProductList must be called before updateList runs, because
 * updateList reads the list's size.
 */
package com.talterio.android.hktvmall.ui.fragments.barcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.talterio.android.hktvlib.bg.objects.HKTVPickLabelPromoDetail;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.ProductPromoDetail;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddWishlistHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowPromotionHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.ProductListAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductDisplayStoreClickCallback;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

public class BarcodeScanningProductListFragment extends HKTVFragment {

    /**
     * Empty screen name; it is also passed to String.format for the store event, where it has no
     * effect.
     */
    private static final String GA_SCREENNAME = "";

    private View mEmptyHeader;
    /**
     * Holds the list given to setProductList; the adapter reads it in updateList.
     */
    private List<OCCProduct> mProducts;

    private LazySyncListView mProductListView;
    private View mSearchTitleLayout;
    private View mSearchOptionLayout;
    private View mCategoryLayout;
    private ProductListAdapter mProductListAdapter;
    private HorizontalScrollView mTitleLayout;
    private HKTVTextView mTitleTextView;

    /**
     * These loading, bottom and empty cells are created in onCreateView and handed to the adapter;
     * the adapter decides when each one is shown.
     */
    private View mLoading;
    private View mBottom;
    private View mEmpty;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public void onCreateDelayed() {
        updateList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_scanning_product_list, container, false);
        setContentMenu();

        // initEmptyHeader runs before mProductListView is assigned a few lines below.
        mEmptyHeader = initEmptyHeader();

        mSearchTitleLayout = view.findViewById(R.id.rlSearchTitle);
        mSearchOptionLayout = view.findViewById(R.id.incOptionLayout);
        mCategoryLayout = view.findViewById(R.id.incCategory);
        mProductListView = (LazySyncListView) view.findViewById(R.id.lvMain);
        mTitleLayout = (HorizontalScrollView) view.findViewById(R.id.hsvTitleLayout);
        mTitleTextView = (HKTVTextView) view.findViewById(R.id.tvTitle);

        // Only the title bar is shown; the search options and category strip from the shared
        // layout are hidden.
        mSearchTitleLayout.setVisibility(View.VISIBLE);
        mSearchOptionLayout.setVisibility(View.GONE);

        mCategoryLayout.setVisibility(View.GONE);
        mProductListAdapter = new ProductListAdapter(getActivity());
        // Product, promotion and wishlist taps go to the default handlers bound to the current
        // activity.
        mProductListAdapter.setProductClickHandler(new DefaultShowProductHandler(getActivity()));
        mProductListAdapter.setPromotionClickHandler(new DefaultShowPromotionHandler(getActivity()));
        mProductListAdapter.setAddWishlistHandler(new DefaultAddWishlistHandler(getActivity()));
        // Marketing labels open their click-through URL and are allowed to fall back to an
        // external browser.
        mProductListAdapter.setMarketingLabelCallBack(new MarketingLabelCallback() {
            @Override
            public void onAction(OCCProduct occProduct, ProductPromoDetail productPromoDetail) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(productPromoDetail.getClickThroughUrl());
                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, deeplinkParser);
                deeplinkExecutor.
                        setAllowExternalBrowser(true).
                        execute();
            }
        });
        mProductListAdapter.setDisplayStoreClickCallback(new ProductDisplayStoreClickCallback() {
            @Override
            public void onAction(OCCProduct occProduct, String url) {
                // Checks run in order: the click detector, then an empty URL, then a detached
                // fragment; the first failure stops the action and skips analytics.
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

                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser);
                deeplinkExecutor.
                        setAllowExternalBrowser(true).
                        execute();

                // The format string has no specifiers, so the screen name argument is ignored and
                // the event name is always officialWebsiteAffiliate.
                GTMUtils.gaEventBuilder(String.format("officialWebsiteAffiliate", getGAScreenName())).
                        setCategoryId("display_store").
                        setLabelId(StringUtils.getFirstNonEmptyString(occProduct.getStoreId(), "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(occProduct.getId(), "undefined_S_")).
                        ping(getActivity());
            }
        });
        // Pick labels open their click-through URL with the external browser disabled, unlike
        // marketing labels and store links.
        mProductListAdapter.setPickLabelCallBack(new PickLabelCallback() {
            @Override
            public void onAction(OCCProduct occProduct, HKTVPickLabelPromoDetail hKTVPickLabelPromoDetail) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(hKTVPickLabelPromoDetail.getClickThroughUrl());
                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(activity, deeplinkParser);
                deeplinkExecutor.
                        setAllowExternalBrowser(false).
                        execute();
            }
        });

        mProductListView.setParallaxToggleMenu(true);
        // The header is added before setAdapter, as in the history screen; updateList later sets
        // its height.
        mProductListView.addHeaderView(mEmptyHeader);
        mProductListView.setAdapter(mProductListAdapter);
        mProductListView.setHeaderDividersEnabled(false);
        mProductListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

        mLoading = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_loading_cell, mProductListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(R.layout.element_listview_bottom_cell, mProductListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(R.layout.element_search_result_listview_empty_cell, mProductListView, false);

        // The adapter receives the three cells built above; this fragment never shows or hides
        // them itself.
        mProductListAdapter.setLoadingView(mLoading);
        mProductListAdapter.setBottomView(mBottom);
        mProductListAdapter.setEmptyView(mEmpty);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Puts back this screen's menu bar mode whenever the fragment returns to the top of the stack.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
    }

    /**
     * Keeps the caller's list reference as given; it must be called before the fragment's
     * onCreateDelayed runs updateList.
     */
    public void setProductList(List<OCCProduct> list) {
        mProducts = list;
    }

    /**
     * Inflated from the activity's inflater with attachToRoot false, so the header is not added to
     * any parent here.
     */
    private View initEmptyHeader() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        return inflater.inflate(R.layout.element_search_result_listview_header_empty_cell, mProductListView, false);
    }

    /**
     * Uses mode 102 and the reverse scan-button state of the history screen, and sets no middle
     * title; the product count in the title bar serves as the heading.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchScanButtons(false, true);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().
                        setDefaultActionHandlers(new DefaultBackHandler(getActivity()),
                                new DefaultHomeHandler(getActivity()),
                                new DefaultCategoryDirectoryHandler(getActivity()),
                                new DefaultShowStoreDirectoryHandler(getActivity()),
                                new DefaultShowSearchPanelHandler(getActivity()),
                                new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    /**
     * Loads the products into the adapter, then sizes the header and sets the title once the data
     * is in place.
     */
    private void updateList() {
        mProductListAdapter.setData(mProducts);
        mProductListAdapter.notifyDataSetChanged();

        // The header height is the sum of two dimensions; for example, 120.5 and 10.0 give 130.5,
        // which the int cast truncates to 130.
        double emptyHeaderHeight = getSafeDimen(R.dimen.element_search_listview_header_searchdetail_height)
                                   + getSafeDimen(R.dimen.search_option_padding_bottom);
        // Changes the existing layout params in place rather than setting new ones.
        mEmptyHeader.getLayoutParams().height = (int) emptyHeaderHeight;

        // Fills the product-count string with the list size; for example, 3 products put 3 into
        // its placeholder.
        mTitleTextView.setText(String.format(getSafeString(R.string.search_option_product_count), mProducts.size()));
        // The scroll is posted so it runs after layout, when the title's measured width is known;
        // it scrolls the title toward its end.
        mTitleLayout.post(new Runnable() {
            @Override
            public void run() {
                mTitleLayout.smoothScrollTo(mTitleTextView.getMeasuredWidth(), 0);
            }
        });
    }
}
