/*
 * Shows a horizontal list of product reviews for the toys landing page and forwards taps to an
 * optional Listener. initial inflates the layout, attaches a toys-mode LandingCommonReviewAdapter
 * to the horizontal list, and relays the adapter's product and review clicks and the More button
 * to the listener. setData stores the review collections and pushes them into the adapter.
 * pingProductImpress reports the products of the stored collections as one GTM impression, so it
 * needs setData to have run first.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.toys;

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

    private View mMore;
    private HListView mListView;
    private LandingCommonReviewAdapter mAdapter;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Checked at each click, so it can be set after construction; clicks that happen before it is
     * set are dropped.
     */
    private Listener mListener;

    /**
     * Null until setData runs; pingProductImpress iterates it directly and would throw a
     * NullPointerException before then.
     */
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

    public ReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }

    private void initial() {

        mInflater = LayoutInflater.from(mContext);
        View v = mInflater.inflate(R.layout.element_toys_landing_reviewview, this, true);
        mMore = v.findViewById(R.id.llMore);
        mListView = (HListView) v.findViewById(R.id.hlvReview);
        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_TOYS);
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (getListener() != null) {
                    getListener().onProductClick(product, position);
                }
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if (getListener() != null) {
                    getListener().onReviewClick(product, review, position);
                }
            }
        });
        mListView.setAdapter(mAdapter);
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onMoreClick();
                }
            }
        });
    }

    /**
     * Hands the list to the adapter and notifies it, so the horizontal list redraws from the new
     * data.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    private Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Collects one product per review collection, in list order, and sends them in a single
     * impression event under the comment list and the toys_and_books screen name.
     */
    public void pingProductImpress() {
        List<OCCProduct> products = new ArrayList<>();
        for (ProductReviewCollection collection : mList) {
            products.add(collection.product);
        }
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment").setProductListNameScreenName("toys_and_books").addProducts(products.toArray(new OCCProduct[0])).ping(getContext());
    }

    public interface Listener {
        void onProductClick(OCCProduct product, int position);

        void onReviewClick(OCCProduct product, ProductReview review, int position);

        void onMoreClick();
    }

    /**
     * Keeps the caller's list reference and refreshes the adapter at once.
     */
    public void setData(List<ProductReviewCollection> posts) {
        mList = posts;
        updateReviews();
    }
}
