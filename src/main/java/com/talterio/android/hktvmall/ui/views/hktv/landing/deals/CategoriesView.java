/*
 * Shows hot categories in a grid that starts collapsed and expands when the show-all button is
 * tapped, and reports taps and impressions to analytics. initial inflates the layout, binds views
 * through ButterKnife, makes sure a grid layout manager is set and wires the adapter's click
 * callback. setData loads the categories and picks the expanded state from their count.
 * setHotCateExpanded keeps the adapter flag and the button's visibility in step. Each tap goes to
 * the outer Listener, then to a GA event, an ecommerce promotion click and a Kafka ping, and
 * pingProductImpression sends the matching view events.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.deals;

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

import com.talterio.android.hktvlib.bg.objects.occ.DealsLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.SaleHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout {
    /**
     * Collapse threshold, given to the adapter and also used by setData and pingProductImpression.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;

    private LayoutInflater mInflater;
    private Listener mListener;
    private SaleHotCategoryAdapter mCategoryAdapter;

    /**
     * Mirrors the adapter's expand flag; only setHotCateExpanded writes it.
     */
    private boolean mHotCategoryExpanded = false;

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

        View contentView = mInflater.inflate(R.layout.element_sale_landing_categoryview, this, true);
        // Binding must come before the lines below that read mHotCateRv. It also wires the
        // button's click to showAllCategory.
        ButterKnife.bind(this, contentView);

        // A layout manager already set by the XML layout is kept; otherwise a 4-column grid is
        // created.
        RecyclerView.LayoutManager layoutManager = mHotCateRv.getLayoutManager();
        if(layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        // Auto-measuring, with nested scrolling turned off, lets the grid size itself to its
        // content and scroll with its parent instead of on its own.
        mHotCateRv.setNestedScrollingEnabled(false);

        mCategoryAdapter = new SaleHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new SaleHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(DealsLanding.HotCategory category, int position) {
                // A null entry gets no callback and no events.
                if(category == null) {
                    return;
                }
                String title = category.title;
                String code = category.code;
                // Empty values fall back to "undefined_AA" for the code and "NA" for the title and
                // url. The Kafka item name joins title and code, so title "Snacks" with code "C01"
                // gives "Snacks | C01", and an empty title gives "NA | C01".
                String url = category.getUrl();

                if(mListener != null) {
                    mListener.onCategoryClick(title, code);
                }

                // [GA]
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("deals")
                        .setLabelId(StringUtils.getFirstNonEmptyString(code, "undefined_AA"))
                        .ping(getContext());

                // [GTM Ecommerce]
                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("deals")
                        .addPromotion(
                                StringUtils.getFirstNonEmptyString(code, "undefined_AA") ,
                                StringUtils.getFirstNonEmptyString(title, "NA"),
                                String.valueOf(position)
                        )
                        .ping(getContext());

                // [Kafka]
                KafkaUtils.pingSingleItemPromotion(
                        getContext(),
                        false,
                        "hot_category",
                        "deals",
                        KafkaUtils.getItemForPromotion(
                                String.format("%s | %s",  StringUtils.getFirstNonEmptyString(title, "NA"), StringUtils.getFirstNonEmptyString(code, "undefined_AA")),
                                position,
                                "mabs_false",
                                StringUtils.getFirstNonEmptyString(url, "NA")

                        )
                );
            }
        });
        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    /**
     * The binding class ties this to btnShowAllCategory. Expanding hides the button, so it cannot
     * be tapped again until setData collapses the grid.
     */
    @OnClick
    protected void showAllCategory() {
        setHotCateExpanded(true);

        //GA
        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("deals")
                .setLabelId("NA")
                .ping(getContext());

        // Ecommerce display all hot categories
        pingProductImpression();
    }

    /**
     * Updates and refreshes the adapter, then hides the button when expanded and shows it when
     * collapsed.
     */
    private void setHotCateExpanded(boolean expand) {
        mHotCategoryExpanded = expand;

        if(mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(mHotCategoryExpanded);
            mCategoryAdapter.notifyDataSetChanged();
        }

        mExpandBtn.setVisibility(expand ? GONE : VISIBLE);
    }

    // [GTM Ecommerce] Impression of Hot Category
    public void pingProductImpression() {
        // Nothing is sent when there is no adapter or no data.
        if(mCategoryAdapter == null) {
            return;
        }
        List<DealsLanding.HotCategory> data = mCategoryAdapter.getData();
        if(data == null || data.isEmpty()) {
            return;
        }
        EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                .setCreativeScreenName("deals");
        // [Kafka]
        List<ItemsItem> items = new ArrayList<>();
        // Only the first HOT_CATE_COLLAPSE_SIZE entries are reported, each with its list index as
        // position. With 12 categories this sends 8 promotions at positions "0" to "7". A null
        // entry is skipped without shifting the indexes after it.
        for(int i = 0; i < data.size() && i < HOT_CATE_COLLAPSE_SIZE; i++) {
            DealsLanding.HotCategory category = data.get(i);
            if(category == null) {
                continue;
            }
            String url = category.getUrl();
            builder.addPromotion(
                    StringUtils.getFirstNonEmptyString(category.code, "undefined_AA"),
                    StringUtils.getFirstNonEmptyString(category.title, "NA"),
                    String.valueOf(i)
            );

            items.add(
                    KafkaUtils.getItemForPromotion(
                    String.format("%s | %s",  StringUtils.getFirstNonEmptyString(category.title, "NA"), StringUtils.getFirstNonEmptyString(category.code, "undefined_AA")),
                    i,
                    "mabs_false",
                    StringUtils.getFirstNonEmptyString(url, "NA")
                ));
        }

        // Both pings go out once per call with everything collected, even when every entry was
        // null and items is empty.
        builder.ping(getContext());
        KafkaUtils.pingViewPromotion(getContext(), "hot_category", "deals", items);

    }

    /**
     * hotCate is read for its size, so it must be non-null. A list of 8 or fewer starts expanded
     * with the button hidden; 9 or more starts collapsed with the button shown.
     */
    public void setData(List<DealsLanding.HotCategory> hotCate) {
        if(mCategoryAdapter != null) {
            mCategoryAdapter.setData(hotCate);
        }
        setHotCateExpanded(hotCate.size() <= HOT_CATE_COLLAPSE_SIZE);
    }

    public void setListener(Listener listener) { mListener = listener;}

    public interface Listener {
        /**
         * The tapped category's code arrives as promoId.
         */
        void onCategoryClick(String title, String promoId);
    }
}
