/*
 * Shows product reviews in a horizontal list with a More button. initial inflates the layout and
 * connects a health-mode LandingCommonReviewAdapter, whose product and review clicks are forwarded
 * to the registered Listener, as are More clicks. setData stores the collections and refreshes the
 * adapter. pingProductImpress sends an impression event for the product of each stored collection.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.health;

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

    private Context mContext;
    private LayoutInflater mInflater;
    private View mMore;
    private HListView mListView;
    private LandingCommonReviewAdapter mAdapter;
    /**
     * Optional. Every forwarding callback checks it for null when a click happens, so it can be
     * set after construction.
     */
    private Listener mListener;
    /**
     * Set only by setData; pingProductImpress reads it, so setData must come first.
     */
    private List<ProductReviewCollection> mList;

    public interface Listener {
        void onMoreClick();
        void onProductClick(OCCProduct product, int position);
        void onReviewClick(OCCProduct product, ProductReview selectedReview, int position);
    }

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
        View v = mInflater.inflate(R.layout.element_health_landing_reviewview, this, true);
        mMore = v.findViewById(R.id.llMore);
        mListView = v.findViewById(R.id.hlvReview);
        mAdapter = new LandingCommonReviewAdapter(mContext,LandingCommonReviewAdapter.MODE_HEALTH);
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct occProduct, int position) {
                if (mListener != null) {
                    mListener.onProductClick(occProduct, position);
                }
            }

            @Override
            public void onReviewClick(OCCProduct occProduct, ProductReview productReview, int position) {
                if (mListener != null) {
                    mListener.onReviewClick(occProduct, productReview, position);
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
     * Hands the stored list itself to the adapter, then tells the list to redraw.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the products in list order and sends one impression event under the "comment" list
     * with a fixed screen name.
     */
    public void pingProductImpress() {
        List<OCCProduct> products = new ArrayList<>();
        for (ProductReviewCollection prc : mList) {
            products.add(prc.product);
        }
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                .setProductListNameScreenName("personalcare_and_health")
                .addProducts(products.toArray(new OCCProduct[]{}))
                .ping(getContext());
    }

    /**
     * Replaces the stored list and refreshes the list view immediately.
     */
    public void setData(List<ProductReviewCollection> list) {
        mList = list;
        updateReviews();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
