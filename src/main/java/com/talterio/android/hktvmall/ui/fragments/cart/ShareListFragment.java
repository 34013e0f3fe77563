/*
 * Shows the products of a shared list and lets the user add them to their cart. setShareListCode
 * must be called before onCreateDelayed, which builds both API clients in setupAPI and then
 * requests the list by that code. The get-list success callback calls updateData, which stores the
 * products and fills the header and adapter. The Add button then calls the add-to-cart API; its
 * success callback calls updateResult, which swaps the header and action bars from the
 * "description" state to the "added" state. Both states share the same header view, list adapter
 * and layout fields, toggled only by visibility.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.api.occ.OCCAddItemsToCartAPI;
import com.talterio.android.hktvlib.bg.api.occ.OCCGetShareListAPI;
import com.talterio.android.hktvlib.bg.objects.OCCAddItemsToCartResult;
import com.talterio.android.hktvlib.bg.objects.OCCAddShareListProduct;
import com.talterio.android.hktvlib.bg.objects.OCCShareListProduct;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.ui.adapters.ShareListAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.NinjaHelper;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.views.hktv.OverlayCloseButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay fragment for one share list; its UI state lives in the visibility of paired header,
 * action bar and shadow layouts.
 */
public class ShareListFragment extends HKTVInternetFragment {
    private static final String TAG = "ShareListFragment";

    private NinjaHelper mNinjaHelper;
    private HKTVButton mAddButton;
    private View mDescriptionLayout;
    private View mAddedLayout;
    private HKTVTextView mDescriptionText;
    private HKTVTextView mAddedText;
    private HKTVTextView mUnableAddText;
    private HKTVTextView mTitleText;
    private HKTVButton mLaterButton;
    private HKTVButton mHomeButton;
    private HKTVButton mCartButton;
    private View mAction1Layout;
    private View mAction2Layout;
    private View mShadow1Layout;
    private View mShadow2Layout;
    private ShareListAdapter mListAdapter;
    private View mHeader;
    private ListView mListView;
    /**
     * Identifies the share list to fetch; it is sent with both API calls and stays null unless
     * setShareListCode runs first.
     */
    private String mShareListCode;
    /**
     * Null until the first successful fetch, because only updateData assigns it.
     */
    private List<OCCShareListProduct> mProducts;
    private OCCAddItemsToCartAPI mAddItemsToCartAPI;
    private OCCGetShareListAPI mGetShareListAPI;

    private OverlayCloseButton mOverlayCloseButton;

    public ShareListFragment() {

    }

    /**
     * Runs the one-time setup and the first network request; the progress bar shown here is
     * cleared by either get-list callback.
     */
    @Override
    public void onCreateDelayed() {
        final Activity activity = getActivity();
        setProgressBar(true);
        // Sets the shared content menu bar's back, home, category, store, search and live chat
        // actions for this screen, each bound to the current activity.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(new DefaultBackHandler(activity),
                new DefaultHomeHandler(activity),
                new DefaultCategoryDirectoryHandler(activity),
                new DefaultShowStoreDirectoryHandler(activity),
                new DefaultShowSearchPanelHandler(activity),
                new DefaultLiveChatHandler(activity));

