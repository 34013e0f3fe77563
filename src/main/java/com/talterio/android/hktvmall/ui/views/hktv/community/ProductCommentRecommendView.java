/*
 * Shows whether a reviewer recommends the product as an icon plus a label, or hides itself.
 * setData only stores the value, and updateView must be called afterwards to apply it. Calling
 * updateView again after a new setData switches the icon and text or hides the view.
 */
package com.talterio.android.hktvmall.ui.views.hktv.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvlib.bg.objects.community.UserRecommendationResult;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

public class ProductCommentRecommendView extends ConstraintLayout {

    /**
     * Stored by setData and read only by updateView. Null means the view hides itself.
     */
    private UserRecommendationResult userRecommendation;
    private HKTVTextView mRecommendationLabel;
    private ImageView mExpressionIcon;

    public ProductCommentRecommendView(Context context) {
        super(context);
        init();
    }

    public ProductCommentRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductCommentRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and caches the icon and label, which updateView later
     * fills.
     */
    public void init() {
        inflate(getContext(), R.layout.view_comment_recommend, this);

        mRecommendationLabel = findViewById(R.id.tvRecommendationLabel);
        mExpressionIcon = findViewById(R.id.ivExpressionIcon);
    }

    public void setData(UserRecommendationResult userRecommendation) {
        this.userRecommendation = userRecommendation;
    }

    /**
     * TRUE and FALSE make the view visible with the yes or no icon and text. Null, or any other
     * enum value, hides the view with GONE so it takes no space in the layout.
     */
    public void updateView() {
        if (userRecommendation != null) {
            switch (userRecommendation) {
                case TRUE:
                    this.setVisibility(View.VISIBLE);
                    mExpressionIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_user_recommend_yes));
                    mRecommendationLabel.setText(getContext().getString(R.string.community_text_recommend_yes));
                    break;
                case FALSE:
                    this.setVisibility(View.VISIBLE);
                    mExpressionIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_user_recommend_no));
                    mRecommendationLabel.setText(getContext().getString(R.string.community_text_recommend_no));
                    break;
                default:
                    this.setVisibility(View.GONE);
                    break;
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }
}
