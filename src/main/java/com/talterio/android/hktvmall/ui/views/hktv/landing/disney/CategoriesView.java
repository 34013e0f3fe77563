/*
 * Shows hot categories in a grid that starts collapsed to the first eight cells, with a button
 * that expands it to show the rest. setData hands the list to the adapter and sets the expanded
 * state from the list size, so the button appears only when some cells are hidden. Category clicks
 * go to an optional listener and are logged twice. Impression events are split:
 * pingProductImpression covers positions 0 to 7, and showAllCategory covers position 8 onward when
 * the user expands.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.disney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.DisneyLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.DisneyHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.List;

public class CategoriesView extends LinearLayout {

    /**
     * Sets how many cells the collapsed grid shows, where impression pings stop, and where expand
     * pings start.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;

    private LayoutInflater mInflater;
    private Listener mListener;

    private boolean mHotCategoryExpanded = false;
    private DisneyHotCategoryAdapter mCategoryAdapter;

    @BindView(R.id.rvHotCategory)
    protected RecyclerView mHotCateRv;
    @BindView(R.id.btnShowAllCategory)
    protected View mExpandBtn;

    public CategoriesView(final Context context) {
        super(context);
        initial();
    }

    public CategoriesView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public CategoriesView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public CategoriesView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    /**
     * ButterKnife.bind must run right after inflation, because the grid and the expand button are
     * null until it fills them.
     */
    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        final View rootView = mInflater.inflate(R.layout.element_disney_landing_categoryview, this, true);
        ButterKnife.bind(this, rootView);

        // A layout manager declared in the layout XML is kept; a four-column grid is used only
        // when none is set.
        RecyclerView.LayoutManager layoutManager = mHotCateRv.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        // With nested scrolling off and auto-measure on, the grid measures to its full content
        // rather than scrolling on its own.
        mHotCateRv.setNestedScrollingEnabled(false);

        // The adapter receives the collapse size along with the expand state set later.
        mCategoryAdapter = new DisneyHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new DisneyHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(String title, String code, int position) {
                if (mListener != null) {
                    mListener.onCategoryClick(title, code);
                }

                // A missing category code is logged as "undefined_AA", and a missing title as "NA"
                // in the promotion event.
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("disney")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "undefined_AA")).ping(getContext());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("disney")
                        .addPromotion(StringUtils.getFirstNonEmptyString(code, "undefined_AA"), StringUtils.getFirstNonEmptyString(title, "NA"), String.valueOf(position))
                        .ping(getContext());
            }
        });
        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    /**
     * Keeps the flag, the adapter's expand state and the button in step; the button is hidden once
     * everything is shown.
     */
    private void setHotCateExpanded(final boolean hotCateExpanded) {
        mHotCategoryExpanded = hotCateExpanded;

        if (mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(hotCateExpanded);
            mCategoryAdapter.notifyDataSetChanged();
        }

        mExpandBtn.setVisibility(hotCateExpanded ? View.GONE : View.VISIBLE);
    }

    public String getZoneName() {
        return GAUtils.COMMON_ZONE_DISNEY;
    }

    /**
     * Pings one view event for at most the first eight categories; with twelve categories,
     * positions 0 to 7 are added. Nothing is sent when the adapter has no data.
     */
    public void pingProductImpression() {
        final List<DisneyLanding.HotCategory> hotCategories = mCategoryAdapter.getData();
        if (hotCategories != null) {
            final EcommPromoEventBuilder eventBuilder
                    = GTMUtils
                    .ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                    .setCreativeScreenName("disney");
            for (int i = 0; i < hotCategories.size(); ++i) {
                if (i >= HOT_CATE_COLLAPSE_SIZE) {
                    break;
                }

                final DisneyLanding.HotCategory category = hotCategories.get(i);
                eventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(category.code, "undefined_AA"), StringUtils.getFirstNonEmptyString(category.title, "NA"), String.valueOf(i));
            }
            eventBuilder
                    .ping(getContext());
        }
    }

    /**
     * hotCategories must be non-null because its size is read even when there is no adapter. Eight
     * items start expanded with no button; nine start collapsed with the button showing.
     */
    public void setData(final List<DisneyLanding.HotCategory> hotCategories) {
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setData(hotCategories);
        }

        // Hide the expand button if all cells can be shown
        setHotCateExpanded(hotCategories.size() <= HOT_CATE_COLLAPSE_SIZE);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }


    public interface Listener {
        void onCategoryClick(String title, String refId);
    }

    /**
     * Called through the generated binding's click listener. After expanding, it logs the expand
     * event and then view events for the cells just revealed.
     */
    @OnClick(R.id.btnShowAllCategory)
    protected void showAllCategory() {
        setHotCateExpanded(true);

        GTMUtils.gaEventBuilder("hot_category_expand").setCategoryId("disney").setLabelId("NA").ping(getContext());

        final List<DisneyLanding.HotCategory> hotCategories = mCategoryAdapter.getData();
        if (hotCategories != null) {
            final EcommPromoEventBuilder eventBuilder = GTMUtils
                    .ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                    .setCreativeScreenName("disney");
            // With twelve categories this adds positions 8 to 11. With eight or fewer the loop
            // adds nothing, but the event is still pinged.
            for (int i = HOT_CATE_COLLAPSE_SIZE; i < hotCategories.size(); ++i) {
                final DisneyLanding.HotCategory category = hotCategories.get(i);
                eventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(category.code, "undefined_AA"), StringUtils.getFirstNonEmptyString(category.title, "NA"), String.valueOf(i));
            }
            eventBuilder.ping(getContext());
        }
    }
}
