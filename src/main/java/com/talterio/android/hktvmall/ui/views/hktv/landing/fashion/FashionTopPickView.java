/*
 * Shows top-pick items in a RecyclerView inflated into this view from every constructor. The
 * adapter reports item clicks to a wrapper created in init, which hands the position and view to
 * whatever listener setOnItemClickListener last stored. setTopPicks passes the data to the
 * adapter.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingTopPickAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;

import java.util.Collections;
import java.util.List;

public class FashionTopPickView extends LinearLayout {

    private RecyclerView mTopPickRecyclerView;
    private FashionLandingTopPickAdapter mTopPickAdapter;

    /**
     * When null, item clicks go nowhere.
     */
    private RecyclerOnItemClickListener mOnItemClickListener;

    public FashionTopPickView(Context context) {
        super(context);
        init();
    }

    public FashionTopPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionTopPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_top_pick, this, true);

        mTopPickRecyclerView = findViewById(R.id.rvTopPick);

        // Disable nested scrolling
        mTopPickRecyclerView.setNestedScrollingEnabled(false);

        mTopPickAdapter = new FashionLandingTopPickAdapter();
        // The wrapper reads the field at click time, so the listener may be set or replaced after
        // init.
        mTopPickAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, view);
                }
            }
        });
        mTopPickRecyclerView.setAdapter(mTopPickAdapter);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Null is replaced by an empty list, so the adapter always gets a list.
     */
    public void setTopPicks(List<NameImageComponent> topPicks) {
        mTopPickAdapter.setTopPickData(topPicks != null ? topPicks : Collections.emptyList());
    }
}
