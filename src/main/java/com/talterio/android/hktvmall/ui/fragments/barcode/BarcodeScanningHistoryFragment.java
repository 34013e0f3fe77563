/*
 * Shows the stored barcode scan history as a list and sends taps on each entry to a product page,
 * a cart add, a keyword search, a deeplink or a new barcode lookup. onCreateView builds the list
 * and connects the adapter's listener. onCreateDelayed then loads the history from
 * BarcodeHistoryWorker and creates the barcode search API, so barcode lookups depend on that call
 * having run. Removing an entry first asks for confirmation. It then deletes the entry through the
 * worker and reloads the list one second later behind a progress HUD. A barcode search that
 * returns more than one product opens BarcodeScanningProductListFragment with those products.
 */
package com.talterio.android.hktvmall.ui.fragments.barcode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.talterio.android.hktvlib.bg.api.occ.OCCSearchBarcodeAPI;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultAddCartByIdHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.bg.object.BarcodeHistory;
import com.talterio.android.hktvmall.bg.utils.barcode.BarcodeHistoryWorker;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.BarcodeHistoryAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.searchs.SearchResultFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.ArrayList;
import java.util.List;

public class BarcodeScanningHistoryFragment extends HKTVFragment {

    /**
     * Returned by getGAScreenName and sent as the screen-view event at the end of onCreateView.
     */
    private static final String GA_SCREENNAME = "scan_history";

    private View mEmptyHeader;
    private LazySyncListView mHistoryListView;
    private BarcodeHistoryAdapter mHistoryListAdapter;
    private View mNoRecordView;

    /**
     * Created only in setupAPI, which runs from onCreateDelayed; searchBarcode calls it directly,
     * so lookups require onCreateDelayed to have run first.
     */
    private OCCSearchBarcodeAPI mSearchBarcodeAPI;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    /**
     * updateView uses the adapter and the no-record view built in onCreateView, so it has to run
     * after that; the API is set up second, after the list is filled.
     */
    @Override
    public void onCreateDelayed() {
        updateView();
        setupAPI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_scanning_history, container, false);
        setContentMenu();

        mEmptyHeader = inflater.inflate(R.layout.element_search_result_listview_header_empty_cell, mHistoryListView, false);

        mNoRecordView = view.findViewById(R.id.llNoRecord);
        mHistoryListView = (LazySyncListView) view.findViewById(R.id.lvMain);
        mHistoryListView.setParallaxToggleMenu(true);

