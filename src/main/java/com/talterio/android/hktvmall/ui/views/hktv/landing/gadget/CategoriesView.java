/*
 * Shows a grid of hot categories with a show-all button and reports clicks and impressions to GTM
 * and Kafka analytics. Every constructor runs initial(), which inflates the layout, binds the
 * views, ensures a grid layout manager and attaches an adapter whose click callback forwards to
 * the external Listener and then pings analytics. setData hands the list to the adapter and picks
 * the expanded state: short lists start expanded with the button hidden, and longer lists start
 * collapsed. Tapping the button expands the grid, sends an expand event and reports a view
 * impression for the leading categories.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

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

import com.talterio.android.hktvlib.bg.objects.occ.GadgetsLandingData;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.ui.adapters.GadgetHotCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout
{

    /**
     * Passed to the adapter and also caps impression reporting, so a list of 10 starts collapsed
     * and only positions 0 to 7 are reported as viewed.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;

    private LayoutInflater mInflater;
    private GadgetHotCategoryAdapter mCategoryAdapter;

    @BindView(R.id.rvHotCategory) protected RecyclerView mHotCateRv;
    @BindView(R.id.btnShowAllCategory) protected View mExpandBtn;

    /**
     * Mirrors the last value given to setHotCateExpanded.
     */
    private boolean mHotCategoryExpanded = false;
    private Listener mListener;

    public CategoriesView(Context context)
    {
        super(context);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initial();
    }

    private void initial()
    {
        mInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated views become children of this LinearLayout, and
        // root is the view the bindings search.
        View root = mInflater.inflate(R.layout.element_gadgets_landing_categoryview, this, true);

        // ButterKnife resolves CategoriesView_ViewBinding here, which fills mHotCateRv and
        // mExpandBtn and wires the button click, so both fields are usable only after this line.
        ButterKnife.bind(this, root);

        // A layout manager declared in the layout XML is kept, and otherwise a 4-column grid is
        // used.
        RecyclerView.LayoutManager layoutManager = mHotCateRv.getLayoutManager();
        if (layoutManager == null)
        {
            layoutManager = new GridLayoutManager(getContext(), 4);
            mHotCateRv.setLayoutManager(layoutManager);
        }
        layoutManager.setAutoMeasureEnabled(true);
        // Scroll gestures on the grid are not dispatched to a nested-scrolling parent, so the grid
        // is expected to size to its content rather than scroll itself.
        mHotCateRv.setNestedScrollingEnabled(false);

        mCategoryAdapter = new GadgetHotCategoryAdapter(HOT_CATE_COLLAPSE_SIZE);
        mCategoryAdapter.setListener(new GadgetHotCategoryAdapter.Listener()
        {
            @Override
            public void onCategoryClick(GadgetsLandingData.HotCategory category, int index)
            {
                // A null category is ignored entirely: no listener call and no analytics.
                if (category == null)
                    return;
                String catName = category.title;
                String catCode = category.code;
                String url = category.getUrl();

                // The listener gets the raw name and code, which may be null, while the pings
                // below still run when no listener is set.
                if (mListener != null)
                    mListener.onCategoryClick(catName, catCode);

                // getFirstNonEmptyString substitutes fixed placeholders for a null or empty code,
                // title or url, and index is the position the adapter reports.
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("gadgets_and_electronics")
                        .setLabelId(StringUtils.getFirstNonEmptyString(catCode, "undefined_AA"))
                        .ping(getContext());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("gadgets_and_electronics")
                        .addPromotion(StringUtils.getFirstNonEmptyString(catCode, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(catName, "NA"),
                                String.valueOf(index))
                        .ping(getContext());

                // The Kafka item name joins title and code, so title "Phones" with code "C1"
                // becomes "Phones | C1".
                KafkaUtils.pingSingleItemPromotion(getContext(),
                        false,
                        "hot_category",
                        "gadgets_and_electronics",
                        KafkaUtils.getItemForPromotion(String.format("%s | %s",
                                StringUtils.getFirstNonEmptyString(catName, "NA"),
                                StringUtils.getFirstNonEmptyString(catCode, "undefined_AA")),
                                index, "mabs_false",
                                StringUtils.getFirstNonEmptyString(url, "NA")));
            }
        });
        mHotCateRv.setAdapter(mCategoryAdapter);
    }

    private void setHotCateExpanded(boolean expand)
    {
        mHotCategoryExpanded = expand;

        if (mCategoryAdapter != null)
        {
            mCategoryAdapter.setExpand(expand);
            mCategoryAdapter.notifyDataSetChanged();
        }

        // The button is visible only while the grid is collapsed.
        mExpandBtn.setVisibility(expand ? GONE : VISIBLE);
    }

    public String getZoneName()
    {
        return GAUtils.COMMON_ZONE_GADGETS;
    }

    //region Ecomm helpers
    public void pingProductImpression()
    {
        // With no adapter or no data, nothing is sent at all.
        if (mCategoryAdapter == null)
            return;

        List<GadgetsLandingData.HotCategory> categories = mCategoryAdapter.getData();

        if (categories == null || categories.isEmpty())
            return;

        EcommPromoEventBuilder builder = GTMUtils
                .ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                .setCreativeScreenName("gadgets_and_electronics");

        List<ItemsItem> promoKafkaItems = new ArrayList<>();

        // Null entries are skipped but still use up their index, so [A, null, C] yields promotions
        // at positions 0 and 2, matching list positions.
        for (int i = 0; i < categories.size(); i ++)
        {
            if (i >= HOT_CATE_COLLAPSE_SIZE)
                break;

            GadgetsLandingData.HotCategory category = categories.get(i);

            if (category != null)
            {
                String url = StringUtils.getFirstNonEmptyString(category.getUrl(), "NA");
                builder.addPromotion(StringUtils.getFirstNonEmptyString(category.code, "undefined_AA"),
                        StringUtils.getFirstNonEmptyString(category.title, "NA"),
                        String.valueOf(i));
                promoKafkaItems.add(KafkaUtils.getItemForPromotion(String.format("%s | %s",
                        StringUtils.getFirstNonEmptyString(category.title, "NA"),
                        StringUtils.getFirstNonEmptyString(category.code, "undefined_AA")),
                        i, "mabs_false", url));
            }
        }
        // One GTM event and one Kafka event carry all collected items; if every entry is null,
        // both are still sent with no items.
        builder.ping(getContext());

        KafkaUtils.pingViewPromotion(getContext(), "hot_category",
                        "gadgets_and_electronics", promoKafkaItems);
    }
    //endregion

    //region Public actions
    public void setData(List<GadgetsLandingData.HotCategory> categories)
    {
        if (mCategoryAdapter != null)
            mCategoryAdapter.setData(categories);

        // categories must not be null; 8 or fewer items expand the grid and hide the button, while
        // 9 or more collapse it.
        setHotCateExpanded(categories.size() <= HOT_CATE_COLLAPSE_SIZE);
    }

    @OnClick
    protected void showAllCategory()
    {
        setHotCateExpanded(true);

        GTMUtils.gaEventBuilder("hot_category_expand")
                .setCategoryId("gadgets_and_electronics")
                .setLabelId("NA")
                .ping(getContext());

        // The impression follows the expand and, because of the cap in the loop, covers at most
        // the first 8 categories.
        pingProductImpression();
    }

    public void setListener(Listener listener)
    {
        this.mListener = listener;
    }
    //endregion

    public interface Listener
    {
        void onCategoryClick(String catName, String catCode);
    }
}
