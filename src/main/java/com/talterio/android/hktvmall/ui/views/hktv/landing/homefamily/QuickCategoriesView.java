/*
 * Shows up to eight fixed category tiles, filled from the global
 * `HKTVmallHostConfig.ELECTRONIC_QUICK_CATEGORIES` list. `setData` maps categories onto the zone
 * views in order and skips any category whose icon or title resource cannot be resolved. Each
 * filled tile keeps its category name and event label in view tags, and `onZoneClick` reads these
 * to notify the listener and ping analytics. The whole view stays `GONE` until at least one tile
 * is valid.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.occ.HomeFamilyLandingCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.utils.DrawableHelper;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickCategoriesView extends LinearLayout {

    /**
     * Receives the value stored as the tile's main tag, which `drawCategoryView` sets to the
     * category name.
     */
    public interface CategoryClickListener {
        void onItemClick(String categoryId);
    }

    /**
     * Zone views in `llZone1` to `llZone8` order; `setData` fills them in this order.
     */
    @BindViews({R.id.llZone1, R.id.llZone2, R.id.llZone3,
            R.id.llZone4, R.id.llZone5, R.id.llZone6,
            R.id.llZone7, R.id.llZone8})
    protected View[] mZoneViews;

    private CategoryClickListener mListener;

    public QuickCategoriesView(Context context) {
        super(context);

        initial();
    }

    public QuickCategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initial();
    }

    public QuickCategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initial();
    }

    public QuickCategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int style) {
        super(context, attrs, defStyleAttr, style);

        initial();
    }

    /**
     * Inflating with this view as root attaches the layout to it, so binding the inflated view
     * also binds this view's fields.
     */
    public void initial() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.element_homefamily_enhanced_landing_quick_categories_view, this);
        ButterKnife.bind(this, view);

        // default set data: set value and hide the whole items
        if (!isInEditMode()) {
            // default is invisible, until the data is valid
            setVisibility(GONE);
        } else {
            // In the layout editor the config list is filled directly, so the preview shows tiles.
            setData();
        }
    }

    @OnClick({R.id.llZone1, R.id.llZone2, R.id.llZone3,
            R.id.llZone4, R.id.llZone5, R.id.llZone6,
            R.id.llZone7, R.id.llZone8})
    protected void onZoneClick(View view) {
        // An empty or missing tag, such as on a tile never filled, does not reach the listener.
        String id = (String) view.getTag();
        if (mListener != null && !TextUtils.isEmpty(id)) {
            mListener.onItemClick(id);
        }

        // The event label is stored under the icon view id as a tag key; the click is pinged only
        // when a label is present.
        String eventLabel = (String) view.getTag(R.id.ivFixIcon);
        if (!TextUtils.isEmpty(eventLabel)) {
            GTMUtils.pingEvent(getContext(), GAUtils.COMMON_ZONE_HOMENFAMILY, "Popular_Category", eventLabel, 0L);
        }
    }

    public void setData() {
        // draw data to 8 views
        // if no data for the view , set its visibility to GONE
        // if no data for the whole item, set the whole items visibility to GONE;
        boolean atLeastOneExists = false;
        // When the config list is null, no tiles are touched and the view ends up `GONE`.
        List<HomeFamilyLandingCategory> quickCategories = HKTVmallHostConfig.ELECTRONIC_QUICK_CATEGORIES;
        if (quickCategories != null) {
            quickCategories = new ArrayList<>(quickCategories); // copy to avoid modify on data
            // `i` walks the views and `j` walks the categories. The loop ends because `j` rises
            // every pass and `i` only steps back while `j` is within the list.
            for (int i = 0, j = 0; i < mZoneViews.length; i++, j++) {
                // A null entry falls to the else branch and hides its slot; unlike an unresolved
                // category, it uses up a view.
                if (j < quickCategories.size() && quickCategories.get(j) != null) {
                    HomeFamilyLandingCategory category = quickCategories.get(j);
                    boolean isValid = drawCategoryView(mZoneViews[i], category);
                    atLeastOneExists |= isValid;
                    if (!isValid) {
                        // For example, with categories A (valid), B (unresolved) and C (valid): A
                        // fills view 0, B is tried on view 1, and C then fills view 1. Views 2 to
                        // 7 run past the list and are hidden.
                        i--; // if data is invalid, reuse this view for the next data
                    }
                } else {
                    mZoneViews[i].setVisibility(GONE);
                }
            }
        }
        // The whole block is shown only if at least one tile was drawn.
        setVisibility(atLeastOneExists ? VISIBLE : GONE);
    }

    /**
     * Returns false when the category code maps to no icon or title resource (id 0) and true after
     * filling the tile. A fresh holder is bound to the given zone each call.
     */
    private boolean drawCategoryView(View view, HomeFamilyLandingCategory category) {
        CategoryViewHolder viewHolder = new CategoryViewHolder();
        ButterKnife.bind(viewHolder, view);
        int iconRes = DrawableHelper.getHomeFamilyQuickCategoryIcon(category.categoryCode);
        int titleRes = DrawableHelper.getHomeFamilyQuickCategoryTitle(category.categoryCode);
        if (iconRes == 0 || titleRes == 0) {
            view.setVisibility(INVISIBLE); // use INVISIBLE to avoid automatically layout
            return false;
        } else {
            viewHolder.iconIv.setImageResource(iconRes);
            viewHolder.titleTv.setText(titleRes);
            // The main tag is read by `onZoneClick` as the id passed to the listener.
            view.setTag(category.categoryName);
            view.setTag(R.id.ivFixIcon, category.categoryEventLabel);
            view.setVisibility(VISIBLE);
            return true;
        }
    }

    /**
     * May be null; clicks then only ping analytics.
     */
    public void setListener(CategoryClickListener listener) {
        mListener = listener;
    }

    /**
     * Holds the icon and title of one tile; it is bound anew in each `drawCategoryView` call.
     */
    public class CategoryViewHolder {
        @BindView(R.id.ivFixIcon)
        protected ImageView iconIv;
        @BindView(R.id.tvTitle)
        protected TextView titleTv;
    }
}
