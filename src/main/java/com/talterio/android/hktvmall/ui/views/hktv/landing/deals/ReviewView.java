/*
 * Shows product review collections in a horizontal HListView through a LandingCommonReviewAdapter
 * in deals mode, with a "more" control. Product clicks, review clicks and more clicks are passed
 * to a Listener only when one has been set. setData swaps the adapter's data and refreshes it.
 * pingProductImpress sends one GTM product-impression event for the products of all current
 * collections, so setData must be called first.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.deals;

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

    private Listener mListener;
    private Context mContext;
    private View mMore;
    private HListView mListView;
    private LandingCommonReviewAdapter mAdapter;
    private List<ProductReviewCollection> mList;
    private LayoutInflater mInflater;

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

    /**
     * Runs once from each constructor: it inflates the layout into this view, then creates the
     * adapter and wires its callbacks before attaching it to the list.
     */
    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.element_deals_landing_reviewview, this, true);

        mMore = view.findViewById(R.id.llMore);
        mListView = (HListView) view.findViewById(R.id.hlvReview);

        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_DEALS);
        // The adapter's callbacks are forwarded unchanged to mListener; when no listener is set,
        // the clicks are dropped.
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mListener != null) {
                    mListener.onProductClick(product, position);
                }
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview reviewCollection, int position) {
                if (mListener != null) {
                    mListener.onReviewClick(product, reviewCollection, position);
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

    /**
     * The adapter is given the current list and notified, so the horizontal list redraws with the
     * new collections.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setData(List<ProductReviewCollection> list) {
        mList = list;
        updateReviews();
    }

    public interface Listener {
        void onProductClick(OCCProduct product, int position);

        void onReviewClick(OCCProduct product, ProductReview review, int position);

        void onMoreClick();
    }


    /**
     * Collects each collection's product in list order and sends them in one impression event with
     * list name "comment" and screen name "deals". If setData has not been called, mList is null
     * and the loop throws NullPointerException.
     */
    public void pingProductImpress() {

        List<OCCProduct> productList = new ArrayList<>();
        for (ProductReviewCollection collection : mList) {
            productList.add(collection.product);
        }

        OCCProduct[] occProducts = productList.toArray(new OCCProduct[0]);


        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                .setProductListNameScreenName("deals")
                .addProducts(occProducts).ping(getContext());

    }
}
