/*
 * Shows a paged product list for the search built from a scanned barcode's query, inside the app's
 * shared content container. A caller sets the query with setQuery, then delayed creation builds
 * the search API, registers its listener and requests page 0. Meanwhile onCreateView builds the
 * list with its footer and its loading, bottom and empty cells. Each successful response gives the
 * expected total to both the list and the adapter, and passes the products to updatedData, which
 * refreshes the adapter and picks the header wording. When the lazy list asks for more data,
 * mCurrentPage advances and the next page is requested, but only while the API reports fewer items
 * than its total.
 */
package com.talterio.android.hktvmall.ui.fragments.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.api.helper.OCCSearchHelper;
import com.talterio.android.hktvlib.bg.api.occ.OCCSearchProductAPI;
import com.talterio.android.hktvlib.bg.exception.HybrisMaintenanceException;
import com.talterio.android.hktvlib.bg.network.response.entity.ResponseNetworkEntity;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.OCCSearchQueryBuilder;
import com.talterio.android.hktvlib.bg.objects.occ.SearchResult;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.adapters.ProductRecommandLazyAdapter;
import com.talterio.android.hktvmall.ui.fragments.ErrorHybrisMaintenanceFragment;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

/**
 * BarcodeScanningSearchResultFragment.
 * This fragment displays the product search results for a scanned barcode.
 */
public class BarcodeScanningSearchResultFragment extends HKTVInternetFragment {

    private static final String TAG = "BarcodeScanningSearchResultFragment";

    /**
     * Page size sent with every request, alongside the zero-based page index held in mCurrentPage.
     */
    private static final int                 SEARCH_DETAILS_PAGESIZE = 30;
    /**
     * Built by setQuery and sent unchanged with every page request, so it has to be set before the
     * first fetch runs.
     */
    private OCCSearchQueryBuilder   mCurrentSearchObject;
    /**
     * Index of the most recently requested page; it starts at 0 and only grows, by one for each
     * extra page the list asks for.
     */
    private int                     mCurrentPage = 0;

    // View
    private LazySyncListView            mProductListView;

    private ProductRecommandLazyAdapter mProductListAdapter;
    private View                        mHeader;
    private View                        mFooterView;
    private View                        mEmpty;
    private View                        mBottom;
    private View                        mLoading;

    /**
     * Created in setupAPI during delayed creation and null until then, which is why the list's
     * data callback checks it first.
     */
    private OCCSearchProductAPI         mSearchProductAPI;

    /**
     * Header text whose wording depends on whether the last response held any products.
     */
    private HKTVTextView mDescriptionText;
    private HKTVButton mScanNextButon;

    /**
     * Order matters: setupAPI must run before getSearchResult, which calls get on the API object
     * without a null check. The progress bar shown here is cleared either by updatedData on
     * success or by the exception handler.
     */
    @Override
    public void onCreateDelayed() {
        setProgressBar(true);
        setupAPI();
        getSearchResult();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_barcode_scanning_search_result, container, false);
        // Configures the shared menu bar for this screen; onTopmost repeats this when the fragment
        // returns to the top.
        setContentMenu();

        mHeader = rootView.findViewById(R.id.shHeader);
        mProductListView = rootView.findViewById(R.id.lvMain);
        mDescriptionText = rootView.findViewById(R.id.tvDescription);

        // Cells are inflated with the list as parent but left unattached, so they take its layout
        // params; the footer is added to the list below, and the other three cells go to the
        // adapter.
        mFooterView = inflater.inflate(R.layout.element_barcode_scanning_search_result_footer_cell, mProductListView, false);
        mScanNextButon = mFooterView.findViewById(R.id.btScanNext);

        mEmpty = inflater.inflate(R.layout.element_listview_empty_cell, mProductListView, false);
        mLoading = inflater.inflate(R.layout.element_listview_loading_cell, mProductListView, false);
        mBottom = inflater.inflate(R.layout.element_listview_bottom_cell, mProductListView, false);

        mProductListAdapter = new ProductRecommandLazyAdapter(getActivity());
        mProductListAdapter.setListener(new ProductRecommandLazyAdapter.Listener() {
            @Override
            public void onProductClick(final OCCProduct product, int position) {
                // Opens the product detail page for the tapped product.
                DefaultShowProductHandlerExtKt.openPdpBySku(product, getFragmentActivity());
            }
        });

        mProductListView.setParallaxToggleMenu(true);
        mProductListView.setAdapter(mProductListAdapter);
        mProductListView.setHeaderDividersEnabled(false);
        mProductListView.addFooterView(mFooterView);

