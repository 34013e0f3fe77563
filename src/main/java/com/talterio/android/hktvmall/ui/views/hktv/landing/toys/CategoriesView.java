/*
 * Renders the toys and books hot-category block as two four-column grids, a left hot list and a
 * right bulk list, each collapsible after eight entries, and reports clicks and impressions.
 * setData fills both adapters, picks between the old single-list layout and the new tabbed layout
 * by whether bulk data exists, and decides whether each list starts expanded. Taps on either grid
 * go to the optional Listener and then to GA, ecommerce and Kafka pings. Impressions count only
 * entries past the collapse cutoff. pingProductImpression sends them once per tab, and they are
 * sent again whenever a show-all button expands a list. Views and click handlers are bound through
 * ButterKnife in initial.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.toys;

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

import com.talterio.android.hktvlib.bg.objects.occ.ToysLanding;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.ToysHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现热门 View
 */
public class CategoriesView extends LinearLayout {

    /**
     * Cutoff shared by both adapters, by setData to decide each list's starting expanded state,
     * and by pingPromoView as the first index it reports.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;

    @BindView(R.id.llOldUI)
    protected LinearLayout mOldUI;
    @BindView(R.id.llNewUI)
    protected LinearLayout mNewUI;
    @BindView(R.id.llLeftTab)
    protected LinearLayout mLeftTab;
    @BindView(R.id.llLeftTabList)
    protected LinearLayout mLeftTabList;
    @BindView(R.id.llRightTabList)
    protected LinearLayout mRightTabList;
    @BindView(R.id.rvHotCategory)
    protected RecyclerView mHotCateRv;
    private ToysHotCategoryAdapter mCategoryAdapter;
    @BindView(R.id.rvBulkList)
    protected RecyclerView mBulkList;
    private ToysHotCategoryAdapter mBulkAdapter;
    @BindView(R.id.btnLeftShowAllCategory)
    protected View mExpandBtn;
    @BindView(R.id.btnRightShowAllCategory)
    protected View mRightShowAllCategory;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Written by setHotCateExpanded; the right list has no matching field.
     */
    private boolean mHotCategoryExpanded = false;
    /**
     * Decides which adapter pingProductImpression reports on.
     */
    private boolean isCurrentTabLeft = true;    //选中的标签是否是左侧
    /**
     * Once-only impression flags, one per tab. Nothing in this class resets them, so new data from
     * setData does not cause a second impression ping.
     */
    private boolean mHotCategoryShow = false;
    private boolean mBulkCategoryShow = false;

    private Listener mListener;

    public CategoriesView(Context context) {
        super(context);
        this.mContext = context;
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initial();
    }

    /**
     * Run by every constructor. Both grids get the same setup: a layout manager declared in the
     * layout XML is kept, otherwise a four-column GridLayoutManager is installed; then
     * auto-measure is turned on and nested scrolling off, so each grid is sized to its content and
     * does not scroll by itself.
     */
    private void initial() {
        mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.element_toys_landing_categoryview, this, true);
        ButterKnife.bind(this, view);

        RecyclerView.LayoutManager layoutManager = mHotCateRv.getLayoutManager();
        if (layoutManager == null) {
            layoutManager = new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);

        mHotCateRv.setNestedScrollingEnabled(false);

