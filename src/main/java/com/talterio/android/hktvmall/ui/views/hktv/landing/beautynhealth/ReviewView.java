/*
 * Shows product reviews in a horizontal HListView with a More button, and passes taps on products,
 * reviews and More to one Listener. initial() wires a LandingCommonReviewAdapter in
 * beauty-and-health mode whose callbacks forward straight to mListener. setData hands the list to
 * that adapter and asks the list to redraw. Each forward checks mListener for null, so taps that
 * happen before setListener are dropped.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beautynhealth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReview;
import com.talterio.android.hktvlib.bg.objects.occ.ProductReviewCollection;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.LandingCommonReviewAdapter;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class ReviewView extends LinearLayout {

    public interface Listener {
        /**
         * Receives the product and list position from the adapter unchanged.
         */
        void onProductClick(OCCProduct product, int position);

        void onReviewClick(OCCProduct product, ProductReview review, int position);

        /**
         * Takes no arguments and is fired by the llMore view.
         */
        void onMoreClick();
    }

    private Context mContext;

    private Listener mListener;

    private LayoutInflater mInflater;

    private HListView mListView;

    private View mMore;

    private LandingCommonReviewAdapter mAdapter;

    private List<ProductReviewCollection> mList;

    public ReviewView(Context context) {
        super(context);
        mContext = context;

        initial();
    }

    public ReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initial();
    }

    public ReviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.element_beautynhealth_landing_reviewview, this, true);
        // llMore is kept as a plain View because only its click is used.
        mMore = view.findViewById(R.id.llMore);
        mListView = (HListView) view.findViewById(R.id.hlvReview);

        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_BEAUTYHEALTH);
        // The adapter keeps this one callback for its whole lifetime, so changing mListener later
        // redirects taps without touching the adapter.
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mListener != null) {
                    mListener.onProductClick(product, position);
                }
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (mListener != null) {
                    mListener.onReviewClick(product, review, position);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onMoreClick();
                }
            }
        });
    }

    private void updateReviews() {
        mAdapter.setData(mList);
        // The redraw notification follows setData so that the HListView reads the list just handed
        // to the adapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the previous list entirely and refreshes at once.
     */
    public void setData(List<ProductReviewCollection> list) {
        mList = list;

        updateReviews();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
