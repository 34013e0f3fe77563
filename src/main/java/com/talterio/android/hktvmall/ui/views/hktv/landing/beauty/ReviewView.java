/*
 * Shows product reviews in a horizontal list with a more link, backed by a review adapter in
 * beauty mode. Product clicks, review clicks and the more click from the adapter and layout are
 * all forwarded to one optional Listener. setData swaps in a new list of review collections and
 * refreshes the adapter. pingProductImpress sends a single product impression event for the
 * products of the current list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.beauty;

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
    /**
     * May be null; every forward checks it, so clicks before setListener are dropped.
     */
    private Listener mListener;
    private List<ProductReviewCollection> mList;
    private View mMore;
    private HListView mListView;
    private LandingCommonReviewAdapter mAdapter;

    public ReviewView(Context context) {
        super(context);
        this.mContext = context;
        initial();
    }

    public ReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initial();
    }

    public ReviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initial();
    }

    /**
     * Inflates the layout into this view and attaches the adapter once; later data changes go only
     * through the adapter.
     */
    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View inflated = mInflater.inflate(R.layout.element_beauty_landing_reviewview, this, true);
        mMore = inflated.findViewById(R.id.llMore);
        mListView = (HListView) inflated.findViewById(R.id.hlvReview);
        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_BEAUTY);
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

        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMoreClick();
                }
            }
        });
    }

    /**
     * Hands the current list to the adapter and tells the list view to rebind.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Collects each collection's product in list order and sends them in one impression event. It
     * iterates mList, so setData must already have been called with a non-null list.
     */
    public void pingProductImpress() {
        List<OCCProduct> products = new ArrayList<>();
        for (ProductReviewCollection c : mList) {
            products.add(c.product);
        }
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
            .setProductListNameScreenName("beauty_and_health")
            .addProducts(products.toArray(new OCCProduct[0]))
            .ping(getContext());
    }

    /**
     * Replaces the whole list and redraws straight away.
     */
    public void setData(List<ProductReviewCollection> list) {
        mList = list;
        updateReviews();
    }
    /**
     * Replaces any earlier listener; the adapter's forwarding reads this field at click time.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
    public interface Listener {
        void onReviewClick(OCCProduct product, ProductReview review, int position);
        void onProductClick(OCCProduct product, int position);
        void onMoreClick();
    }
}
