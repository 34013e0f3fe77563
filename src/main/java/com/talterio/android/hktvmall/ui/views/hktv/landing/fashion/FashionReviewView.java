/*
 * Shows product reviews in a RecyclerView, with two divider views and a show-all button, all taken
 * from a layout inflated in init. A review adapter in fashion mode reports product and review taps
 * to an internal listener. That listener relays them to the one set through setReviewListener, and
 * the button likewise relays to the listener from setShowAllButtonOnClickListener. Both targets
 * are read at click time, so they can be set in any order relative to setReviews.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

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

public class FashionReviewView extends LinearLayout {

    /**
     * These four views are protected, so subclasses can reach them; they are assigned only in
     * init, after inflation.
     */
    protected View mReviewDividerLeft;
    protected View mReviewDividerRight;
    protected RecyclerView mReviewRecyclerView;
    protected HKTVButton mReviewBtn;

    private LandingCommonReviewV2Adapter mReviewV2Adapter;

    private LandingCommonReviewV2Adapter.CommonReviewListener mReviewListener;

    private OnClickListener mShowAllButtonOnClickListener;

    public FashionReviewView(Context context) {
        super(context);
        init();
    }

    public FashionReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_review, this, true);

        mReviewDividerLeft = findViewById(R.id.vReviewDividerLeft);
        mReviewDividerRight = findViewById(R.id.vReviewDividerRight);
        mReviewRecyclerView = findViewById(R.id.rvReview);
        mReviewBtn = findViewById(R.id.btnReview);

        // The mode is fixed when the adapter is built; this one adapter is kept and reused for
        // every setReviews call.
        mReviewV2Adapter = new LandingCommonReviewV2Adapter(LandingCommonReviewV2Adapter.MODE_FASHION);
        // Both callbacks check the field at click time, so with no listener set a tap is simply
        // dropped.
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

        // The button is wired once here; setShowAllButtonOnClickListener only changes the target
        // this wrapper calls.
        mReviewBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowAllButtonOnClickListener != null) {
                    mShowAllButtonOnClickListener.onClick(v);
                }
            }
        });
    }

    public void setReviewListener(LandingCommonReviewV2Adapter.CommonReviewListener reviewListener) {
        mReviewListener = reviewListener;
    }

    /**
     * Null input is replaced by an empty list before it reaches the adapter.
     */
    public void setReviews(List<ProductReviewCollection> productReviews) {
        mReviewV2Adapter.setProductReviews(productReviews != null ? productReviews : Collections.emptyList());
    }

    public void setShowAllButtonOnClickListener(OnClickListener showAllButtonOnClickListener) {
        mShowAllButtonOnClickListener = showAllButtonOnClickListener;
    }
}
