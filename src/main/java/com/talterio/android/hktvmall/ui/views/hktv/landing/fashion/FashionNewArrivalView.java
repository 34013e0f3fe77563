/*
 * Shows up to eight products in a list, with a show-all button below. Product, promotion and
 * button taps pass through inner listeners that are fixed once in init. Each inner listener
 * forwards to the outer listener held at tap time, so the setters can be called before or after
 * setProducts, and taps are dropped while no outer listener is set.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingProductBriefAdapter;

import java.util.Collections;
import java.util.List;

public class FashionNewArrivalView extends LinearLayout {
    /**
     * Passed to the adapter's setMaxCount to limit how many products it shows.
     */
    private static final int ITEM_MAX_COUNT = 8;

    private RecyclerView mNewArrivalRecyclerView;
    private FashionLandingProductBriefAdapter mNewArrivalAdapter;
    private Button mShowAllButton;

    private FashionLandingProductBriefAdapter.Listener mProductBriefListener;
    private OnClickListener mShowAllButtonOnClickListener;

    public FashionNewArrivalView(Context context) {
        super(context);
        init();
    }

    public FashionNewArrivalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionNewArrivalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_new_arrival, this, true);

        mNewArrivalRecyclerView = findViewById(R.id.rvNewArrival);
        mShowAllButton = findViewById(R.id.btnNewArrival);

        // Keeps the list out of nested scrolling with an enclosing scrolling parent.
        mNewArrivalRecyclerView.setNestedScrollingEnabled(false);

        mNewArrivalAdapter = new FashionLandingProductBriefAdapter(getContext());
        mNewArrivalAdapter.setMaxCount(ITEM_MAX_COUNT);

        // Registered once; each callback checks mProductBriefListener at click time, so replacing
        // that field takes effect without touching the adapter.
        mNewArrivalAdapter.setProductClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if(mProductBriefListener != null){
                    mProductBriefListener.onProductClick(product, position);
                }
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
                if(mProductBriefListener != null){
                    mProductBriefListener.onPromotionClick(product, position);
                }
            }
        });

        mNewArrivalRecyclerView.setAdapter(mNewArrivalAdapter);

        // Same indirection as the product callbacks: the button keeps one listener, which looks up
        // the current outer listener on each click.
        mShowAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShowAllButtonOnClickListener != null){
                    mShowAllButtonOnClickListener.onClick(v);
                }
            }
        });
    }

    public void setProductBriefListener(FashionLandingProductBriefAdapter.Listener listener) {
        mProductBriefListener = listener;
    }

    public void setProducts(List<OCCProduct> products){
        // Null becomes an empty list, so the adapter always receives a non-null list.
        mNewArrivalAdapter.setData(products == null ? Collections.emptyList() : products);
    }

    public void setShowAllButtonOnClickListener(OnClickListener onClickListener){
        mShowAllButtonOnClickListener = onClickListener;
    }
}
