/*
 * Shows a horizontal-style strip of product reviews with a "show all" button, inflated into this
 * LinearLayout. Every constructor builds the view tree and attaches a review adapter in fashion
 * mode. Product and review clicks from the adapter are forwarded to a listener set from outside,
 * and the button click to a separate listener. Both listeners are read when a click happens, so
 * they may be set before or after reviews arrive.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewV2Adapter;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVButton;

import java.util.Collections;
import java.util.List;

public class GadgetReviewView extends LinearLayout {

    protected HKTVButton mReviewBtn;
    protected RecyclerView mReviewRecyclerView;
    protected View mReviewDividerLeft;
    protected View mReviewDividerRight;
    private LandingCommonReviewV2Adapter mReviewV2Adapter;

    private LandingCommonReviewV2Adapter.CommonReviewListener mReviewListener;
    private OnClickListener mShowAllButtonOnClickListener;


    public GadgetReviewView(Context context) {
        super(context);
        init();
    }

    public GadgetReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GadgetReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this view before
     * findViewById runs.
     */
    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_gadget_landing_review, this, true);

        // Find view
        mReviewDividerLeft = findViewById(R.id.vReviewDividerLeft);
        mReviewDividerRight = findViewById(R.id.vReviewDividerRight);
        mReviewRecyclerView = findViewById(R.id.rvReview);
        mReviewBtn = findViewById(R.id.btnReview);

        mReviewV2Adapter = new LandingCommonReviewV2Adapter(LandingCommonReviewV2Adapter.MODE_FASHION);
        // The adapter always gets this inner listener, which forwards to mReviewListener when one
        // is set; with none set, clicks are ignored.
        mReviewV2Adapter.setListener(new LandingCommonReviewV2Adapter.CommonReviewListener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mReviewListener != null) {
                    mReviewListener.onProductClick(product, position);
                }
            }
            @Override
            public void onReviewClick(OCCProduct product, ProductReview productReview, int position) {
                if (mReviewListener != null) {
                    mReviewListener.onReviewClick(product, productReview, position);
                }
            }
        });
        mReviewRecyclerView.setAdapter(mReviewV2Adapter);

        // The button keeps its own listener for good and forwards to whatever show-all listener is
        // current, so replacing it needs no rewiring.
        mReviewBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShowAllButtonOnClickListener != null) {
                    mShowAllButtonOnClickListener.onClick(view);
                }
            }
        });
    }

    //region public method
    public void setReviews(List<ProductReviewCollection> productReviews) {
        // Null is turned into an empty list, so the adapter never receives null and the strip
        // shows no reviews.
        mReviewV2Adapter.setProductReviews(productReviews == null ? Collections.emptyList() : productReviews);
    }

    /**
     * Passing null stops product and review clicks from going anywhere.
     */
    public void setReviewListener(LandingCommonReviewV2Adapter.CommonReviewListener reviewListener) {
        mReviewListener = reviewListener;
    }

    /**
     * Passing null makes the show-all button do nothing.
     */
    public void setShowAllButtonOnClickListener(OnClickListener showAllButtonOnClickListener) {
        mShowAllButtonOnClickListener = showAllButtonOnClickListener;
    }
    //endregion
}
