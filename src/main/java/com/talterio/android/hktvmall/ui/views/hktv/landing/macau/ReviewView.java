/*
 * Shows a horizontal list of product review collections through a LandingCommonReviewAdapter in
 * Macau mode, plus a "more" control. Product, review and more clicks are forwarded to one Listener
 * if it is set; it is read at click time, so it can be set before or after setData. setData
 * replaces the stored list and notifies the adapter, and pingProductImpress reports one impression
 * per stored collection's product.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.macau;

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

    /**
     * Receives every click in this view; the product and review callbacks pass on the adapter's
     * own position unchanged.
     */
    public interface Listener {
        void onMoreClick();
        void onProductClick(OCCProduct product, int position);
        void onReviewClick(OCCProduct product, ProductReview review, int position);
    }

    private LayoutInflater mInflater;
    private View mMore;
    private Context mContext;
    private List<ProductReviewCollection> mList;
    private LandingCommonReviewAdapter mAdapter;
    private HListView mListView;
    private Listener mListener;
    public ReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initial();
    }

    public ReviewView(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public ReviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initial();
    }


    /**
     * Run by each constructor; the adapter is built and attached once here, and later only its
     * data changes.
     */
    private void initial() {
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.element_macau_landing_reviewview, this, true);
        mMore = view.findViewById(R.id.llMore);
        mListView = (HListView) view.findViewById(R.id.hlvReview);
        mAdapter = new LandingCommonReviewAdapter(mContext, LandingCommonReviewAdapter.MODE_MACAU);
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



    private void updateReviews() {
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the list reference for pingProductImpress and hands the same list to the adapter, then
     * triggers a redraw.
     */
    public void setData(List<ProductReviewCollection> list) {
        mList = list;
        updateReviews();
    }



    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * setData must have run first, because a null mList makes the loop throw. Products are sent in
     * list order under the "comment" list with the screen name "macau_shipping".
     */
    public void pingProductImpress() {
        List<OCCProduct> products = new ArrayList<>();
        for (ProductReviewCollection collection : mList) {
            products.add(collection.product);
        }
        GTMUtils.ecommProductEventBuilder(GTMUtils.EcommAction.ProductImpress, "comment")
                .setProductListNameScreenName("macau_shipping")
                .addProducts(products.toArray(new OCCProduct[0]))
                .ping(getContext());
    }


}
