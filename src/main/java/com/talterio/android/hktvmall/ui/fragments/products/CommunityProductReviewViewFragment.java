/*
 * Shows a product's community reviews as a paged, lazily loaded list in a RecyclerView. The view
 * model is created in onAttach and scoped to the fragment, so it outlives the view. onCreateView
 * reads the product id and filter from the arguments and builds the adapter with its click
 * callbacks. onViewCreated then calls createObserver, which resets paging, subscribes to the view
 * model's reviews, private messages and user reactions, and requests page 0. After that, the
 * scroll listener asks requireLazyLoadData for each further page until the server reports that no
 * page follows.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityImage;
import com.talterio.android.hktvlib.bg.objects.community.ReviewStatusByProduct;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.TextViewClickMovement;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.adapters.CommunityProductReviewWallRecyclerAdapter;
import com.talterio.android.hktvmall.ui.fragments.community.CommunityReviewDetailsFragment;
import com.talterio.android.hktvmall.ui.fragments.review.BaseCommunityReviewWallFragment;
import com.talterio.android.hktvmall.ui.utils.CheckIsTopMostFragmentListener;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.viewmodel.community.CommunityProductReviewViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnCommentLinkClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnLikeReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnProductReviewReplyButtonClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReportReviewClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.community.OnReviewImageClickListener;
import com.talterio.android.hktvmall.ui.views.hktv.listview.lazylistview.LazyListViewListener;
import com.talterio.android.hktvmall.ui.views.hktv.scrollview.HKTVRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

public class CommunityProductReviewViewFragment extends BaseCommunityReviewWallFragment {

    /**
     * Argument key for the product id, which getProductIdFromBundle reads with getString.
     */
    public static final String PRODUCT_KEY = "product-key";
    /**
     * Argument key for a serialized ReviewStatusByProduct.Filter, whose code replaces the default
     * "all" filter.
     */
    public static final String PRODUCT_FILTER_CODE = "product-filter-key";

    /**
     * Number of reviews asked for in each page request, both on the first load and on each lazy
     * load.
     */
    private static final int COMMUNITY_PRODUCT_REVIEW_PAGE_SIZE = 25;

    private static final String TAG = CommunityProductReviewViewFragment.class.getSimpleName();

    private CommunityProductReviewWallRecyclerAdapter mCommunityProductReviewWallRecyclerAdapter;
    private CheckIsTopMostFragmentListener mCheckIsTopMostFragmentListener;
    private CommunityProductReviewViewModel mCommunityProductReviewViewModel;
    private CommunityProductReviewWallRecyclerAdapter.ReviewClickEventCallback mReviewClickEventCallback;
    private FragmentManager mFragmentManager;

    /**
     * Index of the next page to request; -1 until createObserver resets it to 0, and
     * post-incremented on every request.
     */
    private int mCurrnetPageIndex = -1;
    /**
     * Set once a page arrives whose pagination reports no next page; it then stops
     * requireLazyLoadData from sending further requests.
     */
    private boolean mIsLazyLoadEnd = false;
    private String mProductId;
    /**
     * Filter code sent with every page request; stays "all" unless the arguments carry a filter.
     */
    private String mFilterCode = "all";
    private RecyclerView mRecyclerMainView;

    /**
     * getActivity() runs when the field is initialised, which happens while the fragment object is
     * being constructed, before onAttach.
     */
    private final TextViewClickMovement mTextViewClickMovement =
            new TextViewClickMovement(new TextViewClickMovement.OnTextViewClickMovementListener() {

                @Override
                public void onLinkClicked(final String linkUrl, final TextViewClickMovement.LinkType linkType) {

                    // A tapped link is parsed as a deeplink and executed, and the executor may
                    // fall back to an external browser.
                    DeeplinkParser parser = DeeplinkParser.Parse(linkUrl);
                    DeeplinkExecutor.Create(getActivity(), parser)
                            .setAllowExternalBrowser(true)
                            .execute();
                }

                @Override
                public void onLongClick(final String text) {

                }
            }, getActivity());

    /**
     * Adds a page after the rows already shown and redraws the whole list; does nothing before
     * onCreateView has built the adapter.
     */
    private void appendDataByPagination(List<CommunityBaseData.Datum> data) {

        if (mCommunityProductReviewWallRecyclerAdapter != null) {

            mCommunityProductReviewWallRecyclerAdapter.appendReviewsData(data);
            mCommunityProductReviewWallRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void createObserver() {

        // Paging restarts for each new view; together with the skip below, page 0 is loaded and
        // appended into the fresh adapter again.
        mCurrnetPageIndex = 0;
        mIsLazyLoadEnd = false;
        if (mCommunityProductReviewViewModel == null) {
            return;
        }

        // The value the view model still holds from an earlier view of this fragment, captured
        // before observing; observing would redeliver it at once.
        final CommunityBaseData retainedReviews =
                mCommunityProductReviewViewModel.getCommunityReviews().getValue();

        // Each new emission is treated as one more page and appended, never replacing earlier
        // pages. The page held from a previous view is skipped because paging restarts at page 0.
        mCommunityProductReviewViewModel.getCommunityReviews().observe(getViewLifecycleOwner(),
                new Observer<CommunityBaseData>() {
                    @Override
                    public void onChanged(CommunityBaseData communityBaseData) {
                        if (communityBaseData != null && communityBaseData != retainedReviews) {
                            if (communityBaseData.getData() != null) {
                                // The end flag is checked only when the page has data; a page with
                                // null data leaves the flag as it was.
                                if (!communityBaseData.getPagination().getHasNext()) {
                                    mIsLazyLoadEnd = true;
                                }
                            }
                            appendDataByPagination(communityBaseData.getData());

                            // Reactions are requested only for the reviews in this page, with null
                            // ids dropped. For example, ids [a, null, b] send [a, b] with type
                            // "REVIEW".
                            if (HKTVLibHostConfig.COMMUNITY_DISPLAY_LIKE_BUTTON) {
                                List<String> dataIds = new ArrayList<>();
                                List<CommunityBaseData.Datum> dataList =
                                        communityBaseData.getData();
                                if (dataList != null) {
                                    for (CommunityBaseData.Datum data : dataList) {
                                        String dataId = data.getId();
                                        if (dataId != null) {
                                            dataIds.add(dataId);
                                        }
                                    }
                                }
                                mCommunityProductReviewViewModel.fetchUserReactions(dataIds,
                                        "REVIEW");
                            }
                        }
                    }
                });

        mCommunityProductReviewViewModel.getPrivateMessage().observe(getViewLifecycleOwner(),
                new Observer<CommunityBaseData>() {

                    @Override
                    public void onChanged(CommunityBaseData newCommunityPrivateData) {
                        // Private-message results are handed to the adapter, which asked for them
                        // through the private-message trigger set in onCreateView.
                        if (newCommunityPrivateData != null) {
                            if (mCommunityProductReviewWallRecyclerAdapter != null) {
                                mCommunityProductReviewWallRecyclerAdapter.updatePrivateMessageData(newCommunityPrivateData);
                            }
                        }
                    }
                });

        // The first request goes out after the review observer is registered. It sends page 0 and
        // leaves the index at 1 for the first lazy load.
        mCommunityProductReviewViewModel.fetchReviewListItemData(
                mProductId, COMMUNITY_PRODUCT_REVIEW_PAGE_SIZE,
                mCurrnetPageIndex++, mFilterCode, true);

        mCommunityProductReviewViewModel.getUserReactionsResponse()
                .observe(getViewLifecycleOwner(), new Observer<UserReactionsResponse>() {

                    @Override
                    public void onChanged(UserReactionsResponse userReactionsResponse) {
                        // Reaction responses go through setUserReactions, which drops null or
                        // empty reaction lists.
                        setUserReactions(userReactionsResponse);
                    }
                });
    }

    /**
     * Returns null when there are no arguments or no filter under PRODUCT_FILTER_CODE; the stored
     * value is cast back from Serializable.
     */
    private ReviewStatusByProduct.Filter getFilterFromBundle() {

        return (getArguments() != null)
                ? (ReviewStatusByProduct.Filter) getArguments().getSerializable(PRODUCT_FILTER_CODE)
                : null;
    }

    /**
     * Returns "" when there are no arguments, but null when arguments exist without PRODUCT_KEY.
     */
    private String getProductIdFromBundle() {

        return (getArguments() != null)
                ? getArguments().getString(PRODUCT_KEY)
                : "";
    }

    @Override
    public String getGAScreenName() {
        return null;
    }

    @Override
    public boolean isOnTopmost() {
        // Defers to the listener supplied by setCheckIsTopMostFragmentListener when one is set;
        // otherwise the base class decides.
        return mCheckIsTopMostFragmentListener != null ?
                mCheckIsTopMostFragmentListener.isTopMost(this) : super.isOnTopmost();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast assumes the context is an Activity, as it is for a fragment attached to an
        // Activity; any other context would throw ClassCastException.
        Activity activity = (Activity) context;
        // Because the owner is this fragment, the same view model is returned when the view is
        // recreated, which is why createObserver must skip its retained value.
        mCommunityProductReviewViewModel = new ViewModelProvider(this,
                new ViewModelProvider.AndroidViewModelFactory(activity.getApplication()))
                .get(CommunityProductReviewViewModel.class);
    }

    @Override
    protected void afterReportHideSubmit(String reviewId, boolean isHide, String reason) {
        // Both the reaction post and the analytics event receive the negation of isHide. With
        // isHide false, the reaction flag is true and the event label reads "hide".
        final UserReactionsResponse response = mCommunityProductReviewViewModel
                .postReaction(reviewId, "REVIEW", !isHide);
        setUserReactions(response);
        pingGAForHideUGC(reviewId, !isHide);
    }

    @Override
    protected void afterReportInappropriateSubmit(String reviewId, String reason,
            String extraMessage) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_community_product_review_wall, container,
                false);
        mRecyclerMainView = rootView.findViewById(R.id.rvMain);
        RecyclerView.LayoutManager recyclerViewLayoutManager =
                mRecyclerMainView.getLayoutManager();

        // An existing LinearLayoutManager, including a subclass such as GridLayoutManager, is
        // kept; anything else is replaced by a vertical, non-reversed linear layout.
        if (recyclerViewLayoutManager == null || !(recyclerViewLayoutManager instanceof
                LinearLayoutManager)) {
            LinearLayoutManager linearLayoutManager =
                    new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            mRecyclerMainView.setLayoutManager(linearLayoutManager);
        }

        // The filter and product id are read on every view creation, so they must be in the
        // arguments before the fragment is shown.
        if (getFilterFromBundle() != null) {

            mFilterCode = getFilterFromBundle().getCode();
        }
        mProductId = getProductIdFromBundle();

        HKTVRecyclerViewScrollListener recyclerViewScrollListener =
                new HKTVRecyclerViewScrollListener(new LazyListViewListener() {
                    @Override
                    public void onShouldShowBTT() {

                    }

                    @Override
                    public void onShouldHideBTT() {

                    }

                    @Override
                    public void onDataRequired() {
                        // Scrolling near the end triggers the next page request; the guards in
                        // requireLazyLoadData stop duplicate and past-the-end requests.
                        requireLazyLoadData();
                    }
                }, ScreenUtils.getScreenHeight());
        recyclerViewScrollListener.setParallaxToggleMenu(true);
        mCommunityProductReviewWallRecyclerAdapter =
                new CommunityProductReviewWallRecyclerAdapter(getActivity());
        // mFragmentManager is whatever setFragmentManager supplied before this point; a later call
        // to the setter does not reach this adapter.
        mCommunityProductReviewWallRecyclerAdapter.setFragmentManager(mFragmentManager);
        mCommunityProductReviewWallRecyclerAdapter.setPrivateMessageTrigger(
                new CommunityProductReviewWallRecyclerAdapter.PrivateMessageTriggerCallback() {

                    @Override
                    public void onPrivateMessageMatch(List<String> idList) {

                        if (mCommunityProductReviewViewModel != null) {
                            // The adapter's list of ids is forwarded only when non-empty, so no
                            // request is made for an empty match.
                            if (idList != null && idList.size() > 0) {
                                mCommunityProductReviewViewModel.fetchReviewPrivateMessage(idList);
                            }
                        }
                    }
                });
        mCommunityProductReviewWallRecyclerAdapter.setReviewClickEventCallback(
                mReviewClickEventCallback);
        mCommunityProductReviewWallRecyclerAdapter.setOnReportReviewClickListener(
                new OnReportReviewClickListener() {
                    @Override
                    public void onReportReviewClick(String reviewId, boolean isHide) {
                        if (reviewId == null || getActivity() == null) {
                            return;
                        }
                        // A report is started only when no report is in progress; clicks while one
                        // is pending are ignored.
                        if (mCommunityReviewWallReportViewModel.getReportingReviewId() == null) {
                            mCommunityReviewWallReportViewModel
                                    .startReportReview(reviewId, isHide,
                                            "REVIEW");
                        }
                    }
                });
        mCommunityProductReviewWallRecyclerAdapter
                .setOnReplyReviewClickListener(new OnProductReviewReplyButtonClickListener() {
                    @Override
                    public void onReplyReviewClick(CommunityBaseData.Datum dataObject) {
                        if (dataObject == null || getActivity() == null) {
                            return;
                        }

                        // The reply screen opens the review's details in the menu overlay
                        // container, sliding in and out from the bottom.
                        CommunityReviewDetailsFragment fragment =
                                CommunityReviewDetailsFragment.newInstance(dataObject.getId());

                        FragmentUtils.transaction(getActivity().getFragmentManager(),
                                ContainerUtils.S_MENUOVERLAY_CONTAINER,
                                ContainerUtils.S_MENUOVERLAY_CONTAINER_RESID, fragment, true, false,
                                R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);


                        String productCode = mProductId;
                        // Without a user struct the user id is null, so the analytics label falls
                        // back to its default text.
                        String userId =
                                dataObject.getCommunityUserStruct() != null ? dataObject.getCommunityUserStruct().getUserPk() : null;
                        GTMUtils.gaEventBuilder("reply_comment")
                                .setCategoryId("product_review")
                                .setLabelId(StringUtils.getFirstNonEmptyString(userId,
                                        "NA"),
                                        StringUtils.getFirstNonEmptyString(null,
                                                "undefined_AA"),
                                        StringUtils.getFirstNonEmptyString(productCode,
                                                "NA"))
                                .ping(getActivity());
                    }
                });
        mCommunityProductReviewWallRecyclerAdapter.setOnLikeReviewClickListener(
                new OnLikeReviewClickListener() {
                    @Override
                    public void onLikeReviewClick(boolean isLiked, String reviewId, int position) {
                        // The adapter updates the like state for that row locally; no view model
                        // call is made here.
                        mCommunityProductReviewWallRecyclerAdapter.updateLike(isLiked, reviewId, position);

                        GTMUtils.gaEventBuilder(isLiked ? "useful_review" : "remove_useful_review").setCategoryId(
                                "product_review").setLabelId(
                                StringUtils.getFirstNonEmptyString(String.valueOf(
                                        TokenUtils.getInstance().getOCCTokenPackage().getOCCMallUId()),
                                        "NA"),
                                StringUtils.getFirstNonEmptyString(reviewId,
                                        "NA"))
                                .ping(getActivity());
                    }
                });
        mCommunityProductReviewWallRecyclerAdapter.setOnReviewImageClickListener(
                new OnReviewImageClickListener() {

                    @Override
                    public void onReviewImageClick(ArrayList<CommunityImage> images, int position) {
                        // Only the image URLs are passed on, in the same order, so the click
                        // position still points at the tapped image; a null or empty list does
                        // nothing.
                        if (images != null && !images.isEmpty()) {
                            List<String> selectedImages = new ArrayList<>();
                            for (CommunityImage image : images) {
                                selectedImages.add(image.getUrl());
                            }
                            onReviewOrReplyImageClick(selectedImages, position);
                        }
                    }
                });
        mCommunityProductReviewWallRecyclerAdapter
                .setOnCommentLinkClickListener(new OnCommentLinkClickListener() {
                    @Override
                    public void onCommentLinkClick(final String linkUrl) {
                        LogUtils.d(TAG, linkUrl);
                        // A link is ignored when the fragment is detached, because the executor
                        // needs an Activity.
                        if (getActivity() != null) {
                            DeeplinkParser parser = DeeplinkParser.Parse(linkUrl);
                            DeeplinkExecutor.Create(getActivity(), parser).setAllowExternalBrowser(true).execute();
                        }
                    }
                });

        mRecyclerMainView.setAdapter(mCommunityProductReviewWallRecyclerAdapter);
        mRecyclerMainView.setOnScrollListener(recyclerViewScrollListener);

        return rootView;
    }

    /**
     * Opens a full-screen photo viewer in review mode in the logon container, starting at the
     * tapped image.
     */
    private void onReviewOrReplyImageClick(List<String> images, int clickPosition) {

        ProductPhotoFragment productPhotoFragment =
                new ProductPhotoFragment(ProductPhotoFragment.MODE_REVIEW,
                        clickPosition);
        productPhotoFragment.setList(images);

        FragmentUtils.transaction(getActivity().getFragmentManager(),
                ContainerUtils.S_LOGON_CONTAINER,
                ContainerUtils.S_LOGON_CONTAINER_RESID, productPhotoFragment,
                true, true, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observers need getViewLifecycleOwner(), which is available only once the view exists, so
        // loading starts here rather than in onCreateView.
        createObserver();
    }

    public void setCheckIsTopMostFragmentListener(
            CheckIsTopMostFragmentListener checkIsTopMostFragmentListener) {
        this.mCheckIsTopMostFragmentListener = checkIsTopMostFragmentListener;
    }

    /**
     * Must be called before onCreateView to reach the adapter.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * Stored and passed to the adapter in onCreateView, so it must be set before the view is
     * created.
     */
    public void setReviewActionHandler(
            CommunityProductReviewWallRecyclerAdapter.ReviewClickEventCallback callback) {
        this.mReviewClickEventCallback = callback;
    }

    /**
     * Sends a hide/unhide analytics event labelled with the comment id, or "NA" when the id is
     * empty, plus "hide" or "unhide".
     */
    private void pingGAForHideUGC(String commentId, boolean hide) {
        GTMUtils.gaEventBuilder("submit_hide_unhide_comment")
                .setCategoryId("product_review").setLabelId(
                        StringUtils.getFirstNonEmptyString(commentId, "NA"),
                        StringUtils.getFirstNonEmptyString(hide
                                ? "hide"
                                : "unhide", "NA"))
                .ping(getActivity());
    }

    /**
     * Requests the next page only when no call is running and the last page has not been seen. For
     * example, after page 0 the index is 1, so this sends page 1 and leaves the index at 2.
     */
    private void requireLazyLoadData() {

        if (mCommunityProductReviewViewModel!= null && !mCommunityProductReviewViewModel.getIsCallingApi()) {
            if (!mIsLazyLoadEnd) {
                if (mCommunityProductReviewViewModel != null) {
                    mCommunityProductReviewViewModel.fetchReviewListItemData(
                            mProductId,
                            COMMUNITY_PRODUCT_REVIEW_PAGE_SIZE, mCurrnetPageIndex++,
                            mFilterCode, true);
                }
            }
        }
    }

    /**
     * Only responses with a non-empty reactions list reach the adapter, so an empty or failed
     * response never clears reactions already shown.
     */
    private void setUserReactions(UserReactionsResponse response) {

        if (mCommunityProductReviewWallRecyclerAdapter != null) {
            if (response != null) {
                if (response.getData() != null && response.getData().getReactions()!= null && response.getData().getReactions().isEmpty() == false) {
                    mCommunityProductReviewWallRecyclerAdapter.setUserReactions(response);
                }
            }
        }
    }
}
