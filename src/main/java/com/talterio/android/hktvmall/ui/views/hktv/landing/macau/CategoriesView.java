/*
 * Shows a grid of hot categories, four columns unless the layout supplies its own manager, with a
 * button to reveal items beyond the collapse size of eight. setData fills the adapter and picks
 * the collapsed or expanded state. Tapping the button expands the grid and reports the categories
 * as impressions. Each category tap goes to the Listener with its title and code, and is reported
 * three ways: a GA event, a GTM ecommerce click and a Kafka promotion ping. The annotated fields
 * are bound through ButterKnife and are usable only after initial has run.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.macau;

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

import com.talterio.android.hktvlib.bg.objects.occ.MacauLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.MacauHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout {

    /**
     * Shared limit for three things: the adapter's collapsed size, the threshold in setData and
     * the number of items pingProductImpression reports.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;

    private LayoutInflater mInflater;

    private MacauHotCategoryAdapter mCategoryAdapter;

    @BindView(R.id.rvHotCategory) protected RecyclerView mHotCateRv;
    @BindView(R.id.btnShowAllCategory) protected View mExpandBtn;

    private Listener mListener;

    public CategoriesView(Context context) {
        super(context);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_macau_landing_categoryview, this, true);
        // Binds the annotated fields and the expand-button click through the generated binding
        // class; mHotCateRv is null before this line.
        ButterKnife.bind(this, view);
        // Keeps a layout manager declared in the XML; only when none is set does it fall back to a
        // four-column grid.
        RecyclerView.LayoutManager layoutManager = mHotCateRv.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(),4);
            mHotCateRv.setLayoutManager(layoutManager);
        }
        // Auto-measure together with disabled nested scrolling lets the grid size to its full
        // content and scroll with the enclosing container instead of on its own.
        layoutManager.setAutoMeasureEnabled(true);
        mHotCateRv.setNestedScrollingEnabled(false);

        mCategoryAdapter = new MacauHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new MacauHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(MacauLanding.HotCategory category, int position) {
                // Null entries are ignored entirely: no listener call and no pings.
                if (category == null) return;

                // The analytics fallbacks mirror pingProductImpression so click and view events
                // match: a missing code becomes "undefined_AA" and a missing title "NA". The Kafka
                // name joins them as "title | code", so title "Snacks" with no code gives "Snacks
                // | undefined_AA".
                String title = category.title;
                String code = category.code;
                String prodUrl = category.getUrl();

                // The listener receives the raw title and code, which may be null; only the
                // analytics use fallbacks.
                if (mListener != null) mListener.onCategoryClick(title, code);

                // ga
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("macau_shipping")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "undefined_AA"))
                        .ping(getContext());

                // gtm
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("macau_shipping")
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(code, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(title, "NA"),
                                String.valueOf(position))
                        .ping(getContext());

                // kafka
                KafkaUtils.pingSingleItemPromotion(getContext(), false, "hot_category", "macau_shipping", KafkaUtils.getItemForPromotion(
                        String.format("%s | %s", StringUtils.getFirstNonEmptyString(title, "NA"), StringUtils.getFirstNonEmptyString(code,
                                "undefined_AA")),
                        position,
                        "mabs_false",
                        StringUtils.getFirstNonEmptyString(prodUrl, "NA")));
            }
        });
        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    /**
     * The button is shown only while the grid is collapsed. Collapsing back happens only through
     * setData with more than eight items.
     */
    private void setHotCateExpanded(boolean expanded) {
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(expanded);
            mCategoryAdapter.notifyDataSetChanged();
        }
        mExpandBtn.setVisibility(expanded ? GONE : VISIBLE);
    }

    public void pingProductImpression() {
        // Sends one GTM view event and one Kafka view batch covering the adapter's current data.
        if (mCategoryAdapter == null) return;

        List<MacauLanding.HotCategory> data = mCategoryAdapter.getData();
        if (data == null || data.isEmpty()) return;

        // gtm event
        final EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                .setCreativeScreenName("macau_shipping");

        // kafka event
        final List<ItemsItem> itemsItems = new ArrayList<>();

        // Stops at eight entries even after expansion. Skipped nulls keep their index, so
        // positions match list indices: with a null at index 1, the items sent carry positions 0,
        // 2, 3 and so on.
        for (int i = 0; i < data.size() && i < HOT_CATE_COLLAPSE_SIZE; i++) {
            MacauLanding.HotCategory category = data.get(i);
            if (category == null) continue;

            builder.addPromotion(StringUtils.getFirstNonEmptyString(category.code, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(category.title, "NA"), String.valueOf(i));

            itemsItems.add(KafkaUtils.getItemForPromotion(
                    String.format("%s | %s",
                            StringUtils.getFirstNonEmptyString(category.title, "NA"),
                            StringUtils.getFirstNonEmptyString(category.code, "undefined_AA")),
                    i,
                    "mabs_false",
                    StringUtils.getFirstNonEmptyString(category.getUrl(), "NA")));
        }

        // ping gtm event
        builder.ping(getContext());

        // ping kafka
        KafkaUtils.pingViewPromotion(
                getContext(),
                "hot_category",
                "macau_shipping",
                itemsItems
        );

    }

    // ============================================================================================
    // Listener
    // ============================================================================================

    public interface Listener {
        void onCategoryClick(String categoryName, String categoryCode);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    // ============================================================================================
    // Bindings
    // ============================================================================================

    @OnClick(R.id.btnShowAllCategory) protected void showAllCategory() {
        // Expands first, then sends a GA expand event and the impression batch.
        setHotCateExpanded(true);

        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("macau_shipping")
                .setLabelId("NA")
                .ping(getContext());

        pingProductImpression();
    }

    // ============================================================================================
    // Data
    // ============================================================================================

    public void setData(List<MacauLanding.HotCategory> data) {
        if (mCategoryAdapter != null) {
            // The data is stored only in the adapter, and this view keeps no copy, so
            // pingProductImpression reads it back from there.
            mCategoryAdapter.setData(data);
        }
        // Eight or fewer items need no button, so the grid is shown expanded: 8 items expand it,
        // while 9 collapse it and show the button.
        setHotCateExpanded(data.size() <= HOT_CATE_COLLAPSE_SIZE);
    }

}