        mCategoryAdapter = new ToysHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);

        // A null category is dropped before any callback or ping. Otherwise the title and code go
        // to the Listener, a GA event is labelled with the code or undefined_AA, and
        // pingPromoClick adds the ecommerce and Kafka events.
        mCategoryAdapter.setListener(new ToysHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(ToysLanding.HotCategory category, int position) {
                if (category == null) {
                    return;
                }
                String cateName = category.title;
                String cateId = category.code;
                if (mListener != null) {
                    mListener.onCategoryClick(cateName, cateId);
                }

                //ga统计
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("toys_and_books")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(cateId, "undefined_AA"))
                        .ping(getContext());

                pingPromoClick(category, position);
            }
        });

        mHotCateRv.setAdapter(mCategoryAdapter);

        //右侧菜单
        RecyclerView.LayoutManager bulkListManager = mBulkList.getLayoutManager();
        if (bulkListManager == null) {
            bulkListManager = new GridLayoutManager(getContext(), 4);
            mBulkList.setLayoutManager(bulkListManager);
        }
        bulkListManager.setAutoMeasureEnabled(true);

        mBulkList.setNestedScrollingEnabled(false);

        mBulkAdapter = new ToysHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);

        // Same handling as the left grid, so clicks in both lists are reported under the
        // hot_category event name.
        mBulkAdapter.setListener(new ToysHotCategoryAdapter.Listener() {
            @Override
            public void onCategoryClick(ToysLanding.HotCategory category, int position) {
                if (category == null) {
                    return;
                }
                String cateName = category.title;
                String cateId = category.code;
                if (mListener != null) {
                    mListener.onCategoryClick(cateName, cateId);
                }

                //ga统计
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("toys_and_books")
                        .setLabelId(
                                StringUtils.getFirstNonEmptyString(cateId, "undefined_AA"))
                        .ping(getContext());
                pingPromoClick(category, position);
            }
        });

        mBulkList.setAdapter(mBulkAdapter);

    }

    /**
     * Treats a null adapter, null data and an empty list alike, so impression pings are skipped
     * for any of them.
     */
    private boolean isAdapterEmpty(ToysHotCategoryAdapter adapter) {
        return adapter == null
                || adapter.getData() == null
                || adapter.getData().isEmpty();
    }

    /**
     * Shows only the chosen tab's list and then asks for that tab's impression ping, which is sent
     * at most once per tab.
     */
    private void onClickLeftRightTab(boolean isLeftTab) {
        isCurrentTabLeft = isLeftTab;
        if (isLeftTab) {
            mLeftTabList.setVisibility(VISIBLE);
            mRightTabList.setVisibility(GONE);
        } else {
            mLeftTabList.setVisibility(GONE);
            mRightTabList.setVisibility(VISIBLE);
        }
        pingProductImpression();
    }

    /**
     * Sends each click twice: as an ecommerce promotion click keyed by code and title, and as a
     * Kafka promotion item. The Kafka item name joins title and code, so title Puzzles and code P7
     * give "Puzzles | P7". The promotion id is the category URL, or NA.
     */
    private void pingPromoClick(ToysLanding.HotCategory category, int position) {
        if (category == null) {
            return;
        }
        String promotionId = StringUtils.getFirstNonEmptyString(category.getUrl(), "NA");
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                .setCreativeScreenName("toys_and_books")
                .addPromotion(StringUtils.getFirstNonEmptyString(
                        category.code, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(category.title, "NA"),
                        String.valueOf(position))
                .ping(getContext());
        KafkaUtils.pingSingleItemPromotion(getContext(),
                false,
                "hot_category",
                "toys_and_books",
                KafkaUtils.getItemForPromotion(
                        String.format("%s | %s",
                                StringUtils.getFirstNonEmptyString(category.title, "NA"),
                                StringUtils.getFirstNonEmptyString(category.code, "undefined_AA")
                        ),
                        position,
                        "mabs_false",
                        promotionId));
    }

    /**
     * Reports only the entries past the collapse cutoff. With eleven categories, indexes 8, 9 and
     * 10 are sent, with those indexes as positions. With eight or fewer the loop adds nothing, yet
     * the ecommerce event and the Kafka view ping are still sent, the latter with an empty list.
     * Null entries are skipped but keep their index.
     */
    private void pingPromoView(ToysHotCategoryAdapter adapter) {
        if (adapter == null) {
            return;
        }
        //pingPromo 只统计 超过 size 后折叠部分的
        List<ToysLanding.HotCategory> categories = adapter.getData();
        if (categories == null || categories.isEmpty()) {
            return;
        }
        EcommPromoEventBuilder builder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                .setCreativeScreenName("toys_and_books");
        List<ItemsItem> promotionList = new ArrayList<>();
        for (int i = HOT_CATE_COLLAPSE_SIZE; i < categories.size(); i++) {
            ToysLanding.HotCategory category = categories.get(i);
            if (category != null) {
                String promotionId = StringUtils.getFirstNonEmptyString(category.getUrl(), "NA");
                builder.addPromotion(StringUtils.getFirstNonEmptyString(
                        category.code, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(category.title, "NA"),
                        String.valueOf(i));
                ItemsItem item = KafkaUtils.getItemForPromotion(
                        String.format("%s | %s",
                                StringUtils.getFirstNonEmptyString(category.title, "NA"),
                                StringUtils.getFirstNonEmptyString(category.code, "undefined_AA")
                        ),
                        i,
                        "mabs_false",
                        promotionId);
                promotionList.add(item);
            }
        }
        builder.ping(getContext());
        KafkaUtils.pingViewPromotion(getContext(), "hot_category",
                "toys_and_books",
                promotionList);

    }

    public String getZoneName() {
        return GAUtils.COMMON_ZONE_TOYSNBOOKS;
    }

    /**
     * Switches to the hot list, which may send that tab's first impression ping, then records the
     * tab tap as a GA event.
     */
    @OnClick(R.id.llLeftTab)
    protected void leftTabOnClick() {
        onClickLeftRightTab(true);

        GTMUtils.gaEventBuilder("hot_category")
                .setCategoryId("toys_and_books")
                .setLabelId(StringUtils.getFirstNonEmptyString("Hot", "undefined_tab_name"))
                .ping(mContext);
    }

    /**
     * Looks at the visible tab's adapter and returns if it holds no data. It sets that tab's flag
     * before pinging, so later calls for the same tab do nothing.
     */
    public void pingProductImpression() {
        if (isCurrentTabLeft) {
            ToysHotCategoryAdapter adapter = mCategoryAdapter;
            if (isAdapterEmpty(adapter)) return;
            if (mHotCategoryShow) {
                return;
            } else {
                mHotCategoryShow = true;
            }
            pingPromoView(adapter);
        } else {
            ToysHotCategoryAdapter adapter = mBulkAdapter;
            if (isAdapterEmpty(adapter)) return;
            if (mBulkCategoryShow) {
                return;
            } else {
                mBulkCategoryShow = true;
            }
            pingPromoView(adapter);
        }
    }

    /**
     * Expands the hot list, which hides its button, and reports the newly revealed entries. This
     * view ping neither checks nor sets the once-only flag.
     */
    @OnClick(R.id.btnLeftShowAllCategory)
    protected void showAllCategory() {
        setHotCateExpanded(true);
        //ga统计
        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("toys_and_books")
                .setLabelId("NA")
                .ping(getContext());

        pingPromoView(mCategoryAdapter);
    }

    @OnClick(R.id.btnRightShowAllCategory)
    protected void showAllBulkCategory() {
        setBulkCateExpanded(true);
        //ga统计
        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("toys_and_books")
                .setLabelId("NA")
                .ping(getContext());

        pingPromoView(mBulkAdapter);
    }


    /**
     * data must not be null because its size is always read; the hot adapter is filled whichever
     * layout is shown. With eight entries the list starts expanded with its button hidden; with
     * nine it starts collapsed with the button shown.
     */
    public void setData(List<ToysLanding.HotCategory> data, List<ToysLanding.HotCategory> bulkData) {
        if (mCategoryAdapter != null) {
            mCategoryAdapter.setData(data);
        }
        setHotCateExpanded(data.size() <= HOT_CATE_COLLAPSE_SIZE);

        // Null or empty bulk data means the old layout only; the bulk adapter then keeps whatever
        // it held before.
        if (bulkData == null || bulkData.isEmpty()) {
            mOldUI.setVisibility(VISIBLE);
            mNewUI.setVisibility(GONE);
        } else {
            mOldUI.setVisibility(GONE);
            mNewUI.setVisibility(VISIBLE);
            if (mBulkAdapter != null) {
                mBulkAdapter.setData(bulkData);
            }
            setBulkCateExpanded(bulkData.size() <= HOT_CATE_COLLAPSE_SIZE);
        }

    }

    /**
     * Sets the adapter's expand state and redraws all of it, then shows the show-all button only
     * while the list is collapsed.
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
     * Does the same as setHotCateExpanded for the bulk list and its button, without storing a
     * flag.
     */
    private void setBulkCateExpanded(boolean expanded) {
        if (mBulkAdapter != null) {
            mBulkAdapter.setExpand(expanded);
            mBulkAdapter.notifyDataSetChanged();
        }

        mRightShowAllCategory.setVisibility(expanded ? GONE : VISIBLE);

    }

    /**
     * Only one listener is kept; a later call replaces it, and null removes it.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onCategoryClick(String cateName, String cateId);
    }
}
