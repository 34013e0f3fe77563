/*
 * Shows product entries in a two-row grid that scrolls sideways, and passes product taps to a
 * listener. Constructors call init, which inflates the layout and gives the RecyclerView a grid
 * manager and an adapter. The adapter's click callback checks mListener at tap time, so
 * setListener may come before or after the data. setMallWigetViewData stores the data and calls
 * updateView, which hands the product list and its tag to the adapter.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.MallWidgetData;
import com.talterio.android.hktvlib.bg.objects.MallWidgetSkuData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.MallWidgetAdapter;

import java.util.List;

public class MallWidgetView extends LinearLayout {

    public interface MallWidgetViewClickListener {
        void onProductClick(MallWidgetSkuData product, int position);
    }

    private RecyclerView mallWidgetProducts;
    private MallWidgetAdapter mMallWidgetAdapter;
    private GridLayoutManager mGridLayoutManager;
    private MallWidgetData mData;
    private MallWidgetViewClickListener mListener;

    public MallWidgetView(Context context) {
        super(context);
        init(context);
    }

    public MallWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public MallWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MallWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        View.inflate(context, R.layout.element_mall_widget_sku_view, this);

        mallWidgetProducts = findViewById(R.id.rvMallWidgetProductsView);

        if (mallWidgetProducts != null) {
            // A span count of 2 with HORIZONTAL orientation gives two rows that scroll sideways.
            mGridLayoutManager = new GridLayoutManager(getContext(),
                    2, GridLayoutManager.HORIZONTAL, false);

            mallWidgetProducts.setLayoutManager(mGridLayoutManager);
            mMallWidgetAdapter = new MallWidgetAdapter(getContext(), new MallWidgetAdapter.MallWidgetProductClickListener() {
                @Override
                public void onProductClick(MallWidgetSkuData product, int position) {
                    // Null products are ignored, and so are taps that come before a listener is
                    // set.
                    if(mListener != null && product != null) {
                        mListener.onProductClick(product, position);
                    }
                }
            });
            mallWidgetProducts.setAdapter(mMallWidgetAdapter);
        }
    }


    private void updateView() {
        // Null data hides the view with GONE.
        if (mData == null) {
            setVisibility(GONE);
            return;
        }
        // Any non-null data makes the view visible, even when getSkus() returns null, and that
        // list goes to the adapter as is.
        List<MallWidgetSkuData> skuDatas = mData.getSkus();
        if (mMallWidgetAdapter != null) {
            mMallWidgetAdapter.setProducts(skuDatas, mData.getSkuTag());
        }
        setVisibility(VISIBLE);
    }

    public void setListener(MallWidgetViewClickListener listener) {
        mListener = listener;
    }

    public void setMallWigetViewData(MallWidgetData data) {
        mData = data;
        updateView();
    }


}