        mHistoryListAdapter = new BarcodeHistoryAdapter(getActivity());
        // Each callback runs for one history row; most return early when the fragment has no
        // activity or the shared click detector rejects the tap.
        mHistoryListAdapter.setListener(new BarcodeHistoryAdapter.Listener() {

            @Override
            public void onAddToCart(String productId, String categoryCode) {
                Activity activity = getActivity();
                // Returns when the fragment is detached, because the cart handler needs a live
                // activity.
                if (activity == null) {
                    return;
                }

                new DefaultAddCartByIdHandler(activity).
                        setArgument(productId).
                        run();

                // The analytics event is sent right after the cart request is started, not after
                // it completes; empty category or product ids are replaced by the placeholder
                // second arguments.
                GTMUtils.gaEventBuilder("qr_code_history_add_to_cart").
                        setCategoryId("search").
                        setLabelId(StringUtils.getFirstNonEmptyString(categoryCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(productId, "undefined_S_")).
                        ping(getActivity());
            }

            @Override
            public void onBarcodeClick(String barcode) {
                // When the shared click detector rejects the event, the tap is dropped and no
                // lookup starts.
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // Goes through the static bridge to searchBarcode; the result arrives in the
                // listener registered in setupAPI.
                searchBarcodeFromFragment(BarcodeScanningHistoryFragment.this, barcode);
            }

            @Override
            public void onExternalAffiliateLink(String url) {
                // Null or empty URLs are ignored before parsing, so DeeplinkParser never sees them
                // from this path.
                if (StringUtils.isNullOrEmpty(url)) {
                    return;
                }

                // Unlike handleDeeplink, affiliate links use the stock executor with no browser
                // override.
                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(url);

                DeeplinkExecutor deeplinkExecutor = DeeplinkExecutor.Create(getActivity(), deeplinkParser);
                deeplinkExecutor.
                        setAllowExternalBrowser(true).
                        execute();
            }

            @Override
            public void onKeywordClick(String keyword) {
                // Searches the keyword in the current street and pushes the result fragment into
                // the shared content container with slide animations.
                SearchResultFragment fragment = new SearchResultFragment();
                fragment.searchKeyword(keyword, HKTVLib.getCurrentStreetId());

                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_CONTENT_CONTAINER,
                        ContainerUtils.S_CONTENT_CONTAINER_RESID,
                        fragment,
                        true,
                        true,
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_right);
            }

            @Override
            public void onNativeLinkClick(String nativeLink) {
                // Native links and website URLs both go through handleDeeplink, so they choose a
                // browser the same way.
                handleDeeplink(nativeLink);
            }

            @Override
            public void onProductClick(String productId, String categoryCode, int position) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                // getFragmentActivity is used because opening the product page needs a
                // FragmentActivity rather than a plain Activity.
                FragmentActivity activity = getFragmentActivity();
                if (activity == null) {
                    return;
                }

                DefaultShowProductHandlerExtKt.openPdpBySkuIdAndPcc(activity, productId, categoryCode);

                GTMUtils.gaEventBuilder("qr_code_history_pdp").
                        setCategoryId("search").
                        setLabelId(StringUtils.getFirstNonEmptyString(categoryCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(productId, "undefined_S_")).
                        ping(activity);
            }

            @Override
            public void onRemove(BarcodeHistory history) {
                if (!HKTVmall.getClickEventDetector().onEvent(null)) {
                    return;
                }

                if (getActivity() == null) {
                    return;
                }

                // Removal happens only in the OK listener; both buttons hide the dialog first.
                YesNoHUD.show(getActivity(),
                        getSafeString(R.string.personallist_remove_msg),
                        getSafeString(R.string.personallist_remove_msg_ok), getSafeString(R.string.personallist_remove_msg_cancel),
                        false, false, null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YesNoHUD.hide();
                                removeItemFromFragment(BarcodeScanningHistoryFragment.this, history);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YesNoHUD.hide();
                            }
                        });

                // This event is sent as soon as the dialog is shown, whether or not the user
                // confirms, and only for entries of type PRODUCT.
                if (history.type.equals("PRODUCT")) {
                    GTMUtils.gaEventBuilder("qr_code_history_remove").
                            setCategoryId("search").
                            setLabelId(StringUtils.getFirstNonEmptyString(history.primaryCatCode, "undefined_AA"),
                                    StringUtils.getFirstNonEmptyString(history.keyword, "undefined_S_")).
                            ping(getActivity());
                }
            }

            @Override
            public void onWebsiteClick(String url) {
                handleDeeplink(url);
            }

