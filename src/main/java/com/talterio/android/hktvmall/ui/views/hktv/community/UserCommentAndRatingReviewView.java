/*
 * Product-detail summary of user reviews: average rating with a star row, a review-count line,
 * recommendation figures, and buttons to view all reviews or write one. setData stores the product
 * and the overlay flag, then calls updateView, which redraws everything from those two fields.
 * updateView can be called again later to refresh with the same data. The two setters hand click
 * listeners straight to the button layouts, independent of the data.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ReviewRatingExplicitStarHelper;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class UserCommentAndRatingReviewView extends ConstraintLayout {

    private ConstraintLayout mRecommendLayout;
    private View mRatingAndRecommendDivider;
    private HKTVTextView mAverageRating;
    private LinearLayout mReviewStarLayout;
    private ImageView mReviewStar1;
    private ImageView mReviewStar2;
    private ImageView mReviewStar3;
    private ImageView mReviewStar4;
    private ImageView mReviewStar5;
    private HKTVTextView mReviewCommentDescription;
    private HKTVTextView mRecommendationPercentage;
    private HKTVTextView mRecommendationCount;
    private ConstraintLayout mViewAllCommentButton;
    private ConstraintLayout mWriteReviewButton;
    private ConstraintLayout mReviewButtonArea;

    private OCCProduct mData;
    /**
     * When true, the review button area is hidden while the rest of the summary still shows.
     */
    private boolean mIsOverlayPDP;

    public UserCommentAndRatingReviewView(Context context) {
        super(context);
        init();
    }

    public UserCommentAndRatingReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserCommentAndRatingReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor; it inflates the layout into this view and caches each child
     * used by updateView.
     */
    public void init() {
        inflate(getContext(), R.layout.view_product_detail_review, this);
        mRecommendLayout = findViewById(R.id.clRecommendedLayout);
        mRatingAndRecommendDivider = findViewById(R.id.vDivider);
        mAverageRating = findViewById(R.id.tvReviewRating);
        mReviewStarLayout = findViewById(R.id.llReviewStar);
        mReviewStar1 = findViewById(R.id.ivReviewStar1);
        mReviewStar2 = findViewById(R.id.ivReviewStar2);
        mReviewStar3 = findViewById(R.id.ivReviewStar3);
        mReviewStar4 = findViewById(R.id.ivReviewStar4);
        mReviewStar5 = findViewById(R.id.ivReviewStar5);
        mReviewCommentDescription = findViewById(R.id.tvReviewDescription);
        mRecommendationPercentage = findViewById(R.id.tvReviewRecommendPercent);
        mRecommendationCount = findViewById(R.id.tvReviewRecommendCount);
        mViewAllCommentButton = findViewById(R.id.clReviewAllCommentButton);
        mWriteReviewButton = findViewById(R.id.clReviewWriteCommentButton);
        mReviewButtonArea = findViewById(R.id.clReviewButtonArea);
    }

    public void setData(OCCProduct data, boolean isOverlayPDP) {
        mData = data;
        mIsOverlayPDP = isOverlayPDP;
        updateView();
    }

    public void setViewCommentButtonOnClick(OnClickListener listener) {
        mViewAllCommentButton.setOnClickListener(listener);
    }

    public void setWriteReviewButtonOnClick(OnClickListener listener) {
        mWriteReviewButton.setOnClickListener(listener);
    }

    public void updateView() {
        // The context check runs before any binding.
        if (getContext() == null) {
            return;
        }

        // With no product set, nothing is changed, and the views keep their layout defaults or
        // earlier values.
        if (mData != null) {
            mReviewButtonArea.setVisibility(mIsOverlayPDP ? GONE : VISIBLE);
            String commentCount = String.format(getContext().getString(R.string.product_detail_user_rating_description_format), mData.getNumberOfReviews());
            mReviewCommentDescription.setText(commentCount);

            double averageRating = mData.getAverageRating();
            mAverageRating.setText(String.format("%.1f", averageRating));
            // Stars appear only for a positive average. A zero average still shows the text "0.0"
            // but hides the star row.
            if (averageRating > 0) {
                mReviewStarLayout.setVisibility(VISIBLE);
                // The helper receives the average and all five star views, and draws the stars
                // from that value.
                ReviewRatingExplicitStarHelper.drawXLargeStarWithoutBorder(getContext(), averageRating, mReviewStar1, mReviewStar2, mReviewStar3, mReviewStar4, mReviewStar5);
            }
            else {
                mReviewStarLayout.setVisibility(GONE);
            }

            // The recommendation block shows only when the count and percent are zero or more and
            // the total is above zero. For example, 3 of 4 with a percent of 75 shows "75" and the
            // count text, while a total of 0 hides the block.
            if (mData.getCountRecommended() >= 0 && mData.getTotalRecommendation() > 0 && mData.getRecommendPercent() >= 0) {
                mRecommendLayout.setVisibility(VISIBLE);
                mRatingAndRecommendDivider.setVisibility(VISIBLE);
                mRecommendationPercentage.setText(String.valueOf(mData.getRecommendPercent()));
                mRecommendationCount.setText(String.format(getContext().getString(R.string.product_detail_user_recommendation_count_format), mData.getCountRecommended(), mData.getTotalRecommendation()));
            }
            else {
                // The layout and divider are hidden here and made visible again when figures apply.
                mRecommendLayout.setVisibility(GONE);
                mRatingAndRecommendDivider.setVisibility(GONE);
            }

        }
    }
}
