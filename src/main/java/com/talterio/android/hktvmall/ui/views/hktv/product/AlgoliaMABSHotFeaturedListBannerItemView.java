/*
 * Shows a horizontal list of hot featured products under a title, inside a wall container that is
 * visible only while there is data. init inflates the layout, hides the wall and installs a scroll
 * listener that records the first fully visible item. updateViews then supplies the data and
 * callbacks, toggles the wall and restores that position. Every view lookup is null-checked, so
 * nothing is called on a view the layout did not provide.
 */
package com.talterio.android.hktvmall.ui.views.hktv.product;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.AlgoliaData;
import com.talterio.android.hktvlib.bg.objects.OCCProduct;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.argument.GenericArgumentHandler;
import com.talterio.android.hktvmall.ui.adapters.MABSHotFeaturedListBannerAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.MarketingLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.PickLabelCallback;
import com.talterio.android.hktvmall.ui.adapters.common.ProductActionCallback;

import java.util.List;

public class AlgoliaMABSHotFeaturedListBannerItemView extends FrameLayout {

    private RecyclerView mRecycleView;
    private TextView tvTitle;
    private TextView tvMABS;
    private MABSHotFeaturedListBannerAdapter mMABSHotFeaturedListBannerAdapter;
    /**
     * Index of the first fully visible product, kept across rebinds of this view and restored by
     * updateViews.
     */
    private int mMemoryMabsHotFeaturedItemPosition = 0;
    private ConstraintLayout clMabsHotFeaturedWall;

    public AlgoliaMABSHotFeaturedListBannerItemView(@NonNull Context context) {
        super(context);
        init();
    }

    public AlgoliaMABSHotFeaturedListBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public AlgoliaMABSHotFeaturedListBannerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.element_mabs_hot_featured_list_banner, this);

        mRecycleView         = findViewById(R.id.rlMABSFeaturedListRecyclerView);
        tvTitle              = findViewById(R.id.tvMABSFeaturedListTitle);
        tvMABS               = findViewById(R.id.tvMABS);
        clMabsHotFeaturedWall = findViewById(R.id.clMabsHotFeaturedWall);
        // Hidden from the start so an empty wall never shows before updateViews has received data.
        if(clMabsHotFeaturedWall != null)
            clMabsHotFeaturedWall.setVisibility(View.GONE);

        //keep track of the position of current viewing
        if(mRecycleView != null)
            mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // A dx of zero also comes from vertical or layout-driven callbacks. Ignoring
                    // those keeps the saved index tied to real horizontal scrolling.
                    if (dx != 0 && mLayoutManager != null) {
                        mMemoryMabsHotFeaturedItemPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    }
                }
            });
    }

    public void updateViews(Activity activity, List<AlgoliaData> data, String title, String indexName,
            MarketingLabelCallback marketingLabelCallback, PickLabelCallback pickLabelCallback,
            ProductActionCallback productClickListener, ProductActionCallback productActionCallback,
            GenericArgumentHandler<OCCProduct> ltiProducts, ProductActionCallback ltiImageClickCallback) {
        // The adapter is built once, with the title, index name and all callbacks of the first
        // call. Later calls pass only the data to it, so their other arguments do not reach the
        // adapter.
        if (mMABSHotFeaturedListBannerAdapter == null) {
            mMABSHotFeaturedListBannerAdapter = new MABSHotFeaturedListBannerAdapter(activity, data, title, indexName,
                    marketingLabelCallback, pickLabelCallback, productClickListener, productActionCallback, ltiProducts, ltiImageClickCallback);
        } else {
            mMABSHotFeaturedListBannerAdapter.setBannerData(data);
        }

        // A null or empty list hides the wall, so zero products leaves it GONE. Any non-empty list
        // makes it VISIBLE.
        if(data != null && data.size() > 0) {
            if(clMabsHotFeaturedWall != null)
                clMabsHotFeaturedWall.setVisibility(View.VISIBLE);
        }
        else {
            if(clMabsHotFeaturedWall != null) {
                clMabsHotFeaturedWall.setVisibility(View.GONE);
            }
        }
        if(mRecycleView != null) {
            mRecycleView.setAdapter(mMABSHotFeaturedListBannerAdapter);
            mRecycleView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // Restores the remembered index after the new layout manager is attached, since a
            // fresh manager starts at the first item.
            mRecycleView.scrollToPosition(mMemoryMabsHotFeaturedItemPosition);
        }

    }
}
