/*
 * Shows a horizontal, adapter-backed list of product reviews and forwards product, review and
 * "more" taps to one optional listener. setData replaces the list and refreshes the adapter;
 * pingProductImpress reports every listed product as a product impression event.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.disney;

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
import com.talterio.android.hktvmall.ui.utils.GTMUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class ReviewView extends LinearLayout {

    public interface Listener {
        void onMoreClick();

        void onProductClick(OCCProduct product, int position);
        void onReviewClick(OCCProduct product, ProductReview review, int position);
    }

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Optional; taps that arrive while it is null are dropped.
     */
    private Listener mListener;

    private View mMore;
    private HListView mListView;
    private List<ProductReviewCollection> mList;
    private LandingCommonReviewAdapter mAdapter;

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

        View rootView = mInflater.inflate(R.layout.element_disney_landing_reviewview, this, true);

        mMore = rootView.findViewById(R.id.llMore);
        mListView = rootView.findViewById(R.id.hlvReview);

        // The adapter is created once and reused, and each setData only swaps its data.
        mAdapter = new LandingCommonReviewAdapter(mContext, 113);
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
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMoreClick();
                }
            }
        });
    }

    /**
     * Gives the adapter the new list and tells it to redraw its rows.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the product of each review collection in list order and sends them in one
     * impression event tagged with a fixed list name and screen. It iterates mList directly, so
     * setData must have been called with a non-null list first.
     */
    public void pingProductImpress() {
        List<OCCProduct> products = new ArrayList<>();
        for (ProductReviewCollection item : mList) {
            products.add(item.product);
        }
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                .setProductListNameScreenName("disney")
                .addProducts(products.toArray(new OCCProduct[0]))
                .ping(getContext());
    }

    /**
     * Replaces the whole list rather than appending, then refreshes the adapter straight away.
     */
    public void setData(List<ProductReviewCollection> list) {
        mList = list;
        updateReviews();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
