/*
 * Shows a grid of market entries three rows high that scrolls sideways, and passes taps on them to
 * a listener. Each constructor calls init, which inflates the layout, finds the RecyclerView and
 * gives it a grid manager and an adapter. setMallWigetMarketsViewData stores the data and calls
 * updateView, which hands the wet-market list to the adapter and sets visibility. The adapter's
 * click relay reads mListener only when a tap happens, so setListener can be called before or
 * after the data.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.MallWidgetData;
import com.talterio.android.hktvlib.bg.objects.MallWidgetMarketData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.MallWidgetMarketAdapter;

import java.util.List;

public class MallWidgetMarketView extends LinearLayout {

    public interface MallWidgetMarketViewClickListener {
        void onMarketClick(MallWidgetMarketData marketData, int position);
    }

    private RecyclerView mallWidgetMarkets;
    private MallWidgetMarketAdapter mMallWidgetAdapter;
    private GridLayoutManager mGridLayoutManager;
    private MallWidgetData mData;
    private MallWidgetMarketViewClickListener mListener;
    /**
     * Used as the span count of a HORIZONTAL grid, where spans are rows, so items fill three rows
     * and scroll sideways.
     */
    private final int NUMBER_OF_ROW = 3;

    public MallWidgetMarketView(Context context) {
        super(context);
        init(context);
    }

    public MallWidgetMarketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public MallWidgetMarketView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MallWidgetMarketView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(final Context context) {
        View.inflate(context, R.layout.element_mall_widget_market_view, this);

        mallWidgetMarkets = findViewById(R.id.rvMallWidgetMarketsView);

        // If the layout lacks the RecyclerView, no manager or adapter is created; the adapter null
        // check in updateView then keeps data updates from failing.
        if (mallWidgetMarkets != null) {
            mGridLayoutManager = new GridLayoutManager(getContext(),
                    NUMBER_OF_ROW,GridLayoutManager.HORIZONTAL, false);

            mallWidgetMarkets.setLayoutManager(mGridLayoutManager);
            mMallWidgetAdapter = new MallWidgetMarketAdapter(getContext(), new MallWidgetMarketAdapter.MallWidgetMarketClickListener() {
                @Override
                public void onMarketClick(MallWidgetMarketData marketData, int position) {
                    // A tap with null data, or one that comes before setListener is called, is
                    // dropped rather than forwarded.
                    if(mListener != null && marketData != null) {
                        mListener.onMarketClick(marketData, position);
                    }
                }
            });
            mallWidgetMarkets.setAdapter(mMallWidgetAdapter);
        }
    }


    private void updateView() {
        // Null data hides the view with GONE, so it also takes no space.
        if (mData == null) {
            setVisibility(GONE);
            return;
        }
        // When the data exists but its markets part is null, neither the adapter nor the
        // visibility changes, so the view keeps whatever it showed before.
        if (mData.getMarkets() != null) {
            List<MallWidgetMarketData> datas = mData.getMarkets().getWetMarkets();
            if (mMallWidgetAdapter != null) {
                mMallWidgetAdapter.setMarkets(datas);
            }
            setVisibility(VISIBLE);
        }
    }

    public void setListener(MallWidgetMarketViewClickListener listener) {
        mListener = listener;
    }

    public void setMallWigetMarketsViewData(MallWidgetData data) {
        mData = data;
        updateView();
    }


}
