/*
 * Shows a product's user reviews in a lazily loaded list and, when the product may be reviewed, a
 * row that opens a write-review screen. onCreateDelayed builds the API objects and then starts two
 * independent requests: a reviewability check through GetProductReviewableCaller, and the first
 * page of reviews. The caller writes its result into a shared Bundle, which the parser reads only
 * after the caller reports success. Further pages are requested whenever the list asks for more
 * data, until the loaded count reaches the server total. The product id must be set through
 * setProduct or setProductId before the view and the delayed setup run, since both use it.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talterio.android.hktvlib.bg.api.occ.OCCGetProductReviewsAPI;
import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.occ.GetProductReviewableCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewable;
import com.talterio.android.hktvlib.bg.parser.occ.GetProductReviewableParser;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultBackHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultCategoryDirectoryHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultHomeHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultLiveChatHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowSearchPanelHandler;
import com.talterio.android.hktvmall.bg.handler.DefaultShowStoreDirectoryHandler;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.adapters.ProductReviewLazyAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.ToastUtils;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazySyncListView;

import java.util.List;

/**
 * ProductReviewFragment
 * <p>
 * </p>
 */
public class ProductReviewFragment extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = "ProductReviewFragment";
    /**
     * Number of reviews requested per page.
     */
    private static final int PAGESIZE = 10;
    private static final String GA_SCREENNAME = "product_review";
    private String mCurrentGAScreenName;
    private String mProductId;
    private Bundle mBundle;
    private OCCProduct mProduct;
    /**
     * 1-based page number sent with each review request; onDataRequired raises it and the
     * exception handler steps it back.
     */
    private int mCurrentPage = 1;
    // API related
    private OCCGetProductReviewsAPI mGetProductReviewsAPI;
    private ProductReviewLazyAdapter mListAdapter;
    // UI - Main
    private LazySyncListView mListView;
    // UI - Empty and loading
    private View mLoading;
    private View mBottom;
    private View mEmpty;
    private View mWriteReviewLayout;
    /**
     * Starts false, so the write-review row stays hidden until a successful reviewability response
     * sets it.
     */
    private boolean mIsReviewable = false;
    private GetProductReviewableParser mGetProductReviewableParser;
    private GetProductReviewableCaller mGetProductReviewableCaller;

    public ProductReviewFragment() {
    }


    //-------------------- Actions
    @Override
    public String getGAScreenName() {
        return mCurrentGAScreenName;
    }

    @Override
    public void onCreateDelayed() {
        // setupAPI has to run first, because fetchData and getReviews both use the caller and API
        // objects it creates.
        setupAPI();
        fetchData();
        getReviews();
    }


    public void setProduct(OCCProduct product) {
        mProduct = product;
        // Keeps the product, which the write-review row needs, and its id, which every request
        // uses; setProductId alone leaves mProduct null, so that row stays hidden.
        mProductId = product.getId();
    }

    public void setProductId(String id) {
        mProductId = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_product_review, container, false);
        // The menu is also set again in onTopmost, so both entry points leave the content bar in
        // the same state.
        setContentMenu();
        mWriteReviewLayout = rootView.findViewById(R.id.llWriteReview);

        // List View
        mListView = (LazySyncListView) rootView.findViewById(R.id.lvMain);
        // The loading, bottom and empty cells are inflated against the list for layout parameters
        // but not attached; they are handed to the adapter below.
        mLoading = LayoutInflater.from(getActivity()).inflate(
                R.layout.element_listview_loading_cell, mListView, false);
        mBottom = LayoutInflater.from(getActivity()).inflate(
                R.layout.element_listview_bottom_cell, mListView, false);
        mEmpty = LayoutInflater.from(getActivity()).inflate(
                R.layout.element_listview_empty_cell, mListView, false);


        mListView.setParallaxToggleMenu(true);
        mListAdapter = new ProductReviewLazyAdapter(getActivity());
        mListAdapter.setLoadingView(mLoading);
        mListAdapter.setBottomView(mBottom);
        mListAdapter.setEmptyView(mEmpty);
        mListAdapter.setListener(new ProductReviewLazyAdapter.Listener() {
            @Override
            public void onImageClick(List<String> images, int position) {
                // Clicks that the click event detector rejects return before any fragment is
                // built.
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }
                // Opens the album in review mode at the tapped image, which gives the black
                // styling with no counter, inside the logon container.
                ProductPhotoFragment fragment = new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, position);
                fragment.setList(images);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true,
                        R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);

            }

            @Override
            public void onUserClick(String userId) {
                if(!HKTVmall.getClickEventDetector().onEvent(null)){
                    return;
                }

                // The host config picks the screen: the community review wall when access is
                // allowed, otherwise the comprehensive review page; both get the same user id and
                // slide in over the content container.
                if(HKTVLibHostConfig.isAllowedAccessUserReviewWall()) {
                    CommunityUserReviewFragment fragment = new CommunityUserReviewFragment();
                    fragment.setUserId(userId);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                } else {
                    ComprehensiveUserReviewFragment fragment = new ComprehensiveUserReviewFragment();
                    fragment.setUserId(userId);
                    FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, fragment, true, false,
                            R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                }
            }
        });
        mListView.setAdapter(mListAdapter);
        mListView.setLazyListViewListener(new LazyListViewListener() {

            @Override
            public void onDataRequired() {
                // Ignores requests for more data that arrive before onCreateDelayed has created
                // the API.
                if (mGetProductReviewsAPI == null){
                    return;
                }

                // More is fetched only while getCount() is below getTotals(): with 20 loaded of
                // 25, mCurrentPage goes from 2 to 3 and that page is requested; once the counts
                // match, nothing is fetched.
                if (mGetProductReviewsAPI.getCount() < mGetProductReviewsAPI.getTotals()) {
                    mCurrentPage +=1;
                    getReviews();
                }
            }

            @Override
            public void onShouldShowBTT() {
            }

            @Override
            public void onShouldHideBTT() {
            }
        });

        // GA
        mCurrentGAScreenName = GA_SCREENNAME + "_" + mProductId;
        GTMUtils.pingScreen(this);
        return rootView;
    }

    //-------------- Listener
    // Implement Menu
    @Override
    public void onTopmost() {
        setContentMenu();
    }

    // Handle Content Menu
    private void setContentMenu() {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, 208);

        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar()
                .setDefaultActionHandlers(new DefaultBackHandler(activity),
                        new DefaultHomeHandler(activity),
                        new DefaultCategoryDirectoryHandler(activity),
                        new DefaultShowStoreDirectoryHandler(activity),
                        new DefaultShowSearchPanelHandler(activity),
                        new DefaultLiveChatHandler(activity));
    }

    //////////// API
    private void setupAPI() {
        // One Bundle is shared: the caller fills it, and onSuccess(HKTVCaller) passes the same
        // instance to the parser.
        mBundle = new Bundle();
        //Get ReviewAPI
        mGetProductReviewsAPI = new OCCGetProductReviewsAPI();
        mGetProductReviewsAPI.setListener(new OCCGetProductReviewsAPI.Listener() {
            @Override
            public void onException(Exception e) {
                // Any failure ends the spinner and shows a generic toast; the page counter steps
                // back so the failed page is requested again.
                mCurrentPage = Math.max(1, mCurrentPage - 1);
                setProgressBar(false);
                ToastUtils.showLong(getSafeString(R.string._common_unexpected_error));
                if (e != null) {
                    e.printStackTrace();
                } else {
                    LogUtils.d(TAG, "OCCGetPersonalListAPI OnException");
                }
            }

            @Override
            public void onSuccess(List<ProductReview> reviews) {
                setProgressBar(false);

                // The server total from this response goes to both the list and the adapter before
                // the new reviews are set.
                mListView.setExpectedCount(mGetProductReviewsAPI.getTotals());
                mListAdapter.setExpectedCount(mGetProductReviewsAPI.getTotals());

                updateData(reviews);
            }
        });
        //Get Product Reviewable
        mGetProductReviewableCaller = new GetProductReviewableCaller(mBundle);
        mGetProductReviewableCaller.setCallerCallback(this);

        mGetProductReviewableParser = new GetProductReviewableParser();
        mGetProductReviewableParser.setCallback(new GetProductReviewableParser.Callback() {
            @Override
            public void onSuccess(ProductReviewable data) {
                mIsReviewable = data.reviewable;
                showReviewLayout();
            }

            @Override
            public void onFailure(Exception exception) {
                // On a parse failure the flag keeps its previous value, false unless an earlier
                // check succeeded, and the row is updated from that.
                showReviewLayout();
            }
        });
    }

    /**
     * Check whether the product can be reviewed
     */
    private void fetchData() {
        mGetProductReviewableCaller.fetch(mProductId);
    }

    private void getReviews() {
        mGetProductReviewsAPI.get(mProductId, mCurrentPage, PAGESIZE);
    }

    private void showReviewLayout() {
        // The row needs both a product object and a positive reviewability result; otherwise it is
        // hidden and no click handler is set.
        if (mProduct == null || !mIsReviewable) {
            mWriteReviewLayout.setVisibility(View.GONE);
            return;
        }
        mWriteReviewLayout.setVisibility(View.VISIBLE);
        mWriteReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoWriteReview();
            }
        });
    }

    /**
     * goto write review
     */
    private void gotoWriteReview(){
        if (mProduct == null) {
            return;
        }

        // The config flag picks the write flow. The enhanced fragment gets the whole product and
        // reruns the reviewability check after a publish, so the row can hide afterwards; the
        // plain fragment gets only the id and registers no publish callback here.
        if (HKTVmallHostConfig.OPTIONAL_REVIEW_HEADLINE) {
            ProductEnhancedWriteReviewFragment productEnhancedWriteReviewFragment = new ProductEnhancedWriteReviewFragment();
            productEnhancedWriteReviewFragment.setProduct(mProduct);
            productEnhancedWriteReviewFragment.setOnReviewPublishedListener(new ProductEnhancedWriteReviewFragment.onReviewPublished() {
                @Override
                public void onReviewSuccessPublished() {
                    fetchData();
                }
            });
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, productEnhancedWriteReviewFragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        } else {
            ProductWriteReviewFragment productWriteReviewFragment = new ProductWriteReviewFragment();
            productWriteReviewFragment.setProductId(mProduct.getId());
            FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER,
                    ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, productWriteReviewFragment, true, true,
                    R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        }

        // PRODUCTDETAIL_NEW
        // Write Submit
        GTMUtils.pingEvent(getActivity(),
                GAUtils.kEventCat_ProductDetail_new,
                GAUtils.kEventAction_ProductDetail_write_submit,
                mProduct.getId(),
                0L);
    }

    /**
     * Update the data
     *
     * @param reviews
     */
    private void updateData(List<ProductReview> reviews) {
        // The adapter receives this response's list and is told to redraw, and then the list view
        // is made visible.
        mListAdapter.setData(reviews);
        mListAdapter.notifyDataSetChanged();
        mListView.setVisibility(View.VISIBLE);
    }

    //-------- HKTVCaller.CallerCallback
    @Override
    public void onSuccess(HKTVCaller caller) {
        // Only the reviewability caller is handled; parsing the shared bundle triggers the parser
        // callback set in setupAPI.
        if (caller == mGetProductReviewableCaller) {
            mGetProductReviewableParser.parseAll(mBundle);
        }
    }

    /**
     * A caller failure does nothing, so the write-review row keeps its current visibility.
     */
    @Override
    public void onFailure(HKTVCaller caller, Exception exception) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                // Locks the activity to portrait whenever this fragment becomes visible to the
                // user.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
