/*
 * Shows three optional vertical sections of a landing page: hot brands, recommended brands and
 * style promotions. Each section has its own adapter, created once in init. Each adapter's item
 * clicks go through a wrapper that forwards them to an outer listener stored in a field, so
 * callers can set or replace those listeners with the setters at any time. setData fills the
 * adapters and hides any section whose list is null or empty. The getters expose the inner
 * layouts, lists, adapters and layout managers for callers that need to adjust them directly.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent;
import com.talterio.android.hktvlib.bg.objects.occ.common.NameImageComponent;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingHotBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingRecommendBrandAdapter;
import com.talterio.android.hktvmall.ui.adapters.FashionLandingStylePromoAdapter;
import com.talterio.android.hktvmall.ui.adapters.common.RecyclerOnItemClickListener;

import java.util.List;

public class GadgetsBrandStylePromotionView extends LinearLayout {

    private FashionLandingHotBrandAdapter mHotBrandAdapter;
    private FashionLandingRecommendBrandAdapter mRecommendBrandAdapter;
    private FashionLandingStylePromoAdapter mStylePromoAdapter;

    /**
     * Section containers; setData hides or shows these, not the lists, for the two brand sections.
     */
    protected View mHotBrandLayout;
    protected RecyclerView mHotBrandRv;
    protected View mRecommendBrandLayout;
    protected RecyclerView mRecommendBrandRv;
    protected RecyclerView mStylePromoRv;

    private LinearLayoutManager mHotBrandLayoutManager;
    private LinearLayoutManager mRecommendBrandLayoutManager;

    /**
     * Outer click listeners; each may stay null, in which case clicks in that section are ignored.
     */
    private RecyclerOnItemClickListener mHotBrandRecyclerOnItemClickListener;
    private RecyclerOnItemClickListener mRecommendBrandRecyclerOnItemClickListener;
    private RecyclerOnItemClickListener mStylePromoRecyclerOnItemClickListener;

    public GadgetsBrandStylePromotionView(Context context) {
        super(context);
        init();
    }

    public GadgetsBrandStylePromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GadgetsBrandStylePromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_gadget_landing_brand_style_promotion, this, true);

        mHotBrandLayout = findViewById(R.id.llFamousBrand);
        mHotBrandRv = findViewById(R.id.rvHotBrand);
        mRecommendBrandLayout = findViewById(R.id.llRecommendBrand);
        mRecommendBrandRv = findViewById(R.id.rvRecommendBrand);
        mStylePromoRv = findViewById(R.id.rvStylePromo);


        // Reuses a LinearLayoutManager set by the inflated layout, or else installs a vertical
        // one. Either way getHotBrandLayoutManager returns non-null after construction.
        if (mHotBrandRv.getLayoutManager() instanceof LinearLayoutManager) {
            mHotBrandLayoutManager = (LinearLayoutManager) mHotBrandRv.getLayoutManager();
        } else {
            mHotBrandLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mHotBrandRv.setLayoutManager(mHotBrandLayoutManager);
        }
        mHotBrandAdapter = new FashionLandingHotBrandAdapter();
        // The wrapper reads the field at click time, so a listener set after the adapter is
        // attached still takes effect.
        mHotBrandAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (mHotBrandRecyclerOnItemClickListener != null) mHotBrandRecyclerOnItemClickListener.onItemClick(position, v);
            }
        });
        mHotBrandRv.setAdapter(mHotBrandAdapter);

        // Same reuse-or-create rule as the hot brand list, giving getRecommendBrandLayoutManager a
        // non-null value.
        if (mRecommendBrandRv.getLayoutManager() instanceof LinearLayoutManager) {
            mRecommendBrandLayoutManager = (LinearLayoutManager) mRecommendBrandRv.getLayoutManager();
        } else {
            mRecommendBrandLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mRecommendBrandRv.setLayoutManager(mRecommendBrandLayoutManager);
        }
        mRecommendBrandAdapter = new FashionLandingRecommendBrandAdapter();
        mRecommendBrandAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (mRecommendBrandRecyclerOnItemClickListener != null) mRecommendBrandRecyclerOnItemClickListener.onItemClick(position, v);
            }
        });
        mRecommendBrandRv.setAdapter(mRecommendBrandAdapter);

        // Unlike the brand lists, the style list always gets a fresh vertical manager, replacing
        // any from the layout. Nested scrolling is turned off so it does not take part in nested
        // scrolling with an enclosing scrolling parent.
        mStylePromoRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mStylePromoRv.setNestedScrollingEnabled(false);
        // No layout manager field is kept for this list; callers reach it through getStylePromoRv.
        mStylePromoAdapter = new FashionLandingStylePromoAdapter();
        mStylePromoAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (mStylePromoRecyclerOnItemClickListener != null) mStylePromoRecyclerOnItemClickListener.onItemClick(position, v);
            }
        });
        mStylePromoRv.setAdapter(mStylePromoAdapter);
    }

    public FashionLandingHotBrandAdapter getHotBrandAdapter() {
        return mHotBrandAdapter;
    }

    public View getHotBrandLayout() {
        return mHotBrandLayout;
    }

    public LinearLayoutManager getHotBrandLayoutManager() {
        return mHotBrandLayoutManager;
    }

    public RecyclerView getHotBrandRv() {
        return mHotBrandRv;
    }

    public FashionLandingRecommendBrandAdapter getRecommendBrandAdapter() {
        return mRecommendBrandAdapter;
    }

    public View getRecommendBrandLayout() {
        return mRecommendBrandLayout;
    }

    public LinearLayoutManager getRecommendBrandLayoutManager() {
        return mRecommendBrandLayoutManager;
    }

    public RecyclerView getRecommendBrandRv() {
        return mRecommendBrandRv;
    }

    public RecyclerView getStylePromoRv() {
        return mStylePromoRv;
    }

    /**
     * Each list is handled on its own, so any mix of present and empty sections is allowed. For
     * example, hotBrands empty with the other two filled hides only the hot brand container. A
     * null or empty list hides its section without clearing its adapter, so the previous items
     * stay in it while hidden.
     */
    public void setData(List<ImageComponent> hotBrands, List<ImageComponent> recommendBrands, List<NameImageComponent> stylePromos) {
        if (hotBrands == null || hotBrands.isEmpty()) {
            mHotBrandLayout.setVisibility(GONE);
        } else {
            mHotBrandAdapter.setBrands(hotBrands);
            mHotBrandLayout.setVisibility(VISIBLE);
        }

        if (recommendBrands == null || recommendBrands.isEmpty()) {
            mRecommendBrandLayout.setVisibility(GONE);
        } else {
            mRecommendBrandAdapter.setBrands(recommendBrands);
            mRecommendBrandLayout.setVisibility(VISIBLE);
        }

        // For style promotions the list itself is hidden, since there is no separate container
        // field for it.
        if (stylePromos == null || stylePromos.isEmpty()) {
            mStylePromoRv.setVisibility(GONE);
        } else {
            mStylePromoAdapter.setStylePromos(stylePromos);
            mStylePromoRv.setVisibility(VISIBLE);
        }
    }

    /**
     * Can be called before or after setData; passing null turns off click forwarding for hot
     * brands.
     */
    public void setHotBrandRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        mHotBrandRecyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    public void setRecommendBrandRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        mRecommendBrandRecyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    public void setStylePromoRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        mStylePromoRecyclerOnItemClickListener = recyclerOnItemClickListener;
    }
}
