/*
 * Shows a product's community reviews as a paged set of filter tabs, with a highlight bar under
 * the selected tab and a write-review button. After the delayed create step builds two callers
 * that share one Bundle, it requests the product's review status and the current user's review
 * token. Each caller's success is routed to its parser, whose callback either builds the filter
 * list, tab row and pager adapter, or shows or hides the button. Tab clicks and switchFilter keep
 * the pager, the tab selection and the indicator in step through mCurrentCategoryNavIndex, which
 * indexes both mFilters and the tab view list.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetCurrentUserReviewTokenCaller;
import com.talterio.android.hktvlib.bg.caller.community.GetReviewStatusByProductCaller;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.community.CurrentUserReviewToken;
import com.talterio.android.hktvlib.bg.objects.community.ReviewStatusByProduct;
import com.talterio.android.hktvlib.bg.parser.community.GetCurrentUserReviewTokenParser;
import com.talterio.android.hktvlib.bg.parser.community.GetReviewStatusByProductParser;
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
import com.talterio.android.hktvmall.ui.adapters.CommunityProductReviewWallRecyclerAdapter;
import com.talterio.android.hktvmall.ui.adapters.ProductReviewWallPagerAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.CommunityUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.reviewRevamp.SingleWriteReviewRevampFragment;
import com.talterio.android.hktvmall.ui.utils.CheckIsTopMostFragmentListener;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.CommunityProductReviewCateFilterView;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.MessageHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the results of both network callers through CallerCallback, and onSuccess tells them
 * apart by comparing object identity with the stored caller fields.
 */
public class CommunityProductReviewFragmentPager extends HKTVInternetFragment implements HKTVCaller.CallerCallback {

    private static final String TAG = CommunityProductReviewViewFragment.class.getSimpleName();

    private static final String GA_SCREENNAME = "product_review";

    private ProductReviewWallPagerAdapter mProductReviewWallPagerAdapter;

    private ViewPager mViewPager;
    private TextView mWriteReviewBtn;
    private RelativeLayout mRLNavigation;
    private View mFilterIndicator;

    /**
     * These "" defaults are replaced in onCreateView by argument values, which are null when a key
     * is absent, so later code must not assume non-null.
     */
    private String mSkuId = "";
    private String mProductId = "";
    private String mPrimaryCatCode = "";
    private String mOrderCode = "";
    /**
     * Shared index into mFilters and mCommunityProductReviewCateFilterViews, and the pager item to
     * show; reset to 0 whenever the tab row is rendered.
     */
    private int mCurrentCategoryNavIndex = 0;
    /**
     * Filter code to select once review status arrives; it is read only in the review-status
     * parser's success callback, so it must be set before that response comes back.
     */
    private String mSwitchToCategoryNav;
    /**
     * Changes the shape of the tab-click analytics event and enables the user-click analytics
     * event.
     */
    private boolean isFromPDP = false;

    private ArrayList<CommunityProductReviewCateFilterView> mCommunityProductReviewCateFilterViews;
    private List<ReviewStatusByProduct.Filter> mFilters;

    private GetReviewStatusByProductCaller mGetReviewStatusByProductCaller;
    private GetCurrentUserReviewTokenCaller mGetCurrentUserReviewTokenCaller;
    /**
     * Both callers are built on this Bundle, and each parser reads its result from it with
     * parseLast when the matching caller succeeds.
     */
    private Bundle mBundle;
    private GetReviewStatusByProductParser mGetReviewStatusByProductParser;
    private GetCurrentUserReviewTokenParser mGetCurrentUserReviewTokenParser;

    /**
     * Default theme passed to the menu bar; the same value is the fallback in getContentMenuTheme.
     */
    private int mContentMenuTheme = 208;

    /**
     * Argument keys read in onCreateView: PRODUCT_ID_KEY fills mSkuId and PRODUCT_KEY fills
     * mProductId.
     */
    public static final String PRODUCT_ID_KEY = "product-id-key";
    public static final String PRODUCT_KEY = "product-key";
    public static final String PRODUCT_PRIMARY_CAT_KEY = "product-primary-cat-key";
    public static final String PRODUCT_REVIEWABLE_ORDER_KEY = "product-reviewable-order-key";
    public static final String CONTENT_MENU_THEME = "content-menu-theme";

