/*
 * Hosts a product list in a RecyclerView plus a show-all button, inflating its layout into itself
 * from every constructor. Clicks from the adapter and from the button reach internal listeners set
 * once in init. Those listeners forward to caller-supplied listeners held in fields, so callers
 * may set or replace them at any time, before or after products arrive. Products pass from
 * setProducts straight to the adapter.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingProductBriefAdapter;

import java.util.Collections;
import java.util.List;

public class FashionPromoSaleView extends LinearLayout {

    /**
     * Handed to the adapter through setMaxCount in init; this view itself never trims the product
     * list.
     */
    private static final int ITEM_MAX_COUNT = 8;

    private RecyclerView mPromoSaleRecyclerView;
    private FashionLandingProductBriefAdapter mPromoSaleAdapter;

    /**
     * Target for forwarded product and promotion clicks; while it is null, those clicks are
     * dropped.
     */
    private FashionLandingProductBriefAdapter.Listener mProductBriefListener;

    private Button mShowAllButton;
    /**
     * Target for the show-all button; when null, taps on the button do nothing.
     */
    private OnClickListener mShowAllButtonOnClickListener;

    public FashionPromoSaleView(Context context) {
        super(context);
        init();
    }

    public FashionPromoSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionPromoSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come first, because findViewById only finds the children once the layout is
     * attached to this view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_promo_sale, this, true);

        mPromoSaleRecyclerView = findViewById(R.id.rvPromoSale);
        mShowAllButton = findViewById(R.id.btnPromoSale);

        // Disable nested scrolling
        mPromoSaleRecyclerView.setNestedScrollingEnabled(false);

        mPromoSaleAdapter = new FashionLandingProductBriefAdapter(getContext());
        mPromoSaleAdapter.setMaxCount(ITEM_MAX_COUNT);
        // This wrapper reads the field on every click, so a listener set later is still reached
        // without rebuilding or re-wiring the adapter.
        mPromoSaleAdapter.setProductClickListener(new FashionLandingProductBriefAdapter.Listener() {
            @Override
            public void onProductClick(OCCProduct product, int position) {
                if (mProductBriefListener != null)
                    mProductBriefListener.onProductClick(product, position);
            }

            @Override
            public void onPromotionClick(OCCProduct product, int position) {
                if (mProductBriefListener != null)
                    mProductBriefListener.onPromotionClick(product, position);
            }
        });
        mPromoSaleRecyclerView.setAdapter(mPromoSaleAdapter);

        mShowAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowAllButtonOnClickListener != null)
                    mShowAllButtonOnClickListener.onClick(v);
            }
        });
    }

    public void setProductBriefListener(FashionLandingProductBriefAdapter.Listener productBriefListener) {
        mProductBriefListener = productBriefListener;
    }

    /**
     * A null list is replaced by an empty one, so the adapter is never given null.
     */
    public void setProducts(List<OCCProduct> products) {
        mPromoSaleAdapter.setData(products != null ? products : Collections.emptyList());
    }

    public void setShowAllButtonOnClickListener(OnClickListener showAllButtonOnClickListener) {
        mShowAllButtonOnClickListener = showAllButtonOnClickListener;
    }
}
