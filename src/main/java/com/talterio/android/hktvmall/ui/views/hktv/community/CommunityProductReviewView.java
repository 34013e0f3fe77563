/*
 * Shows a vertical list of community product reviews, one cell view per review, inside a layout
 * inflated when the view is constructed. Set the fragment manager and listeners before rendering,
 * because renderProductReview passes the values held at that moment to each new cell; a listener
 * set later reaches only cells built by a later render. The last non-empty data passed to
 * renderProductReview is kept. setUserReactions can then write the signed-in user's like, hide and
 * block state into those same review objects and rebuild every cell from them.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.community.CommunityBaseData;
import com.talterio.android.hktvlib.bg.objects.community.CommunityUserStruct;
import com.talterio.android.hktvlib.bg.objects.community.UserReaction;
import com.talterio.android.hktvlib.bg.objects.community.UserReactionsResponse;
import com.talterio.android.hktvmall.R;

import java.util.HashMap;
import java.util.Map;

public class CommunityProductReviewView extends FrameLayout {
    /**
     * Holds the last non-empty data that was rendered; setUserReactions changes these objects and
     * renders them again. It stays null until a render with at least one review.
     */
    private CommunityBaseData mCommunityProductReviewProducts;
    private OnReportReviewClickListener mOnReportReviewClickListener;
    private OnReviewImageClickListener mOnReviewImageClickListener;
    private OnReplyReviewClickListener mOnReplyReviewClickListener;
    private OnCommentLinkClickListener mOnCommentLinkClickListener;
    private CommunityProductReviewCellItemView.ReviewActionListener mListener;
    private OnLikeReviewClickListener mOnLikeReviewClickListener;

    private FragmentManager mFragmentManager;

    public CommunityProductReviewView(Context context) {
        super(context);
        init();
    }

    public CommunityProductReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityProductReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CommunityProductReviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Inflates into this view itself, so findViewById on this view can later find llViewContainer.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_community_product_review_view, this);
    }


    /**
     * Replaces all child cells with fresh ones built from the given data and the listeners
     * currently set.
     */
    public void renderProductReview(CommunityBaseData product_reviews) {
        if (getContext() == null || getRootView() == null) {
            return;
        }

        // Null input, null data or an empty list leaves the current cells and stored data
        // untouched instead of clearing them.
        if (product_reviews != null && product_reviews.getData() != null && !product_reviews.getData().isEmpty()) {
            mCommunityProductReviewProducts = product_reviews;
            LinearLayout llViewContainer = (LinearLayout) findViewById(R.id.llViewContainer);

            llViewContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Removing the old cells first stops repeated renders, such as the one from
            // setUserReactions, from stacking duplicate cells.
            llViewContainer.removeAllViews();

            // The overlay flag is read once from the whole collection and given to every cell.
            boolean isOverlayPDP = product_reviews.isOverlayPdp;

            for (CommunityBaseData.Datum datum : product_reviews.getData()) {
                // Null entries are skipped, so there can be fewer cells than list entries: three
                // entries with one null give two cells.
                if (datum == null)
                    continue;

                CommunityProductReviewCellItemView productReviewCellItemView = new CommunityProductReviewCellItemView(getContext());

                productReviewCellItemView.setProductReview(isOverlayPDP,
                        datum,
                        mOnReportReviewClickListener, mOnReviewImageClickListener,
                        mOnReplyReviewClickListener,
                        mOnCommentLinkClickListener,
                        mFragmentManager,
                        mListener,
                        mOnLikeReviewClickListener);
                llViewContainer.addView(productReviewCellItemView);

            }

            // Invalidating and requesting layout makes the container measure and draw the newly
            // added cells.
            llViewContainer.invalidate();
            llViewContainer.requestLayout();
        }
    }

    public void setFragmentManager(FragmentManager fm) {
        this.mFragmentManager = fm;
    }

    public void setOnCommentLinkClickListener(OnCommentLinkClickListener listener) {
        this.mOnCommentLinkClickListener = listener;
    }

    public void setOnLikeReviewClickListener(OnLikeReviewClickListener listener) {
        this.mOnLikeReviewClickListener = listener;
    }

    public void setOnReplyReviewClickListener(OnReplyReviewClickListener listener) {
        this.mOnReplyReviewClickListener = listener;
    }

    public void setOnReportReviewClickListener(OnReportReviewClickListener listener) {
        this.mOnReportReviewClickListener = listener;
    }

    public void setReviewActionListener(CommunityProductReviewCellItemView.ReviewActionListener listener) {
        this.mListener = listener;
    }

    public void setReviewImageClickListener(OnReviewImageClickListener listener) {
        this.mOnReviewImageClickListener = listener;
    }

    /**
     * Does nothing unless review data has already been rendered and the response and its data are
     * non-null.
     */
    public void setUserReactions(UserReactionsResponse userReactions) {
        if (mCommunityProductReviewProducts != null &&
                mCommunityProductReviewProducts.getData()!= null &&
                userReactions != null &&
                userReactions.getData() != null) {

            // Reactions are keyed by source id and matched against review ids below. A later
            // reaction with the same id and type replaces an earlier one.
            Map<String, UserReaction> likeReactions = new HashMap<>();
            Map<String, UserReaction> hiddenReactions = new HashMap<>();
            if (userReactions.getData().getReactions() != null && !userReactions.getData().getReactions().isEmpty()) {
                for (UserReaction reaction : userReactions.getData().getReactions()) {
                    // A reaction without a source id cannot be matched to a review and is dropped.
                    // Both type checks ignore case, so "like" counts as "LIKE".
                    if (reaction.getSourceId() != null) {
                        if (reaction.getReaction().equalsIgnoreCase("LIKE")) {
                            likeReactions.put(reaction.getSourceId(), reaction);
                        }

                        if (reaction.getReaction().equalsIgnoreCase("HIDE")) {
                            hiddenReactions.put(reaction.getSourceId(), reaction);
                        }
                    }
                }
            }

            CommunityUserStruct communityUserStruct = userReactions.getData().getUser();
            for (CommunityBaseData.Datum review : mCommunityProductReviewProducts.getData()) {
                if (review != null && review.getId() != null) {
                    UserReaction likeReaction = likeReactions.get(review.getId());
                    UserReaction hiddenReaction = hiddenReactions.get(review.getId());
                    // Only a review with a matching reaction changes. A review with no LIKE entry
                    // keeps its earlier liked value, and an inactive reaction sets the flag to
                    // false.
                    if (likeReaction != null) {
                        review.setReviewLiked(likeReaction.isActive());
                    }

                    if (hiddenReaction != null) {
                        review.setHiddenUGC(hiddenReaction.isActive());
                    }

                    // The response's blocked flag is copied onto every review that has an id, not
                    // only onto reviews with reactions.
                    if (communityUserStruct != null) {
                        review.setBlocked(communityUserStruct.getBlocked());
                    }
                }
            }

            // Renders again so the cells show the updated flags.
            renderProductReview(mCommunityProductReviewProducts);
        }
    }
}
