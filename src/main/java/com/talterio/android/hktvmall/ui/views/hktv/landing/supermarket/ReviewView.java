/*
 * Shows a horizontal list of product review collections on the supermarket landing page through a
 * LandingCommonReviewAdapter in supermarket mode. Product and review taps in the adapter, and taps
 * on the more button, are passed on to the host's Listener when one is set. setData replaces the
 * list and refreshes the adapter, and pingProductImpress reports the product of each collection as
 * one impression event.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket;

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

    // CONTEXT
    private Context mContext;

    // INFLATER
    private LayoutInflater mInflater;

    // VIEWS
    private View mMore;
    private HListView mListView;

    // DATA
    private List<ProductReviewCollection> mList;

    // ADAPTER
    private LandingCommonReviewAdapter mAdapter;

    // LISTENER
    private Listener mListener;

    // CALLBACK
    public interface Listener{

        void onMoreClick();
        void onProductClick(OCCProduct product, int position);
        void onReviewClick(OCCProduct product, ProductReview review, int position);
    }

    // CONSTRUCTOR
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


    // INITIAL
    private void initial(){

        // Objects
        mInflater = LayoutInflater.from(mContext);
        // attachToRoot is true, so the inflated children belong to this view and are found through
        // mView.
        View mView = mInflater.inflate(R.layout.element_supermarket_landing_reviewview, this, true);

        // Views
        mMore = mView.findViewById(R.id.llMore);
        mListView = mView.findViewById(R.id.hlvReview);

        // Adapter
        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_SUPERMARKET);
        // The listener is read at tap time, so setListener may be called before or after setup;
        // taps made while it is null are dropped.
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if(mListener != null) {
                    mListener.onProductClick(product, position);
                }
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if(mListener != null){
                    mListener.onReviewClick(product, review, position);
                }
            }
        });
        mListView.setAdapter(mAdapter);

        // Listener
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onMoreClick();
                }
            }
        });

    }

    // TASK
    private void updateReviews(){
        // The adapter gets the new list reference and is notified so the HListView redraws.
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * setData must be called first with a non-null list, since mList is iterated directly. One
     * product per collection is added in list order, and they are sent as a single ProductImpress
     * event under "comment" with screen name "supermarket".
     */
    public void pingProductImpress() {
        List<OCCProduct> impressProducts = new ArrayList<>();
        for (ProductReviewCollection productReviewCollection : mList) {
            impressProducts.add(productReviewCollection.product);
        }
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                .setProductListNameScreenName("supermarket")
                .addProducts(impressProducts.toArray(new OCCProduct[]{}))
                .ping(getContext());
    }

    // PROPERTY
    public void setData(List<ProductReviewCollection> list){
        mList = list;
        updateReviews();
    }

    public void setListener(Listener listener){
        mListener = listener;
    }
}
