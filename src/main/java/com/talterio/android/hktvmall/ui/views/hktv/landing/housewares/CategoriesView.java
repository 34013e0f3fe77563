/*
 * Displays housewares hot categories in a RecyclerView grid, collapsed to the first
 * HOT_CATE_COLLAPSE_SIZE entries until the show-all button is tapped. Views are bound by
 * ButterKnife after inflation, and a two-column GridLayoutManager is installed only when the
 * layout declares none. Category clicks go to the optional Listener and are reported to GA, as an
 * ecommerce promotion click, and to Kafka. setData picks the initial expanded state from the list
 * size. showAllCategory expands the grid, pings GA and sends view impressions for the first
 * categories.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.housewares;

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

import com.talterio.android.hktvlib.bg.objects.occ.HousewaresLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.HousewaresHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout {
    /**
     * Serves both as the adapter's collapsed row count and as the cap on impression pings.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 10;

    public interface Listener {
        void onCategoryClick(String name, String code);
    }

    private LayoutInflater mInflater;
    private HousewaresHotCategoryAdapter mCategoryAdapter;
    /**
     * Holds the last value passed to setHotCateExpanded.
     */
    private boolean mHotCategoryExpanded = false;

    @BindView(R.id.rvHotCategory)
    protected RecyclerView mHotCateRv;
    @BindView(R.id.btnShowAllCategory)
    protected View mExpandBtn;

    private Listener mListener;

    public CategoriesView(Context context) {
        super(context);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View content = mInflater.inflate(R.layout.element_housewares_landing_categoryview, this, true);
        // Must run before mHotCateRv or mExpandBtn is used. It also hooks the show-all button to
        // showAllCategory.
        ButterKnife.bind(this, content);

        // A layout manager declared in the XML is kept. A two-column grid is used only when none
        // is set.
        RecyclerView.LayoutManager layoutManager = mHotCateRv.getLayoutManager();
        if (null == layoutManager) {
            layoutManager = new GridLayoutManager(getContext(), 2);
            mHotCateRv.setLayoutManager(layoutManager);
        }
        // Auto-measure lets the grid size itself to its content, and with nested scrolling off it
        // scrolls with its parent instead of on its own.
        layoutManager.setAutoMeasureEnabled(true);
        mHotCateRv.setNestedScrollingEnabled(false);
        // The adapter gets the collapse size so it can limit rows while not expanded.
        mCategoryAdapter = new HousewaresHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new HousewaresHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(HousewaresLanding.HotCategory category, int index) {
                // A null category skips both the listener and all pings.
                if (null == category) {
                    return;
                }

                String name = category.title;
                String code = category.code;
                String url = category.getUrl();

                if (mListener != null) {
                    mListener.onCategoryClick(name, code);
                }

                // The GA label is the code, or "undefined_AA" when it is empty.
                GTMUtils.gaEventBuilder("hot_category").setCategoryId("housewares")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "undefined_AA"))
                        .ping(getContext());

                // The ecommerce click uses code/undefined_AA as id, the title or "NA" as name, and
                // the grid index as position.
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("housewares")
                        .addPromotion(
                            StringUtils.getFirstNonEmptyString(code, "undefined_AA"),
                            StringUtils.getFirstNonEmptyString(name, "NA"),
                            String.valueOf(index)
                        ).ping(getContext());

                // The Kafka item name joins title and code. For example, title "Kitchen" with an
                // empty code gives "Kitchen | undefined_AA". The url falls back to "NA".
                KafkaUtils.pingSingleItemPromotion(getContext(), false, "hot_category", "housewares",
                        KafkaUtils.getItemForPromotion(
                            String.format("%s | %s",
                                    StringUtils.getFirstNonEmptyString(name, "NA"),
                                    StringUtils.getFirstNonEmptyString(code, "undefined_AA")),
                            index,
                            "mabs_false",
                            StringUtils.getFirstNonEmptyString(url, "NA")));
            }
        });
        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    /**
     * No ids are listed here; the generated binding attaches this method to btnShowAllCategory.
     */
    @OnClick
    protected void showAllCategory(){
        // Expanding first hides the button and shows all rows before the impressions are sent.
        setHotCateExpanded(true);
        GTMUtils.gaEventBuilder("hot_category_expand").setCategoryId("housewares").setLabelId("NA").ping(getContext());
        // Impressions cover only indices 0 to 9, as set by the loop in pingProductImpression.
        pingProductImpression();
    }

    /**
     * The button is shown only while collapsed. The adapter is refreshed so the row count follows
     * the flag.
     */
    private void setHotCateExpanded(boolean expanded) {
        mHotCategoryExpanded = expanded;
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(expanded);
            mCategoryAdapter.notifyDataSetChanged();
        }
        mExpandBtn.setVisibility(expanded ? GONE : VISIBLE);
    }

    /**
     * A null list fails at list.size(). With 8 categories the grid starts expanded and the button
     * is hidden. With 15 it starts collapsed, shows 10 rows and shows the button.
     */
    public void setData(List<HousewaresLanding.HotCategory> list) {
        if (null != mCategoryAdapter) {
            mCategoryAdapter.setData(list);
        }

        setHotCateExpanded(list.size() <= HOT_CATE_COLLAPSE_SIZE);
    }

    /**
     * Pings the view impressions of the first hot categories to GA and Kafka.
     */
    public void pingProductImpression() {
        if (null == mCategoryAdapter) {
            return;
        }
        // Reads the list back from the adapter, so impressions match what the adapter was last
        // given.
        List<HousewaresLanding.HotCategory> categories = mCategoryAdapter.getData();
        if (null == categories || categories.isEmpty()) {
            return;
        }

        EcommPromoEventBuilder promoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category").setCreativeScreenName("housewares");
        List<ItemsItem> kafkaPromoList = new ArrayList<>();
        // The loop stops after HOT_CATE_COLLAPSE_SIZE entries. Null entries are skipped but keep
        // their index, so a null at index 2 sends positions 0, 1, 3 and onward.
        for (int i = 0; i < categories.size(); i++) {
            if (i >= HOT_CATE_COLLAPSE_SIZE) {
                break;
            }
            HousewaresLanding.HotCategory hotCategory = categories.get(i);
            if (null == hotCategory) {
                continue;
            }
            /** GA */
            promoEventBuilder.addPromotion(
                    StringUtils.getFirstNonEmptyString(hotCategory.code, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(hotCategory.title, "NA"),
                    String.valueOf(i));

            /** Kafka */
            kafkaPromoList.add(KafkaUtils.getItemForPromotion(
                    String.format("%s | %s",
                            StringUtils.getFirstNonEmptyString(hotCategory.title, "NA"),
                            StringUtils.getFirstNonEmptyString(hotCategory.code, "undefined_AA")),
                    i,
                    "mabs_false",
                    StringUtils.getFirstNonEmptyString(hotCategory.getUrl(), "NA")));
        }

        /** GA */
        promoEventBuilder.ping(getContext());
        /** Kafka */
        KafkaUtils.pingViewPromotion(getContext(), "hot_category", "housewares", kafkaPromoList);
    }

    /**
     * Replaces any earlier listener. With null, clicks still send their pings but are not
     * forwarded.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
