/*
 * Shows promotion slots in a RecyclerView whose layout is inflated into this view by whichever
 * constructor runs. Item clicks from the adapter go to a wrapper created in init. The wrapper
 * passes the position and view on to the listener stored by setOnItemClickListener, so that
 * listener can be set or swapped at any time. Slot data goes straight from setPromoSlots to the
 * adapter.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.FashionPromotionSlot;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingPromoSlotAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;

import java.util.Collections;
import java.util.List;

public class FashionPromoSlotView extends LinearLayout {

    private RecyclerView mPromoSlotRecyclerView;
    private FashionLandingPromoSlotAdapter mPromoSlotAdapter;

    /**
     * Receives the forwarded item clicks; when it is null, clicks are ignored.
     */
    private RecyclerOnItemClickListener mOnItemClickListener;

    public FashionPromoSlotView(Context context) {
        super(context);
        init();
    }

    public FashionPromoSlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionPromoSlotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_promo_slot, this, true);

        mPromoSlotRecyclerView = findViewById(R.id.rvPromoSlot);

        // Disable nested scrolling
        mPromoSlotRecyclerView.setNestedScrollingEnabled(false);

        mPromoSlotAdapter = new FashionLandingPromoSlotAdapter();
        // Going through the field instead of giving the caller's listener to the adapter lets
        // setOnItemClickListener work whether it is called before or after data is set.
        mPromoSlotAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, view);
                }
            }
        });
        mPromoSlotRecyclerView.setAdapter(mPromoSlotAdapter);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Null input becomes an empty list, so the adapter is handed a list rather than null.
     */
    public void setPromoSlots(List<FashionPromotionSlot> promoSlots) {
        mPromoSlotAdapter.setPromoSlots(promoSlots != null ? promoSlots : Collections.emptyList());
    }
}
