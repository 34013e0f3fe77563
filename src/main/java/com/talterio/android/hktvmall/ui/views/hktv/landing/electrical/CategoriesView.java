/*
 * Shows hot categories in a grid with a show-all button, and reports clicks and impressions.
 * setData loads the adapter and starts collapsed only when there are more than
 * HOT_CATE_COLLAPSE_SIZE entries. showAllCategory expands the grid, logs the expansion and sends
 * an impression ping. Each category tap goes to the optional Listener, then to a GA event, an
 * ecommerce promotion click and a Kafka promotion event, all built from the same title, code and
 * URL with fixed placeholders.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.electrical;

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

import com.talterio.android.hktvlib.bg.objects.occ.ElectricalLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.ElectricalHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout{

    /**
     * Threshold for starting collapsed. It is passed to the adapter and also caps how many entries
     * pingProductImpression reports.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;

    @BindView(R.id.rvHotCategory)
    protected RecyclerView mHotCateRv;

    @BindView(R.id.btnShowAllCategory)
    protected View mExpandBtn;


    private LayoutInflater mInflater;
    private ElectricalHotCategoryAdapter mCategoryAdapter;
    /**
     * Records the last value given to setHotCateExpanded.
     */
    private boolean mHotCategoryExpanded = false;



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
        ButterKnife.bind(this, mInflater.inflate(R.layout.element_electrical_landing_categoryview, this, true));

        // The XML's layout manager is kept if present; otherwise a four-column grid is used.
        // Auto-measure is enabled either way, and nested scrolling is off.
        RecyclerView.LayoutManager roNayout = mHotCateRv.getLayoutManager();
        if (roNayout == null) {
            roNayout = new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(roNayout);
        }
        roNayout.setAutoMeasureEnabled(true);
        mHotCateRv.setNestedScrollingEnabled(false);

        mCategoryAdapter = new ElectricalHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new ElectricalHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(ElectricalLanding.HotCategory category, int position) {
                // A null category is dropped before the listener or any ping.
                if (category == null) return;
                String title = category.title;
                String code = category.code;
                String categoryUrl = category.getUrl();
                if (mListener != null) {
                    mListener.onCategoryClick(title, code);
                }

                // GTM
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("home_and_family")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "undefined_AA"))
                        .ping(getContext());

                // ecomm
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("home_and_family")
                        .addPromotion(StringUtils.getFirstNonEmptyString(
                                code,
                                "undefined_AA"
                        ), StringUtils.getFirstNonEmptyString(
                                title,
                                "NA"
                        ), String.valueOf(position))
                        .ping(getContext());

                // The Kafka item name joins title and code as "title | code", e.g. title TV and
                // code C1 give "TV | C1", with NA and undefined_AA as their placeholders.
                // mabs_false and the URL or NA complete the item.
                KafkaUtils.pingSingleItemPromotion(getContext(), false, "hot_category", "home_and_family",
                        KafkaUtils.getItemForPromotion(String.format("%s | %s"
                        , StringUtils.getFirstNonEmptyString(
                                        title,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        code,
                                        "undefined_AA"
                                )
                        ), position, "mabs_false", StringUtils.getFirstNonEmptyString(categoryUrl, "NA")
                        ));
            }
        });

        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    private Listener mListener;
    public interface Listener {
        void onCategoryClick(String title, String code);
    }

    /**
     * The button is hidden when expanded and shown when collapsed, and its visibility is updated
     * even if the adapter is null.
     */
    private void setHotCateExpanded(boolean expanded) {
        mHotCategoryExpanded = expanded;
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(expanded);
            mCategoryAdapter.notifyDataSetChanged();
        }
        mExpandBtn.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    /**
     * Sends one ecommerce view event and one Kafka view event covering at most the first
     * HOT_CATE_COLLAPSE_SIZE categories. It returns early with no ping if there is no adapter or
     * no data.
     */
    public void pingProductImpression() {
        if (mCategoryAdapter == null) return;

        List<ElectricalLanding.HotCategory> categories = mCategoryAdapter.getData();
        if (categories == null || categories.isEmpty()) return;

        EcommPromoEventBuilder ecommPromoEventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                .setCreativeScreenName("home_and_family");

        List<ItemsItem> items = new ArrayList<>();

        // Null entries are skipped but keep their index, so reported positions match list
        // positions. For example, with a null at index 2, entries go out as 0, 1 and 3.
        for (int i = 0; i < categories.size() && i < HOT_CATE_COLLAPSE_SIZE; i++) {
            ElectricalLanding.HotCategory hotCategory = categories.get(i);

            if (hotCategory != null) {
                String categoryUrl = hotCategory.getUrl();
                ecommPromoEventBuilder
                        .addPromotion(StringUtils.getFirstNonEmptyString(
                                hotCategory.code,
                                "undefined_AA"
                        ), StringUtils.getFirstNonEmptyString(
                                hotCategory.title,
                                "NA"
                        ), String.valueOf(i));
                items.add(KafkaUtils.getItemForPromotion(String.format("%s | %s"
                        , StringUtils.getFirstNonEmptyString(
                                        hotCategory.title,
                                        "NA"
                                ), StringUtils.getFirstNonEmptyString(
                                        hotCategory.code,
                                        "undefined_AA"
                                )
                        ), i, "mabs_false", StringUtils.getFirstNonEmptyString(categoryUrl, "NA")
                ));
            }
        }

        // Both events are still sent if every entry was null, then with no promotions or items.
        ecommPromoEventBuilder.ping(getContext());

        KafkaUtils.pingViewPromotion(getContext(), "hot_category", "home_and_family", items);
    }

    /**
     * The list must be non-null, since size() is read. With eight or fewer entries the grid starts
     * expanded and the button is hidden; with nine it starts collapsed and the button shows.
     */
    public void setData(List<ElectricalLanding.HotCategory> list) {
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setData(list);
        }

        setHotCateExpanded(list.size() <= HOT_CATE_COLLAPSE_SIZE);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Invoked by the binding when btnShowAllCategory is clicked. It expands the grid first, then
     * logs the expansion and the impressions.
     */
    @OnClick
    protected void showAllCategory() {
        setHotCateExpanded(true);

        // GTM
        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("home_and_family")
                .setLabelId("NA")
                .ping(getContext());

        pingProductImpression();
    }
}