        mProductListView.setLazyListViewListener(new LazyListViewListener() {
            @Override
            public void onDataRequired() {
                // The list can ask for data before delayed creation has built the API; in that
                // case nothing is requested.
                if (mSearchProductAPI == null) {
                    return;
                }

                LogUtils.i(TAG,
                        String.format("OnDataRequired %d %d", mSearchProductAPI.getCount(), mSearchProductAPI.getTotals()));

                // More pages are fetched only while the reported count is below the total. For
                // example, with a total of 75 and a count of 30, the page moves from 0 to 1 and
                // page 1 of size 30 is requested. Once the count reaches the total, no further
                // request is made.
                if (mSearchProductAPI.getCount() < mSearchProductAPI.getTotals()) {
                    mCurrentPage++;
                    getSearchResult();
                }
            }

            @Override
            public void onShouldShowBTT() {

            }

            @Override
            public void onShouldHideBTT() {

            }

        });

        mProductListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

        mProductListAdapter.setLoadingView(mLoading);
        mProductListAdapter.setBottomView(mBottom);
        mProductListAdapter.setEmptyView(mEmpty);

        mScanNextButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a fragment manager there is nothing to go back through, so the tap is
                // ignored.
                if (getFragmentManager() == null) {
                    return;
                }
                // Hands a back press to the content container, leaving this result screen.
                FragmentUtils.backPressed(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER);
            }
        });

        return rootView;
    }

    @Override
    public void onTopmost() {
        setContentMenu();
    }

    @Override
    public String getGAScreenName() {
        return "";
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
     * Requests one page with the current query, page index and page size; the two trailing flags
     * are fixed values. Results arrive through the listener registered in setupAPI.
     */
    private void getSearchResult() {
        mSearchProductAPI.get(mCurrentSearchObject, mCurrentPage, SEARCH_DETAILS_PAGESIZE, true, false);
    }

    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        // The menu changes are posted to the UI thread, so callers do not have to be on it
        // themselves.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(103, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchScanButtons(true, false);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setMiddleTitleText(getSafeString(R.string.barcode_scanning_result_title));
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                        new DefaultBackHandler(getActivity()),
                        new DefaultHomeHandler(getActivity()),
                        new DefaultCategoryDirectoryHandler(getActivity()),
                        new DefaultShowStoreDirectoryHandler(getActivity()),
                        new DefaultShowSearchPanelHandler(getActivity()),
                        new DefaultLiveChatHandler(getActivity()));
            }
        });
    }

    /**
     * Converts the raw query string into the search object used for every page request; call this
     * before the fragment's delayed creation runs.
     */
    public void setQuery(String q) {
        mCurrentSearchObject = OCCSearchHelper.queryToSearchObject(q);
    }

    private void setupAPI() {
        mSearchProductAPI = new OCCSearchProductAPI();
        mSearchProductAPI.setListener(new OCCSearchProductAPI.Listener() {

            @Override
            public void onSuccess(ResponseNetworkEntity responseNetworkEntity) {

            }

            // Callback that carries the product pages this screen displays.
            @Override
            public void onSuccess(SearchResult searchResult) {

                // A response can arrive after the fragment has been removed; its views are then
                // left untouched.
                if (!isAdded()) {
                    return;
                }

                // The list and the adapter both receive the total the API reports for the whole
                // search, not just the size of this page.
                mProductListView.setExpectedCount(mSearchProductAPI.getTotals());
                mProductListAdapter.setExpectedCount(mSearchProductAPI.getTotals());
                updatedData(searchResult.products);
            }

            @Override
            public void onException(Exception e) {
                // A maintenance error replaces the content with an error screen built from the
                // exception's content; any other failure only shows a long toast.
                if (e instanceof HybrisMaintenanceException) {
                    ErrorHybrisMaintenanceFragment fragment = new ErrorHybrisMaintenanceFragment();
                    fragment.setHybrisErrorContent(((HybrisMaintenanceException) e).getOnError());
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false);
                } else {
                    ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                }
                // The progress bar is cleared in both branches, so a failed load does not leave
                // the spinner showing.
                setProgressBar(false);
            }
        });
    }


    /**
     * Passes this response's products to the adapter and refreshes it, then picks the header
     * wording for the result.
     */
    private void updatedData(List<OCCProduct> products) {
        mProductListAdapter.setData(products);
        mProductListAdapter.notifyDataSetChanged();

        // An empty result shows the empty-result wording and hides the header with INVISIBLE,
        // which keeps its space in the layout, unlike GONE.
        if (products.size() == 0) {
            mDescriptionText.setText(R.string.barcode_scanning_result_recommend_empty_description);
            mHeader.setVisibility(View.INVISIBLE);
        } else {
            mDescriptionText.setText(R.string.barcode_scanning_result_recommend_description);
            mHeader.setVisibility(View.VISIBLE);
        }

        setProgressBar(false);
    }
}
