/*
 * Shows the mother-and-baby hot categories in a four-column grid that starts collapsed when there
 * are more than eight of them and can be expanded with a show-all button. setData hands the
 * categories to the adapter and picks the expanded state from their count. setHotCateExpanded
 * keeps the field, the adapter and the button visibility in step. A category tap is forwarded to
 * the Listener and logged three ways: as a GA event, an ecommerce promotion click and a Kafka
 * promotion item. Expanding logs its own GA event and then sends impressions through
 * pingProductImpression.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.mother;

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

import com.talterio.android.hktvlib.bg.objects.occ.MotherLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.MotherHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout {
    /**
     * Passed to the adapter as its collapsed size. It is also the threshold setData uses to decide
     * whether to collapse, and the cap on impression items.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;
    private static final float ASPECTRATIO_HOTCATEGORY = 1.2151898f;
    /**
     * Mirrors the adapter's expand state; only setHotCateExpanded changes it.
     */
    private boolean mHotCategoryExpanded = false;

    private LayoutInflater mInflater;

    private Listener mListener;

    private MotherHotCategoryAdapter mCategoryAdapter;

    @BindView(R.id.rvHotCategory)
    protected RecyclerView mHotCateRv;

    @BindView(R.id.btnShowAllCategory)
    protected View mExpandBtn;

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
        View header = mInflater.inflate(R.layout.element_mother_landing_categoryview, this, true);
        // Binding after inflating into this view fills mHotCateRv and mExpandBtn and also hooks
        // the show-all button to showAllCategory.
        ButterKnife.bind(this, header);

        // Hot Category
        RecyclerView.LayoutManager hotCateLayoutManager = mHotCateRv.getLayoutManager();
        // A layout manager from the layout XML is kept; otherwise a four-column grid is used.
        if (hotCateLayoutManager == null) {
            hotCateLayoutManager = new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(hotCateLayoutManager);
        }
        hotCateLayoutManager.setAutoMeasureEnabled(true);
        mHotCateRv.setNestedScrollingEnabled(false);

        mCategoryAdapter = new MotherHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new MotherHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(MotherLanding.HotCategory hotCategory, int mPosition) {
                // A null item is ignored, so neither the Listener nor any analytics sees it.
                if (hotCategory == null)
                    return;

                String title = hotCategory.title;
                String bannerCode = hotCategory.code;
                String pageUrl = hotCategory.getUrl();
                if (mListener != null) {
                    mListener.onCategoryClick(title, bannerCode);
                }

                // GTM
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("mother_and_baby")
                        .setLabelId(StringUtils.getFirstNonEmptyString(bannerCode, "undefined_AA"))
                        .ping(getContext());

                GTMUtils
                        .ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("mother_and_baby")
                        .addPromotion(StringUtils.getFirstNonEmptyString(bannerCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(title, "NA"),
                                String.valueOf(mPosition))
                        .ping(getContext());

                // The Kafka item name joins the title and the code with " | ", falling back to NA
                // and undefined_AA, so a null title with code B12 gives "NA | B12".
                KafkaUtils.pingSingleItemPromotion(getContext(), false,
                        "hot_category", "mother_and_baby",
                        KafkaUtils.getItemForPromotion(String.format("%s | %s",
                                StringUtils.getFirstNonEmptyString(title, "NA"),
                                StringUtils.getFirstNonEmptyString(bannerCode, "undefined_AA")),
                                mPosition, "mabs_false", StringUtils.getFirstNonEmptyString(pageUrl, "NA")));
            }
        });
        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    /**
     * Passing true hides the show-all button and passing false shows it; the adapter, when
     * present, is updated and redrawn first.
     */
    private void setHotCateExpanded(boolean expanded) {
        mHotCategoryExpanded = expanded;
        if(mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(expanded);
            mCategoryAdapter.notifyDataSetChanged();
        }

        mExpandBtn.setVisibility( (mHotCategoryExpanded ? View.GONE : View.VISIBLE));
    }

    public void pingProductImpression() {
        if(mCategoryAdapter == null) return;
        List<MotherLanding.HotCategory> hotCategories = mCategoryAdapter.getData();
        if (hotCategories == null || hotCategories.isEmpty())
            return;

        // Hot Category Impression
        EcommPromoEventBuilder ecommHotCategory = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                .setCreativeScreenName("mother_and_baby");
        List<ItemsItem> impressionItems = new ArrayList<>();
        // Only indices below eight are reported, even after expansion. Null entries are skipped
        // but keep their index, so with a null at index 2 the items carry positions 0, 1, 3 and so
        // on.
        for(int i = 0; i < hotCategories.size() && i < HOT_CATE_COLLAPSE_SIZE; i++) {
            MotherLanding.HotCategory hc = hotCategories.get(i);
            if(hc == null)
                continue;

            ecommHotCategory.addPromotion(StringUtils.getFirstNonEmptyString(hc.code, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(hc.title, "NA"),
                    String.valueOf(i));

            impressionItems.add(KafkaUtils.getItemForPromotion(String.format("%s | %s",
                    StringUtils.getFirstNonEmptyString(hc.title, "NA"),
                    StringUtils.getFirstNonEmptyString(hc.code, "undefined_AA")),
                            i, "mabs_false", StringUtils.getFirstNonEmptyString(hc.getUrl(), "NA")));
        }

        // The GA ecommerce event and the Kafka view event are each sent once per call, carrying
        // all the collected items together.
        ecommHotCategory.ping(getContext());

        KafkaUtils.pingViewPromotion(getContext(), "hot_category", "mother_and_baby", impressionItems);
    }

    public void setData(List<MotherLanding.HotCategory> hotCategories) {
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setData(hotCategories);
        }

        // hotCategories must not be null. With eight or fewer categories the grid starts expanded
        // and the button is hidden; with twelve it starts collapsed and the button shows.
        setHotCateExpanded(hotCategories.size() <= HOT_CATE_COLLAPSE_SIZE);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }



    /**
     * Runs through the click listener set during binding: it expands the grid, logs the expand
     * event and then reports impressions.
     */
    @OnClick(R.id.btnShowAllCategory)
    protected void showAllCategory() {
        setHotCateExpanded(true);
        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("mother_and_baby")
                .setLabelId("NA")
                .ping(getContext());

        pingProductImpression();
    }

    public interface Listener {
        void onCategoryClick(String category, String bannerCode);
    }
}
