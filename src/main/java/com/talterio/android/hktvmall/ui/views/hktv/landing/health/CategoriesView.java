/*
 * Shows the health landing's hot categories in a grid that lists HOT_CATE_COLLAPSE_SIZE of them
 * until the expand button is pressed. setData gives the list to HealthHotCategoryAdapter and picks
 * the starting state: eight or fewer start expanded with the button hidden, longer lists start
 * collapsed. A category tap goes to the outer Listener, then to one GA event, one ecommerce
 * promotion click and one Kafka promotion ping. Pressing the button expands the grid, sends its
 * own GA event and sends the view impressions again through pingProductImpression.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.health;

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

import com.talterio.android.hktvlib.bg.objects.occ.HealthLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.HealthHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Health landing page 中的 Categories bar，包括推荐分类 RecyclerView 和更多 button.
 */
public class CategoriesView extends LinearLayout {

    /**
     * Both views are filled by ButterKnife in initial before any other method uses them.
     */
    @BindView(R.id.rvHotCategory)
    protected RecyclerView mHotCateRv;
    @BindView(R.id.btnShowAllCategory)
    protected View mExpandBtn;

    private HealthHotCategoryAdapter mCategoryAdapter;

    private LayoutInflater mInflater;

    /**
     * Mirrors the state last given to the adapter; every constructor starts it false, and
     * setHotCateExpanded changes it.
     */
    private boolean mHotCategoryExpanded;

    /**
     * Used three ways: the adapter's collapsed item count, the threshold in setData and the cap on
     * reported impressions.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;

    public CategoriesView(Context context) {
        super(context);
        mHotCategoryExpanded = false;
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHotCategoryExpanded = false;
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHotCategoryExpanded = false;
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHotCategoryExpanded = false;
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        // Binding against the inflated root (this view, since attach is true) fills the @BindView
        // fields and hooks up the @OnClick method.
        ButterKnife.bind(this, mInflater.inflate(R.layout.element_health_landing_categoryview, this, true));

        // A layout manager set in the layout file is kept; only when there is none is a
        // four-column grid created.
        RecyclerView.LayoutManager lm = mHotCateRv.getLayoutManager();
        if (lm == null) {
            lm = new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(lm);
        }
        // The grid sizes itself to its content and hands scrolling to the enclosing page.
        lm.setAutoMeasureEnabled(true);
        mHotCateRv.setNestedScrollingEnabled(false);

        // The adapter gets the collapse size so it can limit what it shows while collapsed.
        mCategoryAdapter = new HealthHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new HealthHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(HealthLanding.HotCategory category, int index) {
                // A null category is ignored entirely: no listener call and no pings.
                if (category == null) return;
                String name = category.title;
                String code = category.code;
                String url = category.getUrl();

                if (mListener != null) {
                    // The listener gets the title first and the code second.
                    mListener.onCategoryClick(category.title, category.code);
                }

                // The GA label is the category code, or "undefined_AA" when it is empty.
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("personalcarenhealth")
                        .setLabelId(StringUtils
                                .getFirstNonEmptyString(code, "undefined_AA"))
                        .ping(getContext());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("personalcarenhealth")
                        .addPromotion(StringUtils
                                        .getFirstNonEmptyString(code, "undefined_AA"),
                                StringUtils
                                        .getFirstNonEmptyString(name, "NA"),
                                String.valueOf(index))
                        .ping(getContext());

                // The Kafka item name is "title | code", e.g. title "Vitamins" and code "C01" give
                // "Vitamins | C01", and a missing title gives "NA | C01"; the url falls back to
                // "NA" and the MABS field is always "mabs_false".
                KafkaUtils.pingSingleItemPromotion(getContext(), false, "hot_category",
                        "personalcarenhealth",
                        KafkaUtils.getItemForPromotion(String
                                        .format("%s | %s", StringUtils
                                                        .getFirstNonEmptyString(name, "NA"),
                                                StringUtils
                                                        .getFirstNonEmptyString(code, "undefined_AA")),
                                index,
                                "mabs_false",
                                StringUtils.getFirstNonEmptyString(url, "NA")));
            }

        });

        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    /**
     * Updates the adapter and redraws the whole grid; the expand button is shown only while
     * collapsed.
     */
    private void setHotCateExpanded(boolean expanded) {
        mHotCategoryExpanded = expanded;
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(mHotCategoryExpanded);
            mCategoryAdapter.notifyDataSetChanged();
        }
        mExpandBtn.setVisibility(mHotCategoryExpanded ? GONE : VISIBLE);
    }

    @OnClick(R.id.btnShowAllCategory)
    protected void showAllCategory() {
        // The button is hidden afterwards, so this runs again only after setData collapses the
        // grid.
        setHotCateExpanded(true);

        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("personalcarenhealth")
                .setLabelId("NA")
                .ping(
                        getContext());
        // pingProductImpression still reports only the first eight categories.
        pingProductImpression();
    }

    public String getZoneName() {
        return GAUtils.COMMON_ZONE_HEALTH;
    }

    // ping promotion impressions for the first hot category items
    public void pingProductImpression() {
        // Without an adapter or data, neither the GA event nor the Kafka event is sent.
        if (mCategoryAdapter == null) return;

        List<HealthLanding.HotCategory> categories = mCategoryAdapter.getData();
        if (categories == null || categories.isEmpty()) return;
        EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category").setCreativeScreenName("personalcarenhealth");
        List<ItemsItem> promoItems = new ArrayList<>();
        // Stops at index eight; a null entry is skipped but keeps its index, so with ten
        // categories and a null at index 2 the reported positions are 0, 1 and 3 to 7, seven
        // items.
        for (int i = 0; i < categories.size(); i++) {
            if (i >= HOT_CATE_COLLAPSE_SIZE) {
                break;
            }
            HealthLanding.HotCategory category = categories.get(i);
            if (category == null) continue;

            builder.addPromotion(
                    StringUtils.getFirstNonEmptyString(
                            category.code,
                            "undefined_AA"
                    ),
                    StringUtils.getFirstNonEmptyString(
                            category.title,
                            "NA"
                    ),
                    String.valueOf(i)
            );

            final ItemsItem itemsItem = KafkaUtils.getItemForPromotion(
                    String.format("%s | %s",
                            StringUtils
                                    .getFirstNonEmptyString(category.title,
                                            "NA"),
                            StringUtils.getFirstNonEmptyString(category.code, "undefined_AA")
                    ),
                    i,
                    "mabs_false",
                    StringUtils
                            .getFirstNonEmptyString(category.getUrl(), "NA")
            );
            promoItems.add(itemsItem);
        }

        // One GA event carries all collected promotions, and one Kafka event carries the matching
        // item list.
        builder.ping(getContext());
        KafkaUtils.pingViewPromotion(
                getContext(),
                "hot_category",
                "personalcarenhealth",
                promoItems
        );

    }

    /**
     * categories must not be null, since its size is read even when the adapter is missing.
     */
    public void setData(List<HealthLanding.HotCategory> categories) {
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setData(categories);
        }
        // With eight categories the grid starts expanded; with nine it starts collapsed and the
        // button appears.
        if (categories.size() > HOT_CATE_COLLAPSE_SIZE) {
            setHotCateExpanded(false);
        } else {
            setHotCateExpanded(true);
        }
    }

    /**
     * Stays null until setListener is called; taps still send their pings without it.
     */
    private Listener mListener;

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        public void onCategoryClick(String categoryTitle, String categoryCode);
    }

}
