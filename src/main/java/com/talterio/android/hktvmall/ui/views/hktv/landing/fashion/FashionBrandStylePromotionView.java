/*
 * Builds one block holding three lists (hot brands, recommended brands and style promos) from a
 * single inflated layout. init finds each RecyclerView and gives it a layout manager and an
 * adapter. Each adapter forwards clicks to an optional listener that callers set later through the
 * matching setter. Those listener fields are read at click time, so setting one after construction
 * works, and a null one drops the click. setData fills each section on its own and hides any
 * section whose list is null or empty. The getters expose the views, adapters and layout managers
 * to callers.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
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

@SuppressWarnings("unused")
public class FashionBrandStylePromotionView extends LinearLayout {

    // Recommend Brand
    protected View mRecommendBrandLayout;
    /**
     * Recommended brand list, inside mRecommendBrandLayout; setData toggles the wrapper, not this
     * list.
     */
    protected RecyclerView mRecommendBrandRv;
    /**
     * Either the manager declared in the layout XML or one created in init;
     * getRecommendBrandLayoutManager returns whichever is in use.
     */
    private LinearLayoutManager mRecommendBrandLayoutManager;
    private FashionLandingRecommendBrandAdapter mRecommendBrandAdapter;
    /**
     * Caller's click handler for recommended brands; while null, clicks on that list do nothing
     * here.
     */
    private RecyclerOnItemClickListener mRecommendBrandRecyclerOnItemClickListener;

    // Hot Brand
    protected View mHotBrandLayout;
    protected RecyclerView mHotBrandRv;
    private LinearLayoutManager mHotBrandLayoutManager;
    private FashionLandingHotBrandAdapter mHotBrandAdapter;
    private RecyclerOnItemClickListener mHotBrandRecyclerOnItemClickListener;

    // Style Promo
    protected RecyclerView mStylePromoRv;
    private FashionLandingStylePromoAdapter mStylePromoAdapter;
    private RecyclerOnItemClickListener mStylePromoRecyclerOnItemClickListener;

    // Constructor

    public FashionBrandStylePromotionView(Context context) {
        super(context);
        init();
    }

    public FashionBrandStylePromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FashionBrandStylePromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // Init

    private void init() {
        // Attaches the layout to this view. The lookups below assume it contains all five ids;
        // otherwise the calls on the RecyclerViews that follow fail on null.
        LayoutInflater.from(getContext()).inflate(R.layout.view_fashion_landing_brand_style_promotion, this, true);

        // Hot Brand
        mHotBrandLayout = findViewById(R.id.llFamousBrand);
        mHotBrandRv = findViewById(R.id.rvHotBrand);

        // Recommend Brand
        mRecommendBrandLayout = findViewById(R.id.llRecommendBrand);
        mRecommendBrandRv = findViewById(R.id.rvRecommendBrand);

        mStylePromoRv = findViewById(R.id.rvStylePromo);

        // hot brand
        if (mHotBrandRv.getLayoutManager() instanceof LinearLayoutManager) {
            // Any LinearLayoutManager from the XML is kept, including a GridLayoutManager, since
            // that type extends LinearLayoutManager.
            mHotBrandLayoutManager = (LinearLayoutManager) mHotBrandRv.getLayoutManager();
        } else {
            // GridLayoutManager.VERTICAL is the orientation constant inherited from
            // LinearLayoutManager, so this is a plain vertical, non-reversed list.
            mHotBrandLayoutManager = new LinearLayoutManager(getContext(), GridLayoutManager.VERTICAL, false);

            mHotBrandRv.setLayoutManager(mHotBrandLayoutManager);
        }
        mHotBrandAdapter = new FashionLandingHotBrandAdapter();
        mHotBrandAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The listener is read on each click rather than captured, so one set after init
                // is still used.
                if (FashionBrandStylePromotionView.this.mHotBrandRecyclerOnItemClickListener != null) {
                    FashionBrandStylePromotionView.this.mHotBrandRecyclerOnItemClickListener.onItemClick(position,
                            view);
                }
            }
        });
        mHotBrandRv.setAdapter(mHotBrandAdapter);

        // recommend brand
        if (mRecommendBrandRv.getLayoutManager() instanceof LinearLayoutManager) {
            mRecommendBrandLayoutManager = (LinearLayoutManager) mRecommendBrandRv.getLayoutManager();
        } else {
            // Same fallback as for hot brands: a vertical, non-reversed list.
            mRecommendBrandLayoutManager = new LinearLayoutManager(getContext(), GridLayoutManager.VERTICAL, false);

            mRecommendBrandRv.setLayoutManager(mRecommendBrandLayoutManager);
        }
        mRecommendBrandAdapter = new FashionLandingRecommendBrandAdapter();
        mRecommendBrandAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (FashionBrandStylePromotionView.this.mRecommendBrandRecyclerOnItemClickListener != null) {
                    FashionBrandStylePromotionView.this.mRecommendBrandRecyclerOnItemClickListener.onItemClick
                            (position, view);
                }
            }
        });
        mRecommendBrandRv.setAdapter(mRecommendBrandAdapter);

        // style promo
        mStylePromoRv.setLayoutManager(new LinearLayoutManager(getContext(), GridLayoutManager.VERTICAL, false));
        // The style promo list always gets a new vertical manager, even if the XML set one, and it
        // is kept out of nested scrolling with its parent.
        mStylePromoRv.setNestedScrollingEnabled(false);
        mStylePromoAdapter = new FashionLandingStylePromoAdapter();
        mStylePromoAdapter.setListener(new RecyclerOnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (FashionBrandStylePromotionView.this.mStylePromoRecyclerOnItemClickListener != null) {
                    FashionBrandStylePromotionView.this.mStylePromoRecyclerOnItemClickListener.onItemClick(position,
                            view);
                }
            }
        });
        mStylePromoRv.setAdapter(mStylePromoAdapter);
    }

    // Getter


    public FashionLandingHotBrandAdapter getHotBrandAdapter() {
        return mHotBrandAdapter;
    }

    public View getHotBrandLayout() {
        return mHotBrandLayout;
    }

    public LinearLayoutManager getHotBrandLayoutManager() {
        // Returns the manager actually in use, which may be a GridLayoutManager taken from the
        // XML.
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

    // Setter

    public void setData(List<ImageComponent> hotBrands,
                        List<ImageComponent> recommendBrands,
                        List<NameImageComponent> stylePromos) {
        // Hot Brands
        if (hotBrands == null || hotBrands.isEmpty()) {
            // Hiding the section leaves the adapter's previous brands in place; they are replaced
            // only when a non-empty list arrives.
            mHotBrandLayout.setVisibility(GONE);
        } else {
            mHotBrandAdapter.setBrands(hotBrands);
            // The wrapper layout is shown, not just the list, so the whole section appears and
            // disappears together.
            mHotBrandLayout.setVisibility(VISIBLE);
        }

        // Recommend Brands
        if (recommendBrands == null || recommendBrands.isEmpty()) {
            mRecommendBrandLayout.setVisibility(GONE);
        } else {
            mRecommendBrandAdapter.setBrands(recommendBrands);
            mRecommendBrandLayout.setVisibility(VISIBLE);
        }

        // Style Promo
        if (stylePromos == null || stylePromos.isEmpty()) {
            // Unlike the brand sections, the RecyclerView itself is toggled here, because this
            // section has no wrapper view field.
            mStylePromoRv.setVisibility(GONE);
        } else {
            // As with the brands, an empty or null list keeps the earlier promos in the adapter
            // while the list is hidden.
            mStylePromoAdapter.setStylePromos(stylePromos);
            mStylePromoRv.setVisibility(VISIBLE);
        }
    }

    public void setHotBrandRecyclerOnItemClickListener(RecyclerOnItemClickListener mHotBrandRecyclerOnItemClickListener) {
        // Can be replaced or set to null at any time, because the forwarding code in init reads
        // this field on every click.
        this.mHotBrandRecyclerOnItemClickListener = mHotBrandRecyclerOnItemClickListener;
    }

    public void setRecommendBrandRecyclerOnItemClickListener(RecyclerOnItemClickListener mRecommendBrandRecyclerOnItemClickListener) {
        // Same rule as the hot brand setter: a null value makes recommended brand clicks do
        // nothing.
        this.mRecommendBrandRecyclerOnItemClickListener = mRecommendBrandRecyclerOnItemClickListener;
    }

    public void setStylePromoRecyclerOnItemClickListener(RecyclerOnItemClickListener mStylePromoRecyclerOnItemClickListener) {
        // Takes effect on the next style promo click; no adapter call is needed.
        this.mStylePromoRecyclerOnItemClickListener = mStylePromoRecyclerOnItemClickListener;
    }
}
