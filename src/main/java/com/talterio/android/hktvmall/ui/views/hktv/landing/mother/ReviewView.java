/*
 * Shows a horizontally scrolling list of product reviews in a landing section and forwards
 * product, review and More clicks to a single Listener. setData gives the list to
 * LandingCommonReviewAdapter and refreshes it. pingProductImpress reports the products from that
 * same list to analytics.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.mother;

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

    /**
     * These are callbacks for the host view. Each one is skipped silently while no listener is
     * set.
     */
    public interface Listener {
        void onMoreClick();
        void onProductClick(OCCProduct product , int position);
        void onReviewClick(OCCProduct product, ProductReview review , int position);
    }

    private List<ProductReviewCollection> mList;

    private LandingCommonReviewAdapter mAdapter;
    private LayoutInflater mInflater;
    private HListView mListView;
    private View mMore;
    private Listener mListener;

    public ReviewView(Context context) {
        super(context);
        mContext  = context;
        initial();
    }

    public ReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext  = context;
        initial();
    }

    public ReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext  = context;
        initial();
    }

    /**
     * Inflates the layout into this view and passes the adapter's product and review clicks
     * straight through to mListener. The listener is read at click time, so setListener works
     * whether it is called before or after this runs.
     */
    private void initial(){
        mInflater = LayoutInflater.from(mContext);
        View root = mInflater.inflate(R.layout.element_mother_landing_reviewview, this, true);
        mMore = root.findViewById(R.id.llMore);
        mListView = (HListView)root.findViewById(R.id.hlvReview);
        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_MOTHER);
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mListener!=null)mListener.onProductClick(product , position);
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review , int position) {
                if (mListener!=null)mListener.onReviewClick(product, review , position);
            }
        });
        mListView.setAdapter(mAdapter);

        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null)mListener.onMoreClick();
            }
        });
    }

    /**
     * Gives the current list to the adapter and notifies it, so the HListView rebuilds its items
     * from that list.
     */
    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Collects each review collection's product in list order and sends one impression event
     * covering all of them. setData must have been called first, because a null list makes the
     * loop throw.
     */
    public void pingProductImpress() {
        List<OCCProduct> productList = new ArrayList<>();

        for(ProductReviewCollection reviewCollection: mList) {
            productList.add(reviewCollection.product);
        }
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                .setProductListNameScreenName("mother_and_baby")
                .addProducts(productList.toArray(new OCCProduct[0]))
                .ping(getContext());
    }

    /**
     * Keeps a reference to the caller's list, not a copy, then refreshes the adapter. Later
     * impression pings read this same list.
     */
    public void setData(List<ProductReviewCollection> list) {
        mList = list;
        updateReviews();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
