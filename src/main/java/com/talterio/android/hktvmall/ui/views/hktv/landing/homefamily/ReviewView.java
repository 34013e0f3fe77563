/*
 * Shows a horizontal list of product review collections, inflating its layout and wiring a
 * home-family mode LandingCommonReviewAdapter in every constructor. Product and review clicks from
 * the adapter, and taps on the more view, are forwarded to one optional Listener. Each forward
 * checks for null, so clicks made before setListener are dropped. setData stores the list, pushes
 * it into the adapter and notifies it so the list redraws.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily;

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

/**
 * Landing - Product reviews
 * {@link ProductReviewCollection}
 */
public class ReviewView extends LinearLayout {

    /**
     * Callbacks the host receives. The adapter supplies the product, the review and the position.
     */
    public interface Listener {
        void onProductClick(OCCProduct product, int position);
        void onReviewClick(OCCProduct product, ProductReview productReview, int position);
        void onMoreClick();
    }

    private Context mContext;
    private LayoutInflater mInflater;

    private List<ProductReviewCollection> mList;
    private LandingCommonReviewAdapter mAdapter;

    private View mMore;
    private HListView mListView;

    private Listener mListener;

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

    public ReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        // Passing this with attachToRoot true adds the layout's children to this LinearLayout, so
        // the following lookups find them inside this view.
        View content = mInflater.inflate(R.layout.element_homefamily_landing_reviewview, this, true);

        mMore = content.findViewById(R.id.llMore);
        mListView = content.findViewById(R.id.hlvReview);

        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_HOMEFAMILY);
        // The adapter's callbacks read mListener at click time, so a listener set later still
        // receives clicks.
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mListener != null) {
                    mListener.onProductClick(product, position);
                }
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview productReview, int position) {
                if (mListener != null) {
                    mListener.onReviewClick(product, productReview, position);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        // Button
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMoreClick();
                }
            }
        });
    }

    /**
     * setData must run before notifyDataSetChanged, or the list would redraw from the adapter's
     * old data.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The list is handed to the adapter as given, with no null or empty check here.
     */
    public void setData(List<ProductReviewCollection> list) {
        mList = list;
        updateReviews();
    }

    /**
     * Replaces any earlier listener. Passing null turns off all three forwards.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
