/*
 * Shows a horizontal list of product review collections with a "more" control. setData stores the
 * list and pushes it into the adapter with a change notification. Product clicks, review clicks
 * and the more click are forwarded to the Listener whenever one is set. pingProductImpress
 * collects the product of each stored collection and sends them in a single product-impression
 * event.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.electrical;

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

    public ReviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initial();
    }

    /**
     * Inflates and attaches the layout and sets the adapter to electrical mode. The forwarding
     * listeners read mListener at click time, so setListener can be called after construction.
     */
    private void initial() {
        mInflater = LayoutInflater.from(mContext);

        View rootView = mInflater.inflate(R.layout.element_electrical_landing_reviewview, this, true);
        mMore = rootView.findViewById(R.id.llMore);
        mListView = (HListView) rootView.findViewById(R.id.hlvReview);

        mAdapter = new LandingCommonReviewAdapter(mContext,LandingCommonReviewAdapter.MODE_ELECTRICAL);
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int index) {
                if (mListener != null)
                    mListener.onProductClick(product, index);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int index) {
                if (mListener != null)
                    mListener.onReviewClick(product, review, index);
            }
        });

        mListView.setAdapter(mAdapter);

        mMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onMoreClick();
            }
        });
    }

    /**
     * Replaces the adapter's data and notifies it, so the list rebuilds its rows.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * setData must have been called with a non-null list first, since mList is iterated directly;
     * an empty list sends an event with no products.
     */
    public void pingProductImpress() {
        List<OCCProduct> list = new ArrayList<>();
        for (ProductReviewCollection collection : mList)
            list.add(collection.product);
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                .setProductListNameScreenName("home_and_family")
                .addProducts(list.toArray(new OCCProduct[0]))
                .ping(getContext());
    }

    /**
     * Stores the list reference as given and refreshes the adapter at once.
     */
    public void setData(List<ProductReviewCollection> data) {
        mList = data;
        updateReviews();
    }

    /**
     * Receives clicks forwarded from the adapter rows and the more control.
     */
    public interface Listener {
        void onProductClick(OCCProduct product, int index);
        void onReviewClick(OCCProduct product, ProductReview review, int index);
        void onMoreClick();
    }

    /**
     * May be null; each forwarding call checks it first, so clicks are dropped until a listener is
     * set.
     */
    private Listener mListener;

    public void setListener(Listener l) {
        mListener = l;
    }
}
