/*
 * Shows the sports landing hot categories in a four-column grid that starts collapsed when there
 * are more than eight, with a show-all button to expand it. setData fills the adapter and sets the
 * expanded state from the list size. The button expands the grid and sends impressions. A category
 * tap is forwarded to the Listener by name and code, then reported as a GA event, a GA ecommerce
 * promotion click and a Kafka promotion item, all under hot_category and sports_and_travel.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.sports;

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

import com.talterio.android.hktvlib.bg.objects.occ.SportsLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.SportsHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout {

    /**
     * The entry count used while collapsed; it is passed to the adapter and also caps how many
     * entries pingProductImpression reports.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;

    @BindView(R.id.rvHotCategory)
    protected RecyclerView mHotCateRv;
    @BindView(R.id.btnShowAllCategory)
    protected View mExpandBtn;

    private LayoutInflater mInflater;
    private Listener mListener;
    private SportsHotCategoryAdapter mCategoryAdapter;
    /**
     * Mirrors the adapter's expand flag; the button is shown only while this is false.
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
        View contentView = mInflater.inflate(R.layout.element_sports_landing_categoryview, this, true);
        ButterKnife.bind(this, contentView);

        // A layout manager from the inflated layout is kept; a four-column grid is created only
        // when none is set.
        RecyclerView.LayoutManager lm = mHotCateRv.getLayoutManager();
        if(lm == null) {
            lm =  new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(lm);
        }
        lm.setAutoMeasureEnabled(true);
        mHotCateRv.setNestedScrollingEnabled(false);

        mCategoryAdapter = new SportsHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new SportsHotCategoryAdapter.Listener() {

            @Override
            public void onCategoryClick(SportsLanding.HotCategory category, int position) {
                // A null category is dropped without notifying the listener or sending any event.
                if (category == null)
                    return;

                String catName = category.title;
                String catCode = category.code;
                String url = category.getUrl();

                if (mListener != null) {
                    mListener.onCategoryClick(catName, catCode);
                }
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("sports_and_travel")
                        .setLabelId(StringUtils.getFirstNonEmptyString(catCode, "undefined_AA"))
                        .ping(getContext());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("sports_and_travel")
                        .addPromotion(StringUtils.getFirstNonEmptyString(catCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(catName, "NA"),
                                String.valueOf(position))
                        .ping(getContext());

                // The Kafka item is labelled name | code with the same fallbacks as the GA events,
                // for example Running | R01, plus the URL or NA.
                KafkaUtils.pingSingleItemPromotion(getContext(), false,"hot_category", "sports_and_travel", KafkaUtils.getItemForPromotion(String.format("%s | %s",
                        StringUtils.getFirstNonEmptyString(catName, "NA"), StringUtils.getFirstNonEmptyString(catCode, "undefined_AA")), position, "mabs_false", StringUtils.getFirstNonEmptyString(url, "NA")));
            }
        });

        mHotCateRv.setAdapter(mCategoryAdapter);

    }

    /**
     * Updates both the adapter and the button so they cannot disagree; mExpandBtn must already be
     * bound, which initial ensures.
     */
    private void setHotCateExpanded(boolean isExpanded) {
        mHotCategoryExpanded = isExpanded;
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setExpand(mHotCategoryExpanded);
            mCategoryAdapter.notifyDataSetChanged();
        }
        mExpandBtn.setVisibility(mHotCategoryExpanded ? View.GONE : View.VISIBLE);
    }

    /**
     * Bound to btnShowAllCategory by CategoriesView_ViewBinding; expanding hides the button, so it
     * stays hidden until setData brings back a collapsed state.
     */
    @OnClick
    protected void showAllCategory() {
        setHotCateExpanded(true);
        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("sports_and_travel")
                .setLabelId("NA")
                .ping(getContext());
        pingProductImpression();
    }

    /**
     * Reports at most the first eight entries, even when expanded. A null entry is skipped but
     * keeps its index: with ten entries and index 2 null, positions 0, 1 and 3 to 7 are sent. The
     * GA builder and the Kafka list are filled in one pass and each is sent once. Nothing is sent
     * for a null or empty list.
     */
    public void pingProductImpression() {
        if (mCategoryAdapter == null) {
            return;
        }

        List<SportsLanding.HotCategory> list = mCategoryAdapter.getData();
        if (list != null && !list.isEmpty()) {
            EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                    .setCreativeScreenName("sports_and_travel");
            List<ItemsItem> impressionList = new ArrayList<>();
            for (int i = 0; i < list.size() && i < HOT_CATE_COLLAPSE_SIZE; i++) {
                SportsLanding.HotCategory category = list.get(i);
                if (category == null)
                    continue;

                builder.addPromotion(StringUtils.getFirstNonEmptyString(category.code, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(category.title, "NA"), String.valueOf(i));
                impressionList.add(KafkaUtils.getItemForPromotion(String.format("%s | %s",
                        StringUtils.getFirstNonEmptyString(category.title, "NA"), StringUtils.getFirstNonEmptyString(category.code, "undefined_AA")), i, "mabs_false", StringUtils.getFirstNonEmptyString(category.getUrl(), "NA")));
            }
            builder.ping(getContext());
            KafkaUtils.pingViewPromotion(getContext(),"hot_category", "sports_and_travel", impressionList);
        }
    }

    public void setData(List<SportsLanding.HotCategory> list) {
        if(mCategoryAdapter != null) {
            mCategoryAdapter.setData(list);
        }
        // A non-null list is required. Eight or fewer entries need no collapse, so five entries
        // show with the button hidden, while twelve leave the grid collapsed with the button
        // visible.
        setHotCateExpanded(list.size() <=HOT_CATE_COLLAPSE_SIZE);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }


    public interface Listener {
        void onCategoryClick(String catName, String catCode);
    }
}