        // Setup API
        setupAPI();
        // Get Share List
        getShareList();
    }

    /**
     * Inflates the layout, caches the view references, attaches the header and adapter to the
     * list, and wires every button; no data is shown until updateData runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize views
        final View fragmentContent = inflater.inflate(R.layout.fragment_share_list, container, false);
        mOverlayCloseButton = fragmentContent.findViewById(R.id.btnOverlayClose);
        mTitleText = fragmentContent.findViewById(R.id.tvTitle);
        mAction1Layout = fragmentContent.findViewById(R.id.llActionBar1);
        mAction2Layout = fragmentContent.findViewById(R.id.llActionBar2);
        mShadow1Layout = fragmentContent.findViewById(R.id.rlShadow1);
        mShadow2Layout = fragmentContent.findViewById(R.id.rlShadow2);
        mLaterButton = fragmentContent.findViewById(R.id.btnLater);
        mAddButton = fragmentContent.findViewById(R.id.btnAdd);
        mHomeButton = fragmentContent.findViewById(R.id.btnHome);
        mCartButton = fragmentContent.findViewById(R.id.btnCart);

        // Created before the close listener is set; that listener reads it back through
        // getNinjaHelper when clicked.
        mNinjaHelper = new NinjaHelper(this);

        // Bind event to views
        mOverlayCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is checked before use, so a click with no helper does nothing.
                if (getNinjaHelper(ShareListFragment.this) != null) {
                    getNinjaHelper(ShareListFragment.this).goBack();
                }
            }
        });

        // initHeader also assigns the header's layout and text fields that updateData and
        // updateResult toggle, so it must run before either callback fires.
        mHeader = initHeader();

        mListAdapter = new ShareListAdapter(getActivity());
        mListAdapter.setListener(new ShareListAdapter.Listener() {
            @Override
            public void onClick(String productId) {
                // A tapped row opens the product detail page for that id through the product
                // handler extension.
                DefaultShowProductHandlerExtKt.openPdpBySkuIdThenRegisterNinJa(productId, getFragmentActivity());
            }
        });
        mListView = fragmentContent.findViewById(R.id.lvMain);
        // Uses the shared image-loading scroll listener so list images load smoothly while
        // scrolling.
        mListView.setOnScrollListener(HKTVImageUtils.smoothScrollListener());
        // The header is added before setAdapter, so it scrolls as the list's first row.
        mListView.addHeaderView(mHeader);
        mListView.setAdapter(mListAdapter);
        mListView.setHeaderDividersEnabled(false);

        // "Later" pops this fragment off its own container by sending a back press to that
        // container.
        mLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // close itself
                FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(ShareListFragment.this);
                FragmentUtils.backPressed(getFragmentManager(), bundle.getContainer());
            }
        });
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addItemsToCart();
            }
        });
        // Home does the same as Later: it sends a back press to this fragment's container.
        mHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(ShareListFragment.this);
                FragmentUtils.backPressed(getFragmentManager(), bundle.getContainer());
            }
        });
        mCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cart in the ninja overlay container, sliding it in from the bottom.
                CartFragmentKt fragment = new CartFragmentKt();
                FragmentUtils.transaction(getFragmentManager(),
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                        ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID,
                        fragment,
                        true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                // After the cart opens, this fragment is removed from its container's back stack
                // if a bundle for it is found, so back from the cart does not return here.
                FragmentUtils.FragmentBundle bundle = FragmentUtils.findFragmentBundle(ShareListFragment.this);
                if (bundle != null) {
                    FragmentUtils.removeFromBackStack(getFragmentManager(),
                            bundle.getContainer(),
                            ShareListFragment.this,
                            R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
            }
        });

        return fragmentContent;
    }

    /**
     * Locks the activity to portrait each time the fragment becomes visible; nothing is done when
     * it is hidden or not attached.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public boolean onBackPress() {
        return false;
    }

    /**
     * Shows a blocking progress HUD and builds one add-item entry per product. It iterates
     * mProducts, so it relies on a successful fetch having run first.
     */
    private void addItemsToCart() {
        ProgressHUD.show(getActivity(), "", false, false, null);

        List<OCCAddShareListProduct> items = new ArrayList<OCCAddShareListProduct>();
        for (OCCShareListProduct shareItem : mProducts) {
            OCCAddShareListProduct item = new OCCAddShareListProduct();
            // Each entry copies the product id and the shared quantity.
            item.product_id = shareItem.product.getId();
            item.quantity = shareItem.quantity;
            items.add(item);
        }

        // The API answers through the listeners set in setupAPI: onSuccess hides the HUD and calls
        // updateResult, and onException only hides the HUD and logs.
        mAddItemsToCartAPI.get(null, mShareListCode);
    }

    /**
     * Creates both API clients and their listeners; this must happen before getShareList or
     * addItemsToCart, which call the clients.
     */
    public void setupAPI() {
        mGetShareListAPI = new OCCGetShareListAPI();
        mGetShareListAPI.setListener(new OCCGetShareListAPI.Listener() {
            @Override
            public void onException(Exception e) {
                setProgressBar(false);
                // A failed fetch clears the progress bar and shows a generic error toast, and the
                // screen keeps its empty state.
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));

                if (e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "OCCGetShareListAPI OnException");
                }
            }

            @Override
            public void onSuccess(String s, List<OCCShareListProduct> list) {
                // The first argument is the sharing customer's username, which updateData uses for
                // the title.
                updateData(s, list);
            }
        });


        mAddItemsToCartAPI = new OCCAddItemsToCartAPI();
        mAddItemsToCartAPI.setListener(new OCCAddItemsToCartAPI.Listener() {
            @Override
            public void onException(Exception e) {
                // The add failure shows no message; the HUD is hidden so the screen becomes usable
                // again.
                ProgressHUD.hide();
                if (e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "OCCAddItemsToCartAPI OnException");
                }
            }

            @Override
            public void onSuccess(List<OCCAddItemsToCartResult> list) {
                ProgressHUD.hide();
                updateResult(list);
            }
        });
    }

    /**
     * Reads mShareListCode when called, so the code must be set before onCreateDelayed.
     */
    private void getShareList() {
        mGetShareListAPI.get(mShareListCode);
    }

    /**
     * Inflates the list header and caches its two state layouts and three text views for later
     * toggling.
     */
    private View initHeader() {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        View viewHeader = inflater.inflate(R.layout.element_share_list_header, mListView, false);

        mDescriptionLayout = viewHeader.findViewById(R.id.llDescriptionLayout);
        mAddedLayout = viewHeader.findViewById(R.id.llAddedLayout);

        mDescriptionText = viewHeader.findViewById(R.id.tvTitle);
        mAddedText = viewHeader.findViewById(R.id.tvAdded);
        mUnableAddText = viewHeader.findViewById(R.id.tvUnableAdd);

        return viewHeader;
    }

    /**
     * An empty screen name is returned for analytics.
     */
    @Override
    public String getGAScreenName() {
        return "";
    }

    public void setShareListCode(String shareListCode) {
        this.mShareListCode = shareListCode;
    }

    /**
     * Counts only items whose status is "inStock" or "lowStock", summing their quantities, then
     * shows the description state. For example, inStock×2, lowStock×1 and any other status×5 give
     * a count of 3.
     */
    private void updateData(String customerUsername, List<OCCShareListProduct> products) {
        setProgressBar(false);
        int shareItemsCount = 0;
        for (OCCShareListProduct shareItem : products) {
            // status is compared by calling equals on it, so a null status throws
            // NullPointerException.
            if (shareItem.status.equals("inStock") || shareItem.status.equals("lowStock")) {
                shareItemsCount += shareItem.quantity;
            }
        }

        // Stored for addItemsToCart, which sends every product, including those not counted above.
        mProducts = products;
        mDescriptionLayout.setVisibility(View.VISIBLE);
        mAddedLayout.setVisibility(View.GONE);

        mUnableAddText.setVisibility(View.GONE);

        mAction1Layout.setVisibility(View.VISIBLE);
        mAction2Layout.setVisibility(View.GONE);
        mShadow1Layout.setVisibility(View.VISIBLE);
        mShadow2Layout.setVisibility(View.GONE);

        // An empty username selects the non-member title; otherwise the username is formatted into
        // the member title.
        mTitleText.setText(customerUsername.equals("")?getSafeString(R.string.share_list_nonmember_title):String.format(getSafeString(R.string.share_list_title), customerUsername));
        mDescriptionText.setText(String.format(getSafeString(R.string.share_list_header_title), shareItemsCount));

        mListAdapter.setData(products);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Switches to the "added" state. Any result whose status is not "success" shows the
     * unable-to-add notice, and quantityAdded is summed over all results.
     */
    private void updateResult(List<OCCAddItemsToCartResult> result) {
        boolean hasFail = false;
        int quantityAdded = 0;
        for (OCCAddItemsToCartResult item : result) {
            if (!item.status.equals("success")) {
                hasFail = true;
            }
            // Failed items are summed too. For example, results of (success, 2) and (failed, 0)
            // show 2 added, with the notice visible.
            quantityAdded += item.quantityAdded;
        }

        mDescriptionLayout.setVisibility(View.GONE);
        mAddedLayout.setVisibility(View.VISIBLE);

        mUnableAddText.setVisibility(hasFail?View.VISIBLE:View.GONE);

        mAction1Layout.setVisibility(View.GONE);
        mAction2Layout.setVisibility(View.VISIBLE);
        mShadow1Layout.setVisibility(View.GONE);
        mShadow2Layout.setVisibility(View.VISIBLE);

        mAddedText.setText(String.format(getSafeString(R.string.share_list_number_of_product_added), quantityAdded));

        // The adapter receives the results so its rows can show each item's outcome;
        // notifyDataSetChanged redraws them.
        mListAdapter.setResult(result);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Package-level static accessors that give other classes in this package access to the private
     * helper and update methods of a given instance.
     */
    static NinjaHelper getNinjaHelper(ShareListFragment instance) {
        return instance.mNinjaHelper;
    }

    static void callAddItemsToCart(ShareListFragment instance) {
        instance.addItemsToCart();
    }

    static void callUpdateData(ShareListFragment instance, String customerUsername, List<OCCShareListProduct> products) {
        instance.updateData(customerUsername, products);
    }

    static void callUpdateResult(ShareListFragment instance, List<OCCAddItemsToCartResult> result) {
        instance.updateResult(result);
    }
}