            // Shared by onNativeLinkClick and onWebsiteClick; returns without acting when the
            // fragment has no activity.
            private void handleDeeplink(String deeplink) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                DeeplinkParser deeplinkParser = DeeplinkParser.Parse(deeplink);
                // Back-stack links open in the back-stack browser, others in the in-app browser
                new DeeplinkExecutor(activity, deeplinkParser) {
                    @Override
                    public boolean gotoBrowser() {
                        if (mDeeplinkParser.isBackStack()) {
                            return super.gotoBackStackBrowser();
                        }
                        else {
                            return super.gotoInAppBrowser();
                        }
                    }
                }.setAllowExternalBrowser(true).execute();
            }
        });

        // The header is added before setAdapter, which is the order ListView has long required for
        // header views.
        mHistoryListView.addHeaderView(mEmptyHeader);
        mHistoryListView.setAdapter(mHistoryListAdapter);
        mHistoryListView.setHeaderDividersEnabled(false);
        mHistoryListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());

        // Sends the screen view each time the view is created, which includes returning from the
        // back stack with a new view.
        GTMUtils.screenViewEventBuilder(getGAScreenName()).
                ping(getActivity());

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
     * Restores this screen's menu bar setup when the fragment becomes topmost again, since the
     * product list fragment switches the same shared bar to a different mode.
     */
    @Override
    public void onTopmost() {
        setContentMenu();
    }

    /**
     * Static bridges into the private instance methods, called from anonymous listeners and
     * Runnables with an explicit fragment reference.
     */
    static void removeItemFromFragment(final BarcodeScanningHistoryFragment fragment, BarcodeHistory his) {
        fragment.removeItem(his);
    }

    static void searchBarcodeFromFragment(BarcodeScanningHistoryFragment fragment, String barcode) {
        fragment.searchBarcode(barcode);
    }

    static void updateViewFromFragment(BarcodeScanningHistoryFragment fragment) {
        fragment.updateView();
    }

    /**
     * Does nothing when detached; otherwise removes the entry and refreshes the list after a fixed
     * delay.
     */
    private void removeItem(final BarcodeHistory history) {
        if (getActivity() == null) {
            return;
        }

        final BarcodeScanningHistoryFragment fragment = this;
        // The HUD stays up until the delayed refresh or the catch block hides it.
        ProgressHUD.show(getActivity(), "", false, false, null);

        try {
            // Entries are matched by type together with keyword, so removal depends on the
            // worker's matching of that pair.
            BarcodeHistoryWorker.removeHistory(history.type, history.keyword);

            // A Handler created with no arguments posts to the calling thread's looper; this runs
            // from a dialog click, so that is the UI thread.
            final Handler handler = new Handler();
            final long delay = 1000L;

            // The refresh runs 1000 ms after removeHistory returns: the list reloads from the
            // worker, then the HUD is hidden.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewFromFragment(fragment);
                    ProgressHUD.hide();
                }
            }, delay);
        } catch (Exception e) {
            // If removeHistory throws, no Runnable is posted, so the progress HUD shown above
            // is hidden here.
            ProgressHUD.hide();
            ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
        }
    }

    /**
     * Starts an asynchronous lookup whose outcome is handled only by the listener set in setupAPI.
     */
    private void searchBarcode(String barcode) {
        mSearchBarcodeAPI.get(barcode);
    }

    /**
     * Applies this screen's content menu bar mode, scan buttons, title and default action handlers
     * on the UI thread; skipped when detached.
     */
    private void setContentMenu() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The second scan-button flag is the reverse of the product list screen's (false,
                // true), which gives each screen its own button state.
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(103, 208);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchScanButtons(true, false);
                ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().
                        setMiddleTitleText(getSafeString(R.string.barcode_scanning_history_title));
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
     * Only three outcomes have an effect: a product list with more than one item opens the product
     * list screen, an exception shows a toast, and everything else is ignored.
     */
    private void setupAPI() {
        mSearchBarcodeAPI = new OCCSearchBarcodeAPI();
        mSearchBarcodeAPI.setListener(new OCCSearchBarcodeAPI.Listener() {
            @Override
            public void onSuccess(List<OCCProduct> productList, String callerId) {
                // For example, 3 matches push the product list screen, while 1 or 0 matches do
                // nothing here.
                if (productList.size() > 1) {
                    BarcodeScanningProductListFragment fragment = new BarcodeScanningProductListFragment();
                    fragment.setProductList(productList);

                    // The fifth argument is false here, where the keyword search passes true.
                    FragmentUtils.transaction(getFragmentManager(),
                            ContainerUtils.S_CONTENT_CONTAINER,
                            ContainerUtils.S_CONTENT_CONTAINER_RESID,
                            fragment,
                            true,
                            false,
                            R.anim.slide_in_from_right,
                            R.anim.slide_out_to_right);
                }
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onException(Exception e) {
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
            }

            @Override
            public void onSuccess(String productCode, int totalPages) {
            }
        });
    }

    /**
     * Reloads history from the worker and toggles the no-record view from the adapter's count.
     */
    private void updateView() {
        List<BarcodeHistory> historyList;

        try {
            historyList = BarcodeHistoryWorker.getHistory();
        } catch (Exception e) {
            // Any failure reading history shows an empty list: the count becomes 0, so llNoRecord
            // becomes visible and the list stays blank.
            historyList = new ArrayList<>();
        }

        mHistoryListAdapter.setData(historyList);
        // The visibility is based on the adapter's count after setData, so it reflects whatever
        // the adapter keeps from the new list.
        mNoRecordView.setVisibility((mHistoryListAdapter.getCount() == 0) ? View.VISIBLE : View.GONE);
        mHistoryListAdapter.notifyDataSetChanged();
    }
}
