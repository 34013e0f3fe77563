/*
 * Shows product review collections in a horizontal list through a LandingCommonReviewAdapter in
 * pet care mode, with a more button. Review clicks, product clicks and more button taps are
 * forwarded to a single Listener, and are dropped while none is set. setData hands the list to the
 * adapter and refreshes it. pingProductImpress reports each collection's product as an analytics
 * impression.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.petcare;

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

/**
 * Horizontal list of product reviews for the pet care landing page.
 */
public class ReviewView extends LinearLayout {

    private LayoutInflater mInflater;
    private Context mContext;

    private HListView mListView;
    private View mMore;

    private LandingCommonReviewAdapter mAdapter;
    /**
     * Last list given to setData; null until the first call.
     */
    private List<ProductReviewCollection> mList;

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

    public ReviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initial();
    }

    /**
     * Runs from every constructor, so the list view and the adapter exist before any setData call.
     */
    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View v = mInflater.inflate(R.layout.element_petcare_landing_reviewview, this, true);

        mMore = v.findViewById(R.id.llMore);
        mListView = (HListView) v.findViewById(R.id.hlvReview);

        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_PETCARE);
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                // Adapter clicks that arrive before setListener are ignored.
                if(mListener != null){
                    mListener.onReviewClick(product, review, position);
                }
            }

            @Override
            public void onProductClick(OCCProduct product, int position) {
                if(mListener != null){
                    mListener.onProductClick(product, position);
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
     * notifyDataSetChanged follows setData so the horizontal list rebinds its rows to the new
     * collections.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends one ProductImpress event with the products of all collections, in list order, under
     * the "comment" list and "pets" screen. It iterates mList, so setData has to be called first.
     */
    public void pingProductImpress() {
        List<OCCProduct> products = new ArrayList<>();
        for (ProductReviewCollection productReviewCollection : mList) {
            products.add(productReviewCollection.product);
        }
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                .setProductListNameScreenName("pets")
                .addProducts(products.toArray(new OCCProduct[0]))
                .ping(getContext());
    }

    /**
     * Replaces the shown collections and refreshes the list right away.
     */
    public void setData(List<ProductReviewCollection> data) {
        mList = data;
        updateReviews();
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    public interface Listener {
        void onMoreClick();

        void onReviewClick(OCCProduct product, ProductReview review, int position);

        void onProductClick(OCCProduct product, int position);
    }
}
