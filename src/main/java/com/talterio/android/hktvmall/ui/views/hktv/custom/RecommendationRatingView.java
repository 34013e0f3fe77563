/*
 * Shows a rating string in tvRating inside a ConstraintLayout. setRating only stores the value and
 * updateView copies it to the text view, so callers need both calls, in that order, to see a
 * change.
 */
package com.talterio.android.hktvmall.ui.views.hktv.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talterio.android.hktvmall.R;

public class RecommendationRatingView extends ConstraintLayout {

    private HKTVTextView tvRating;
    /**
     * The pending rating; it stays null until setRating is called.
     */
    private String mRating;

    public RecommendationRatingView(Context context) {

        super(context);

        init();
    }

    public RecommendationRatingView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    public RecommendationRatingView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        init();
    }

    public RecommendationRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    public void init(){

        // Every constructor runs this, inflating the layout and attaching it to this view.
        View contentView = View.inflate(this.getContext(), R.layout.view_recommendation_element_rating, this);

        this.tvRating = contentView.findViewById(R.id.tvRating);
    }

    public void setRating(String rating){

        mRating = rating;
    }

    public void updateView(){


        // A null rating leaves the previous text in place instead of clearing it.
        if (mRating != null) {
            tvRating.setText(mRating);
        }
    }
}
