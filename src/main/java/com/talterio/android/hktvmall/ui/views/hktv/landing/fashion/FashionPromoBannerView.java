/*
 * Shows a list of promotional banners through FashionLandingPromoBannerAdapter and reports each
 * tap by its position and cell. An inner listener, set once on the adapter in init, forwards each
 * tap to the outer listener held at tap time. setOnItemClickListener may therefore be called
 * before or after setPromoBanner, and taps are dropped while no outer listener is set.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingPromoBannerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;

import java.util.Collections;
import java.util.List;

public class FashionPromoBannerView extends LinearLayout {
    private FashionLandingPromoBannerAdapter mPromoBannerAdapter;
    private RecyclerView mPromoBannerRecyclerView;
    private RecyclerOnItemClickListener mOnItemClickListener;

    public FashionPromoBannerView(Context context) {
        super(context);
        init();
    }

    public FashionPromoBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionPromoBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_promo_banner, this, true);

        mPromoBannerRecyclerView = findViewById(R.id.rvPromoBanner);
        // Keeps the banner list out of nested scrolling with an enclosing scrolling parent.
        mPromoBannerRecyclerView.setNestedScrollingEnabled(false);

        mPromoBannerAdapter = new FashionLandingPromoBannerAdapter();
        mPromoBannerAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View cell) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position, cell);
                }
            }
        });

        mPromoBannerRecyclerView.setAdapter(mPromoBannerAdapter);
    }

    public void setOnItemClickListener(RecyclerOnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void setPromoBanner(List<NameImageComponent> promoBanners){
        // Null becomes an empty list, so the adapter always receives a non-null list.
        mPromoBannerAdapter.setPromoBanners(promoBanners == null ? Collections.emptyList() : promoBanners);
    }
}
