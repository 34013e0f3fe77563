/*
 * Shows recently viewed products in a horizontal HListView on the order details screen, backed by
 * a ProductRecentlyHorizontalAdapter. init inflates the layout, attaches the adapter and installs
 * an internal adapter listener. That listener forwards product clicks to whatever listener
 * setItemClickListener last stored, and it ignores impressions. updateViews sizes the images from
 * the screen width and passes the list to the adapter.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.ProductHistory;
import com.talterio.android.hktvmall.ui.adapters.ProductRecentlyHorizontalAdapter;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsRecentlyViewSkuView extends LinearLayout {

    private HListView mRecentlyListView;
    private ProductRecentlyHorizontalAdapter mRecentlyAdapter;

    private ProductRecentlyHorizontalAdapter.Listener mItemClickListener;


    public OrderDetailsRecentlyViewSkuView(Context context) {
        super(context);
        init();
    }

    public OrderDetailsRecentlyViewSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailsRecentlyViewSkuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_order_details_recently_view, this);
        mRecentlyListView = findViewById(R.id.hlvRecently);
        mRecentlyAdapter = new ProductRecentlyHorizontalAdapter(getContext());
        // Because this wrapper stays fixed on the adapter, the outer listener can be set, replaced
        // or cleared at any time after construction.
        mRecentlyAdapter.setListener(new ProductRecentlyHorizontalAdapter.Listener() {
            @Override
            public void onProductClick(ProductHistory productHistory, int index) {
                // Clicks are dropped while no outer listener is set.
                if(mItemClickListener != null){
                    mItemClickListener.onProductClick(productHistory, index);
                }
            }

            @Override
            public void onProductImpress(ProductHistory productHistory, int index) {

            }
        });
        mRecentlyListView.setAdapter(mRecentlyAdapter);
    }

    public void setItemClickListener(ProductRecentlyHorizontalAdapter.Listener listener){
        mItemClickListener = listener;
    }

    public void updateViews(List<ProductHistory> productHistoryList) {
        int screenWidth = ScreenUtils.getScreenWidth();
        // Images are a quarter of the screen width, using integer division, so a screen 1080 wide
        // gives 270.
        mRecentlyAdapter.setImageSize(screenWidth/4);

        // A null or empty list becomes a single blank ProductHistory placeholder. The view is then
        // made INVISIBLE, which, unlike GONE, keeps its space in the layout.
        if (productHistoryList == null || productHistoryList.isEmpty()) {
            productHistoryList = new ArrayList<>();
            productHistoryList.add(new ProductHistory());
            setVisibility(INVISIBLE);
        }

        mRecentlyAdapter.setData(productHistoryList);
        // The adapter is told to redraw after setData replaces its contents.
        mRecentlyAdapter.notifyDataSetChanged();
    }
}