    boolean mAlreadyReviewable = false;
    /**
     * Set only from the review-token response; the write-review button ignores clicks while this
     * is false.
     */
    boolean mIsReviewable = false;

    @Override
    public void onTopmost() {
        // Restores this fragment's menu bar mode and theme each time it becomes the topmost
        // fragment again.
        setContentMenu();
    }

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        // setupAPI must run before fetchData, because fetchData skips any caller that is still
        // null and would send no request.
        setupAPI();
        fetchData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSuccess(HKTVCaller caller) {
        // Identity comparison means only the two callers created in setupAPI are handled; any
        // other caller is ignored.
        if (caller == mGetReviewStatusByProductCaller) {
            mGetReviewStatusByProductParser.parseLast(mBundle);
        } else if (caller == mGetCurrentUserReviewTokenCaller) {
            mGetCurrentUserReviewTokenParser.parseLast(mBundle);
        }
    }

    @Override
    public void onFailure(HKTVCaller caller, Exception error) {
    }

    public void setIsFromPDP(boolean isFromPDP) {
        this.isFromPDP = isFromPDP;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_product_review_wall_pager, container, false);
        mViewPager = rootView.findViewById(R.id.viewPagerProductReview);
        mRLNavigation = rootView.findViewById(R.id.rlNavigationInner);
        mFilterIndicator = rootView.findViewById(R.id.vNavigationHighlight);
        mWriteReviewBtn = rootView.findViewById(R.id.tvBtnWriteReview);
        // Clicks do nothing until the token response has marked the user as able to review.
        mWriteReviewBtn.setOnClickListener(v -> {
            if (mIsReviewable) {
                gotoWriteReview();
            }
        });

        // Bundle.getString returns null for a missing key, so a fragment opened without these
        // arguments ends up with null ids.
        mSkuId = getRealProductIdFromBundle();
        mProductId = getProductIdFromBundle();
        mPrimaryCatCode = getPrimaryCatCode();
        mOrderCode = getReviewAbleOrderCode();

        mContentMenuTheme = getContentMenuTheme();

        setContentMenu();
        // The screen name joins the screen constant and the SKU, giving e.g. "product_review_"
        // followed by the SKU, with "undefined_S_" passed as the fallback for the SKU part.
        GTMUtils.screenViewEventBuilder(String.format("%s_%s", getGAScreenName(), StringUtils.getFirstNonEmptyString(mSkuId, "undefined_S_"))).ping(getActivity());

