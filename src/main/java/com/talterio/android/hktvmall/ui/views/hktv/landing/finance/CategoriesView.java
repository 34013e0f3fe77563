/*
 * Shows finance hot categories from a FinanceLanding in a four-column grid, with a show-all button
 * that expands it. setData fills the FinanceHotCategoryAdapter and marks the view collapsed when
 * there are more than HOT_CATE_COLLAPSE_SIZE entries; the button handler expands it and reports
 * impressions. Each tap goes to the optional Listener and is reported three ways: a GA event, an
 * ecommerce promotion click and a Kafka single-item promotion. pingProductImpression reports views
 * of at most the first eight categories to both GTM and Kafka.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.finance;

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

import com.talterio.android.hktvlib.bg.objects.occ.FinanceLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.FinanceHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is used
 * to show the grid view list of categories from OCC
 */

public class CategoriesView extends LinearLayout {

    /**
     * Receives a tapped category's title and code; the category object and its position stay
     * inside this view.
     */
    public interface Listener{
        void onCategoryClick(String name, String refId);
    }

    private LayoutInflater mInflater;
    @BindView(R.id.rvHotCategory)
    protected RecyclerView mHotCateRv;
    @BindView(R.id.btnShowAllCategory)
    protected View mExpandBtn;
    private FinanceHotCategoryAdapter mCategoryAdapter;

    /**
     * The grid is marked fully expanded when the category count is at or below this value; it also
     * caps the entries that pingProductImpression reports. With four columns, eight entries make
     * two rows.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;
    private Listener mListener;

    private boolean mHotCategoryExpanded = false;

    public CategoriesView(Context context) {
        super(context);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs){
        super(context, attrs);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(
                R.layout.element_finance_landing_categoryview, this, true);
        ButterKnife.bind(this, view);


        // setup grid view...
        RecyclerView.LayoutManager layoutManager = mHotCateRv.getLayoutManager();
        // Keeps any layout manager set in the layout XML and only falls back to a four-column grid
        // when none exists.
        if(layoutManager == null){
            layoutManager = new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(layoutManager);
        }
        // Auto-measure lets the grid size itself from its items, and turning nested scrolling off
        // leaves scrolling to an enclosing container.
        layoutManager.setAutoMeasureEnabled(true);
        mHotCateRv.setNestedScrollingEnabled(false);

        //  initial adapter...
        mCategoryAdapter = new FinanceHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new FinanceHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(FinanceLanding.HotCategory category, int position) {
                // A null category is dropped before any listener call or analytics. The category's
                // title, code and URL become name, refId and source.
                if (category == null) return;

                final String name = category.title;
                final String refId = category.code;
                final String source = category.getUrl();
                // listeners
                if (mListener != null) {
                    mListener.onCategoryClick(name, refId);
                }

                // GA click on promotion
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("insurance_and_finance")
                        .setLabelId(StringUtils.getFirstNonEmptyString(refId,
                                "undefined_AA"))
                        .ping(getContext());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("insurance_and_finance")
                        .addPromotion(StringUtils.getFirstNonEmptyString(refId,
                                "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(name, "NA"),
                                String.valueOf(position))
                        .ping(getContext());
                // The Kafka item name joins both fields, so title Loans and code L01 give "Loans |
                // L01". Empty parts fall back to NA and undefined_AA, and the mabs value passed
                // here is mabs_false.
                KafkaUtils.pingSingleItemPromotion(getContext(), false,
                        "hot_category", "insurance_and_finance",
                        KafkaUtils.getItemForPromotion(String.format("%s | %s",
                                        StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString(refId,
                                                "undefined_AA")),
                                position, "mabs_false",
                                StringUtils.getFirstNonEmptyString(source, "NA")));
            }
        });

        // add adapter
        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    /**
     * Stores the flag, passes it to the adapter with a full refresh, and hides the show-all button
     * once the grid is expanded.
     */
    private void setHotCateExpanded(boolean expanded) {
        mHotCategoryExpanded = expanded;
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(expanded);
            mCategoryAdapter.notifyDataSetChanged();
        }

        // show/hide show all button
        mExpandBtn.setVisibility(expanded ? GONE : VISIBLE);
    }

    /**
     * Ping view promotions for the first hot categories.
     */
    public void pingProductImpression() {
        if (mCategoryAdapter == null) return;

        List<FinanceLanding.HotCategory> categorys = mCategoryAdapter.getData();

        if (categorys == null || categorys.isEmpty()) return;

        EcommPromoEventBuilder eventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction
                .VIEW, "hot_category")
                .setCreativeScreenName("insurance_and_finance");

        // init kafka ping for display
        List<ItemsItem> items = new ArrayList<>();

        // Walks at most HOT_CATE_COLLAPSE_SIZE entries, so a list of 12 reports indices 0 to 7.
        // Null entries are skipped without renumbering, so each reported position stays the
        // entry's list index.
        for (int i = 0; i < categorys.size() && i < HOT_CATE_COLLAPSE_SIZE; i++) {
            final FinanceLanding.HotCategory category = categorys.get(i);
            if (category == null) continue;
            eventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(category.code,
                    "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(category.title, "NA"),
                    String.valueOf(i));

            // collect data for kafka ping
            items.add(KafkaUtils.getItemForPromotion(String.format("%s | %s",
                            StringUtils.getFirstNonEmptyString(category.title, "NA"),
                            StringUtils.getFirstNonEmptyString(category.code,
                                    "undefined_AA")),
                    i, "mabs_false",StringUtils.getFirstNonEmptyString(category.getUrl(), "NA")));
        }

        // Both pings are sent after the loop, even when every entry was null and nothing was
        // added.
        eventBuilder.ping(getContext());
        // kafka
        KafkaUtils.pingViewPromotion(getContext(), "hot_category",
                "insurance_and_finance", items);
    }

    /**
     * Sets data hot category to display.
     *
     * @param categories The list of hot categories from OCC
     */
    public void setData(List<FinanceLanding.HotCategory> categories){

        if (mCategoryAdapter != null)
            mCategoryAdapter.setData(categories);
        // categories must not be null, because size() is read on it. Six entries mark the view
        // expanded and hide the button; twelve leave it collapsed with the button visible.
        setHotCateExpanded(categories.size() <= HOT_CATE_COLLAPSE_SIZE);
    }

    public void setListener(Listener listener){
        mListener = listener;
    }


    /**
     * Runs when the show-all button is tapped. It expands the grid, logs the expand event, then
     * re-sends impressions, which still cover only the first eight categories.
     */
    @OnClick(R.id.btnShowAllCategory)
    protected void showAllCategory() {
        setHotCateExpanded(true);

        // GA
        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("insurance_and_finance")
                .setLabelId("NA")
                .ping(getContext());
        pingProductImpression();
    }

}
