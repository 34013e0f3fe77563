/*
 * Shows product review collections in a horizontal list and adds a separate "more" control. It
 * forwards product clicks, review clicks and "more" clicks to a single Listener. setData replaces
 * the list and refreshes the adapter. pingProductImpress sends one GTM product-impression event
 * for the products in the current list.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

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

    /**
     * May be null; every forwarded callback checks it and does nothing when it is unset.
     */
    private Listener mListener;

    public ReviewView(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public ReviewView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initial();
    }

    public ReviewView(Context context, AttributeSet attr, int a) {
        super(context, attr, a);
        mContext = context;
        initial();
    }

    /**
     * Inflates the layout into this view. It wires the adapter callbacks before attaching the
     * adapter, so clicks are forwarded from the first bind.
     */
    private void initial(){
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.element_gadgets_landing_reviewview, this, true);
        mMore = view.findViewById(R.id.llMore);
        mListView = view.findViewById(R.id.hlvReview);
        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_TOYS);
        // Passes product and review clicks straight through with the same arguments.
        mAdapter.setListener(new LandingCommonReviewAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct item, int position) {
                if(mListener!=null){
                    mListener.onProductClick(item, position);
                }
            }

            @Override
            public void onReviewClick(OCCProduct product, ProductReview review, int position) {
                if(mListener!=null){
                    mListener.onReviewClick(product, review, position);
                }
            }
        });

        mListView.setAdapter(mAdapter);
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.onMoreClick();
                }
            }
        });
    }

    /**
     * Hands the stored list to the adapter as-is and refreshes all rows.
     */
    private void updateReviews(){
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * False for both a null list and an empty one.
     */
    public boolean isHaveData(){
        return (mList!=null && mList.size()>0);
    }

    /**
     * Needs setData with a non-null list first, because iterating a null list throws
     * NullPointerException. Each collection adds its product, in list order. The event is sent
     * with the "comment" list and the "gadgets_and_electronics" screen name.
     */
    public void pingProductImpress(){
        List<OCCProduct> products = new ArrayList<>();
        for(ProductReviewCollection col: mList){
            products.add(col.product);
        }

        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                    .setProductListNameScreenName("gadgets_and_electronics")
                    .addProducts(products.toArray(new OCCProduct[0]))
                    .ping(getContext());
    }


    /**
     * Keeps the caller's list reference rather than a copy and refreshes immediately.
     */
    public void setData(List<ProductReviewCollection> list){
        mList = list;
        updateReviews();
    }

    public void setListener(Listener listener){
        mListener = listener;
    }


    public interface Listener {
        void onProductClick(OCCProduct product, int position);
        void onReviewClick(OCCProduct product, ProductReview review, int position);
        void onMoreClick();
    }
}