        return rootView;
    }

    private void fetchData() {
        if (mGetReviewStatusByProductCaller != null){
            // Requests the review status, whose filters become the tabs and pages, for the product
            // id taken from PRODUCT_KEY.
            mGetReviewStatusByProductCaller.fetch(mProductId,true,true,true);
        }

        // The token request is sent only when the token endpoint setting is non-empty; otherwise
        // mIsReviewable stays false and the button keeps its layout visibility.
        if (mGetCurrentUserReviewTokenCaller != null && !TextUtils.isEmpty(HKTVLibHostConfig.COMMUNITY_CURRENT_USER_REVIEW_TOKEN)){
            mGetCurrentUserReviewTokenCaller.fetch("base_product_code",mProductId,false,false);
        }
    }

    private void setupAPI() {
        mBundle = new Bundle();
        // Both callers write to the same mBundle, and the parsers read from it.
        mGetReviewStatusByProductCaller = new GetReviewStatusByProductCaller(mBundle);
        mGetReviewStatusByProductCaller.setCallerCallback(this);
        mGetCurrentUserReviewTokenCaller = new GetCurrentUserReviewTokenCaller(mBundle);
        mGetCurrentUserReviewTokenCaller.setCallerCallback(this);

        mGetReviewStatusByProductParser = new GetReviewStatusByProductParser();
        mGetReviewStatusByProductParser.setCallback(new GetReviewStatusByProductParser.Callback() {
            @Override
            public void onSuccess(ReviewStatusByProduct response) {
                // The pending filter switch runs even when the response is null; in that case
                // mFilters may still be null and switchFilter does nothing.
                if (response != null) {
                    createFilterList(response);
                }
                if (mSwitchToCategoryNav != null) {
                    switchFilter(mSwitchToCategoryNav);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // On failure the tab row is hidden and no pager adapter is ever set.
                if(mRLNavigation != null) mRLNavigation.setVisibility(View.GONE);
            }
        });

        mGetCurrentUserReviewTokenParser = new GetCurrentUserReviewTokenParser();
        mGetCurrentUserReviewTokenParser.setCallback(new GetCurrentUserReviewTokenParser.Callback() {
            @Override
            public void onSuccess(CurrentUserReviewToken response) {
                if (response != null){
                    if (response.getData() != null) {
                        // The user can review when the token data list is non-empty; a null
                        // response leaves the button unchanged.
                        mIsReviewable = !(response.getData().isEmpty());
                        mWriteReviewBtn.setVisibility(mIsReviewable ? View.VISIBLE : View.GONE);
                    } else {
                        mWriteReviewBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                // A failure makes the user non-reviewable but leaves the button's current
                // visibility as it was.
                mIsReviewable = false;
                setProgressBar(false);
            }
        });
    }

    private void createFilterList(ReviewStatusByProduct response) {
        mFilters = new ArrayList<>();
        // With no filters from the server, one "all" tab is shown so the pager still gets one
        // page.
        if (response != null && response.getFilter() != null && response.getFilter().size() > 0){
            mFilters.addAll(response.getFilter());
        } else {
            //default filter
            ReviewStatusByProduct.Filter allFilter = new ReviewStatusByProduct.Filter();
            allFilter.setCode("all");
            // A negative count makes createCategoryView show the name without a count suffix.
            allFilter.setCount(-1);
            allFilter.setGaEvent("");
            allFilter.setName(getResources().getString(R.string.community_filter_fallback_all));
            mFilters.add(allFilter);
        }
        // renderFilterNavbar replaces mFilters with only those filters that produced a tab view,
        // so the adapter built next uses the same list and order as the tabs.
        renderFilterNavbar(mFilters);
        setupAdapterAndPager();
    }

    private void setupAdapterAndPager() {
        // An empty product id leaves the tabs drawn but the pager without an adapter.
        if (mFilters != null && mFilters.size() > 0 && !TextUtils.isEmpty(mProductId)) {
            mProductReviewWallPagerAdapter = new ProductReviewWallPagerAdapter(getChildFragmentManager(), getFragmentManager(), mFilters, mProductId,
                            new CommunityProductReviewWallRecyclerAdapter.ReviewClickEventCallback() {
                        @Override
                        public void onProductClick(OCCProduct product) {
                        }

                        @Override
                        public void onUserClick(String userId) {
                            // The click proceeds only when the shared click detector accepts the
                            // event.
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                            if (!TextUtils.isEmpty(userId)) {
                                // The config flag chooses which user review page opens; both are
                                // pushed onto the content container with a slide from the right.
                                if (HKTVLibHostConfig.isAllowedAccessUserReviewWall()) {
                                    CommunityUserReviewFragment communityUserReviewFragment = new CommunityUserReviewFragment();
                                    communityUserReviewFragment.setUserId(userId);

                                    FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, communityUserReviewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                                } else {
                                    ComprehensiveUserReviewFragment comprehensiveUserReviewFragment = new ComprehensiveUserReviewFragment();
                                    comprehensiveUserReviewFragment.setUserId(userId);

                                    FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, comprehensiveUserReviewFragment, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
                                }

                                // The analytics event carries the user id as its label, with "NA"
                                // passed as the fallback.
                                if(isFromPDP){
                                    GTMUtils.gaEventBuilder("account_review")
                                            .setCategoryId(getGAScreenName())
                                            .setLabelId(StringUtils.getFirstNonEmptyString(userId, "NA"))
                                            .ping(getActivity());
                                }
                            }
                        }

                        @Override
                        public void onImageClick(List<String> source, int index) {
                            // Opens the photo viewer in review mode at the tapped index, in the
                            // logon container, sliding up from the bottom.
                            if (!HKTVmall.getClickEventDetector().onEvent(null)) return;
                            ProductPhotoFragment fragment = new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW, index);
                            fragment.setList(source);
                            FragmentUtils.transaction(getActivity().getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, fragment, true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                        }
                    },
                        new CheckIsTopMostFragmentListener() {
                            @Override
                            public boolean isTopMost(Fragment fragment) {
                                // A page counts as topmost only when this fragment is topmost and
                                // that page is the pager's current item.
                                return isOnTopmost() && (mProductReviewWallPagerAdapter.getFragment(mViewPager.getCurrentItem()) == fragment);
                            }
                        });

            // The offscreen limit equals the filter count, so with 4 filters all 4 pages stay
            // alive while switching tabs.
            mViewPager.setOffscreenPageLimit(mFilters.size());
            mViewPager.setAdapter(mProductReviewWallPagerAdapter);
        }
    }

    private void renderFilterNavbar(List<ReviewStatusByProduct.Filter> filterList){
        if(filterList != null && filterList.size() > 0){
            mCommunityProductReviewCateFilterViews = new ArrayList<>();
            mFilters = new ArrayList<>();
            int position = 0;
            CommunityProductReviewCateFilterView view;
            for (ReviewStatusByProduct.Filter filter : filterList) {
                if(filter != null) {
                    // position counts only the views actually added, so it always equals the
                    // view's index in mCommunityProductReviewCateFilterViews.
                    view = createCategoryView(filter, position, position == filterList.size());
                    if(view != null) {
                        // Each tab after the first is placed to the right of the previous one by
                        // id; the tab at position 1 gets RIGHT_OF 1000, the first tab's id.
                        if (position > 0) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            int idB4 = mCommunityProductReviewCateFilterViews.get(position - 1).getId();
                            params.addRule(RelativeLayout.RIGHT_OF, idB4);
                            LogUtils.d(TAG, "id b4: " + idB4);
                            view.setLayoutParams(params);
                        }
                        mFilters.add(filter);
                        mCommunityProductReviewCateFilterViews.add(view);
                        // The views are appended to the existing row, which is not cleared here.
                        mRLNavigation.addView(view);

                        position++;
                    }
                }
            }
            mRLNavigation.requestLayout();

            // The first tab is selected and the indicator moved to it after every render.
            mCurrentCategoryNavIndex = 0;
            updateSectionIndicator();
        }
    }

    public CommunityProductReviewCateFilterView createCategoryView(ReviewStatusByProduct.Filter filter, final int position,
                                                                   boolean isLastItem) {
        Context context = getActivity();
        // Returns null when detached; the caller then skips this filter without advancing
        // position.
        if (context == null) {
            return null;
        }
        CommunityProductReviewCateFilterView view = new CommunityProductReviewCateFilterView(context);
        // A count of 12 on a filter named "All" gives "All (12)"; a negative count gives just
        // "All".
        String filterName = (filter.getCount() >= 0) ?
                String.format("%s (%d)",filter.getName(), filter.getCount()) : filter.getName();
        view.setupView(filterName, filter.getCode(), isLastItem);
        // Ids start at 1000, so the third tab gets 1002; renderFilterNavbar relies on these ids
        // for RIGHT_OF.
        view.setId(position + 1000);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, position + ": onClick");
                // Tapping the current tab does nothing, and no analytics event is sent.
                if (mCurrentCategoryNavIndex == position) {
                    return;
                }
                mCurrentCategoryNavIndex = position;
                mViewPager.setCurrentItem(mCurrentCategoryNavIndex);
                updateSectionIndicator();
                // Analytics is sent only when the filter has a non-empty event name: from the
                // product page it is the event action, otherwise it is the category of a
                // "write_comment" event.
                if (mFilters != null && position < mFilters.size() && mFilters.get(position) != null && !TextUtils.isEmpty(mFilters.get(position).getGaEvent())){
                    if(isFromPDP) {
                        GTMUtils.gaEventBuilder(mFilters.get(position).getGaEvent())
                                .setCategoryId(getGAScreenName())
                                .setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "NA"), StringUtils.getFirstNonEmptyString(mSkuId, "undefined_S_"))
                                .ping(getActivity());
                    } else {
                        GTMUtils.gaEventBuilder("write_comment")
                                .setCategoryId(mFilters.get(position).getGaEvent())
                                .setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "NA"), StringUtils.getFirstNonEmptyString(mSkuId, "undefined_S_"))
                                .ping(getActivity());
                    }
                }
            }
        });
        return view;
    }

    public void resetSelected() {
        // Clears the selection look on every tab so that only the tab chosen next is highlighted.
        for (CommunityProductReviewCateFilterView categoryView : mCommunityProductReviewCateFilterViews) {
            if (categoryView != null) {
                categoryView.setSelected(false);
                categoryView.setIsSelectedColor(false);
            }
        }
    }

    private void updateSectionIndicator() {
        int navWidth = 0;
        int navPosX = 0;
        if (mCommunityProductReviewCateFilterViews != null && !mCommunityProductReviewCateFilterViews.isEmpty()) {
            // mCurrentCategoryNavIndex must lie within the tab list; both callers set it from a
            // tab position or a mFilters index.
            final CommunityProductReviewCateFilterView view = mCommunityProductReviewCateFilterViews.get(mCurrentCategoryNavIndex);

            if (view != null) {
                navWidth = view.getMeasuredWidth();
                // Uses the measured width first, then the laid-out width, since either may still
                // be 0 before the first layout pass.
                if (navWidth == 0) {
                    navWidth = view.getWidth();
                }
                // While the width is still 0, a one-shot layout listener reruns this method after
                // layout; this pass still applies width 0.
                if(navWidth == 0){
                    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Not measured yet: retry once the layout pass is done
                            updateSectionIndicator();
                            // The listener removes itself after one run, so later layout passes do
                            // not move the indicator.
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    };
                    view.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                }
                // getX is relative to the tab row, so the indicator, translated by the same
                // amount, lines up under the tab.
                navPosX = (int) view.getX();

                resetSelected();
                view.setSelected(true);
                view.setIsSelectedColor(true);
            }
        }
        // With no tabs the indicator gets width 0 and slides to x 0; otherwise it takes the tab's
        // width and animates to its x over 150 ms.
        android.view.ViewGroup.LayoutParams layoutParams = mFilterIndicator.getLayoutParams();
        layoutParams.width = navWidth;
        mFilterIndicator.setLayoutParams(layoutParams);
        mFilterIndicator.animate()
                .setDuration(150)
                .translationX(navPosX);
    }

    private void gotoWriteReview() {
        // mProductId can be null when the PRODUCT_KEY argument was missing.
        if (mProductId == null) {
            return;
        }
        if(!mIsReviewable) {
            showReviewableMessage();
        }else {
            mAlreadyReviewable = false;
            // The write-review page opens only when the OPTIONAL_REVIEW_HEADLINE setting is on and
            // the product id is non-empty; it gets the product id, SKU and order code.
            if (HKTVmallHostConfig.OPTIONAL_REVIEW_HEADLINE && !StringUtils.isNullOrEmpty(mProductId)) {
                SingleWriteReviewRevampFragment replaceFragment = new SingleWriteReviewRevampFragment();
                replaceFragment.setProductID(mProductId);
                replaceFragment.setSkuID(mSkuId);
                replaceFragment.setOrderId(mOrderCode);
                FragmentUtils.transaction(getFragmentManager(), ContainerUtils.S_MENUOVERLAY_CONTAINER, ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, replaceFragment, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
            }

            // The analytics event is sent whenever the SKU is non-empty, whether or not the page
            // opened.
            if (!TextUtils.isEmpty(mSkuId)) {
                GTMUtils.gaEventBuilder("write_comment")
                        .setCategoryId(GA_SCREENNAME)
                        .setLabelId(StringUtils.getFirstNonEmptyString(mPrimaryCatCode, "NA"), StringUtils.getFirstNonEmptyString(mSkuId, "undefined_S_"))
                        .ping(getActivity());
            }
        }
    }

    private String getPrimaryCatCode() {
        // Each of these argument getters returns "" when there are no arguments and null when the
        // key is missing.
        String primaryCatCode = "";
        if (getArguments() != null) {
            primaryCatCode = getArguments().getString(PRODUCT_PRIMARY_CAT_KEY);
        }
        return primaryCatCode;
    }

    private String getProductIdFromBundle() {
        String productId = "";
        if (getArguments() != null) {
            productId = getArguments().getString(PRODUCT_KEY);
        }
        return productId;
    }

    private String getRealProductIdFromBundle() {
        String realProductId = "";
        if (getArguments() != null) {
            realProductId = getArguments().getString(PRODUCT_ID_KEY);
        }
        return realProductId;
    }

    private String getReviewAbleOrderCode() {
        String reviewAbleOrderCode = "";
        if (getArguments() != null) {
            reviewAbleOrderCode = getArguments().getString(PRODUCT_REVIEWABLE_ORDER_KEY);
        }
        return reviewAbleOrderCode;
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    // GA
    public String getStarClickEventAction(int score) {
        // Maps scores 1 to 5 to "filter_rating_1" to "filter_rating_5"; a score of 3 gives
        // "filter_rating_3", and any other score, such as 0, gives "".
        String eventAction = "";
        switch (score) {
            case 1:
                eventAction = "filter_rating_1";
                break;
            case 2:
                eventAction = "filter_rating_2";
                break;
            case 3:
                eventAction = "filter_rating_3";
                break;
            case 4:
                eventAction = "filter_rating_4";
                break;
            case 5:
                eventAction = "filter_rating_5";
                break;

            default:
                break;
        }
        return eventAction;
    }

    private void setContentMenu() {
        final Activity activity = getActivity();

        // Skipped while detached, since the default handlers need the activity.
        if (activity == null) {
            return;
        }

        // Changes the shared content container's menu bar, so it is called again on each return to
        // the top.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().switchMode(102, mContentMenuTheme);
        // Binds the menu bar's back, home, directory, store, search and live chat actions to
        // default handlers for this activity.
        ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().setDefaultActionHandlers(
                new DefaultBackHandler(activity),
                new DefaultHomeHandler(activity),
                new DefaultCategoryDirectoryHandler(activity),
                new DefaultShowStoreDirectoryHandler(activity),
                new DefaultShowSearchPanelHandler(activity),
                new DefaultLiveChatHandler(activity)
        );
    }

    public void switchFilter(String filter) {
        // Picks the first filter whose code equals the argument; with codes ["all", "x"], "x"
        // gives index 1 and an unknown code gives -1, which changes nothing.
        int switchToCategoryNavIndex = -1;
        if (mFilters != null && mFilters.size() > 0) {
            for (int i = 0; i < mFilters.size(); i++) {
                // filter must not be null, since equals is called on it.
                if (filter.equals(mFilters.get(i).getCode())) {
                    switchToCategoryNavIndex = i;
                    break;
                }
            }

            if (switchToCategoryNavIndex >= 0 && switchToCategoryNavIndex < mFilters.size()) {
                // Unlike a tab click, switching here sends no analytics event.
                if (mCurrentCategoryNavIndex != switchToCategoryNavIndex) {
                    mCurrentCategoryNavIndex = switchToCategoryNavIndex;
                    mViewPager.setCurrentItem(mCurrentCategoryNavIndex);
                    updateSectionIndicator();
                }
            }
        }
    }

    public void setSwitchToCategoryNav(String filter) {
        mSwitchToCategoryNav = filter;
    }

    private int getContentMenuTheme() {
        // Falls back to 208 when there are no arguments or the key is absent.
        return getArguments() == null ? 208 :
                getArguments().getInt(CONTENT_MENU_THEME, 208);
    }

    private void showReviewableMessage() {
        // Shows the buy-first message with one OK button; both cancelling and pressing OK hide the
        // shared message.
        MessageHUD.show(
                getActivity(),
                getSafeString(R.string.product_write_review_buyfirst),
                getSafeString(R.string._common_button_ok),
                false,
                true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        MessageHUD.hide();
                    }
                },
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        MessageHUD.hide();
                    }
                }
        );
    }
}
