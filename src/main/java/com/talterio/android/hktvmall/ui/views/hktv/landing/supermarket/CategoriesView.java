/*
 * Shows a tabbed category section of the supermarket landing page: a left-tab panel, a list of all
 * categories with item counts, and a four-column grid of bulk-purchase categories. setData clears
 * and redraws the list and the grid, decides whether the grid starts collapsed, and picks the
 * starting tab. toggleMenu then swaps the tab selection and the visible panel. Taps on tabs, cells
 * and expand buttons reach onClick or per-cell listeners, which forward category name and code to
 * the host's Listener and send GTM and Kafka analytics. Impressions for the right-hand panel are
 * sent at most once per instance.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.supermarket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding.HotCategory;
import com.talterio.android.hktvlib.bg.objects.occ.SupermarketLanding.ListCategory;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.kafka.ItemsItem;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.adapters.SupermarketBulkCategoryAdapter;
import com.talterio.android.hktvmall.ui.utils.GAUtils;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;
import com.talterio.android.hktvmall.ui.utils.KafkaUtils;
import com.talterio.android.hktvmall.ui.utils.StringUtils;
import com.talterio.android.hktvmall.ui.utils.analytics.EcommPromoEventBuilder;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.List;

public class CategoriesView extends LinearLayout implements View.OnClickListener{

    /**
     * Passed unchanged to the bulk-category adapter when it is created.
     */
    private static final float ASPECTRATIO_HOTCATEGORY = 1.3157895f;

    public static final int MENU_LEFT = 100;
    public static final int MENU_RIGHT = 101;

    /**
     * Threshold shared by two rules: a bulk list longer than this starts collapsed with its expand
     * button shown, and impression pings cover at most this many leading items.
     */
    private static final int HOT_CATE_COLLAPSE_SIZE = 8;
    /**
     * Static, so it is shared by every instance. Each setData call with a non-empty bulk list
     * flips it, so successive calls alternate the starting tab between right and left.
     */
    private static boolean mShowBulkPurchase = false;

    // CONTEXT
    private Context mContext;

    // INFLATER
    private LayoutInflater mInflater;

    // VIEWS
    private View mMenuLeftWrapper;
    private View mMenuLeftLayout;
    private View mMenuRightWrapper;
    private View mMenuRightLayout;
    private View mMenuBulkPurchaseWrapper;
    private View mMenuBulkPurchaseLayout;
    private ImageView mMenuBulkPurchaseImage;
    private HKTVTextView mMenuBulkPurchaseTitle;
    private LinearLayout mHotCategoryLayout;
    private LinearLayout mAllCategoryLayout;
    private LinearLayout mBulkPurchaseLayout;
    private View mHotCategoryExpandButton;
    private HKTVTextView mHotCategoryExpandText;
    private View mHotCategoryAllButton;
    private HKTVTextView mHotCategoryAllText;
    private RecyclerView mBulkPurchaseRv;
    private View mBulkPurchaseExpandButton;
    private HKTVTextView mBulkPurchaseExpandText;

    // DATA
    private List<ListCategory> mListCategories;
    private List<HotCategory> mBulkCategories;

    // STATE
    public int currentMenuTab = MENU_LEFT;
    /**
     * Rows tracked here are removed from the left-tab panel by resetViews; other children of that
     * panel are left in place.
     */
    private List<LinearLayout> mRows = new ArrayList<>();
    private boolean mExpended = false;
    private boolean mBulkExpanded = false;
    private boolean mPiHotCategory = false;
    private boolean mHotCategoryShow = false;
    /**
     * One-shot guards for pingProductImpression. setData does not reset them, so each list's
     * impressions go out at most once per view.
     */
    private boolean mAllCategoryShow = false;
    private boolean mBulkCategoryShow = false;

    // ADAPTERS
    private SupermarketBulkCategoryAdapter mBulkCategoryAdapter;

    // LISTENER
    private Listener mListener;

    // Callback
    public interface Listener{

        void onAllClick();

        /**
         * Fired both by all-category cells and by bulk grid cells; for bulk cells the name is the
         * category title.
         */
        void onCategoryClick(String name, String code);
    }

    // CONSTRUCTOR
    public CategoriesView(Context context) {
        super(context);
        mContext = context;
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initial();
    }

    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initial();
    }


    //Initial
    private void initial(){

        // Objects
        mInflater = LayoutInflater.from(mContext);
        // attachToRoot is true, so the layout's children become children of this view and later
        // lookups can use mView.
        View mView = mInflater.inflate(R.layout.element_supermarket_landing_categoryview, this, true);

        // Views
        mMenuLeftWrapper = mView.findViewById(R.id.llMenuLeftWrapper);
        mMenuLeftLayout = mView.findViewById(R.id.llMenuLeftLayout);
        mMenuRightWrapper = mView.findViewById(R.id.llMenuRightWrapper);
        mMenuRightLayout = mView.findViewById(R.id.llMenuRightLayout);
        mMenuBulkPurchaseWrapper = mView.findViewById(R.id.llBulkPurchaseWrapper);
        mMenuBulkPurchaseLayout = mView.findViewById(R.id.llBulkPurchaseLayout);
        mMenuBulkPurchaseImage = mView.findViewById(R.id.ivMenuBulkPurchase);
        mMenuBulkPurchaseTitle = mView.findViewById(R.id.tvMenuBulkPurchase);
        mHotCategoryLayout = mView.findViewById(R.id.llHotCategory);
        mAllCategoryLayout = mView.findViewById(R.id.llAllCategory);
        mBulkPurchaseLayout = mView.findViewById(R.id.llBulkPurchase);
        mHotCategoryExpandButton = mView.findViewById(R.id.llHotCategoryExpand);
        mHotCategoryExpandText = mView.findViewById(R.id.tvHotCategoryExpand);
        mHotCategoryAllButton = mView.findViewById(R.id.llHotCategoryAll);
        mHotCategoryAllText = mView.findViewById(R.id.tvHotCategoryAll);
        mBulkPurchaseRv = mView.findViewById(R.id.rvBulkPurchase);
        mBulkPurchaseExpandButton = mView.findViewById(R.id.llBulkPurchaseExpand);
        mBulkPurchaseExpandText = mView.findViewById(R.id.tvBulkPurchaseExpand);

        // Listener
        mMenuLeftLayout.setOnClickListener(this);
        mMenuRightLayout.setOnClickListener(this);
        mMenuBulkPurchaseLayout.setOnClickListener(this);
        mHotCategoryExpandButton.setOnClickListener(this);
        mHotCategoryAllButton.setOnClickListener(this);
        mBulkPurchaseExpandButton.setOnClickListener(this);

        // Title
        mHotCategoryExpandText.setText(mContext.getString(R.string.supermarket_landing_categoryview_morecat));
        mHotCategoryAllText.setText(mContext.getString(R.string.supermarket_landing_categoryview_allcat));

        // Bulk Purchase - Expand Button
        mBulkPurchaseExpandText.setText(R.string.supermarket_landing_categoryview_bulk_purchase_wet_market_without_style);

        // Bulk Purchase List
        RecyclerView.LayoutManager layoutManager = mBulkPurchaseRv.getLayoutManager();
        // Reuses a GridLayoutManager set in the layout XML; any other or missing manager is
        // replaced by a 4-column vertical grid.
        if (layoutManager == null || !(layoutManager instanceof GridLayoutManager)) {
            layoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false);
            layoutManager.setAutoMeasureEnabled(true);
            mBulkPurchaseRv.setLayoutManager(layoutManager);
        }
        // Runs on both paths so a manager taken from XML also measures to its content.
        layoutManager.setAutoMeasureEnabled(true);

        // Nested scrolling is off so the grid does not scroll on its own and leaves scrolling to
        // its parent.
        mBulkPurchaseRv.setNestedScrollingEnabled(false);
        mBulkCategoryAdapter = new SupermarketBulkCategoryAdapter(ASPECTRATIO_HOTCATEGORY);
        mBulkCategoryAdapter.setBulkClickListener(new SupermarketBulkCategoryAdapter.BulkClickListener() {
            @Override
            public void bulkCategoryClick(HotCategory bCategory, int categoryPositionInList) {
                // Null cells from the adapter are ignored, with no listener call and no analytics.
                if (bCategory == null) {
                    return;
                }
                String name = bCategory.title;
                String code = bCategory.code;
                String link = bCategory.getUrl();
                if (mListener != null) {
                    mListener.onCategoryClick(name, code);
                }

                // Three events follow for one tap: a GTM event labelled with tab name and code, an
                // ecommerce promotion click with the cell position, and a Kafka promotion whose
                // label joins name and code as "name | code". Each value is paired with a fallback
                // such as "NA" or "undefined_AA".
                GTMUtils.gaEventBuilder("hot_category")
                        .setCategoryId("supermarket")
                        .setLabelId(StringUtils.getFirstNonEmptyString(getCurrentTabName(), "undefined_tab_name"),
                                StringUtils.getFirstNonEmptyString(code, "undefined_AA"))
                        .ping(getContext());

                GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "hot_category")
                        .setCreativeScreenName("supermarket")
                        .addPromotion(StringUtils.getFirstNonEmptyString(code, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(name, "NA"),
                                String.valueOf(categoryPositionInList))
                        .ping(getContext());

                KafkaUtils.pingSingleItemPromotion(getContext(), false,
                        "hot_category", "supermarket",
                        KafkaUtils.getItemForPromotion(
                                String.format("%s | %s",
                                        StringUtils.getFirstNonEmptyString(name, "NA"),
                                        StringUtils.getFirstNonEmptyString(code, "undefined_AA")),
                                categoryPositionInList,
                                "mabs_false",
                                StringUtils.getFirstNonEmptyString(link, "NA")));

            }
        });
        // mBulkExpanded is still false here, so the adapter starts collapsed until setData or the
        // expand button changes it.
        mBulkCategoryAdapter.setExpanded(mBulkExpanded);
        mBulkPurchaseRv.setAdapter(mBulkCategoryAdapter);

    }

    // view action
    @Override
    public void onClick(View view) {
        if(null == view){
            return;
        }
        // When the app-wide click detector rejects the event, the whole tap is dropped, analytics
        // included.
        if(!HKTVmall.getClickEventDetector().onEvent(null)){
            return;
        }
        if(view == mMenuLeftLayout){
            // toggleMenu must run before the ping: it sets currentMenuTab, which both the label
            // from getCurrentTabName and pingProductImpression read.
            toggleMenu(MENU_LEFT);

            GTMUtils.gaEventBuilder("hot_category")
                    .setCategoryId("supermarket")
                    .setLabelId(StringUtils.getFirstNonEmptyString(getCurrentTabName(), "undefined_tab_name"))
                    .ping(mContext);
            // Does nothing on the left tab, since pingProductImpression acts only when the current
            // tab is MENU_RIGHT.
            pingProductImpression();
        } else if (view == mMenuRightLayout){
            toggleMenu(MENU_RIGHT);

            GTMUtils.gaEventBuilder("hot_category")
                    .setCategoryId("supermarket")
                    .setLabelId(StringUtils.getFirstNonEmptyString(getCurrentTabName(), "undefined_tab_name"))
                    .ping(mContext);
            pingProductImpression();
        } else if (view == mHotCategoryExpandButton){
            GTMUtils.gaEventBuilder("hot_category_expand")
                    .setCategoryId("supermarket")
                    .setLabelId("NA")
                    .ping(mContext);
        } else if (view == mHotCategoryAllButton){
            if(mListener != null){
                mListener.onAllClick();
            }

            GTMUtils.gaEventBuilder("hot_category_see_all")
                    .setCategoryId("supermarket")
                    .setLabelId(StringUtils.getFirstNonEmptyString(getCurrentTabName(), "undefined_tab_name"))
                    .ping(mContext);
        } else if (view == mMenuBulkPurchaseLayout){
            // The bulk tab shares MENU_RIGHT with the right tab; toggleMenu picks the bulk grid
            // because bulk categories exist whenever this tab is visible.
            toggleMenu(MENU_RIGHT);
            GTMUtils.gaEventBuilder("hot_category")
                    .setCategoryId("supermarket")
                    .setLabelId(StringUtils.getFirstNonEmptyString(getCurrentTabName(), "undefined_tab_name"))
                    .ping(mContext);
            pingProductImpression();
        } else if (view == mBulkPurchaseExpandButton){
            // Expansion is one-way: the button is hidden and nothing in this view collapses the
            // grid again.
            expandBulkCategory();
            GTMUtils.gaEventBuilder("hot_category_expand")
                    .setCategoryId("supermarket")
                    .setLabelId("NA")
                    .ping(mContext);
        }
    }

    // ui task
    public void setData(List<ListCategory> listCategories, List<HotCategory> bulkCategories){
        mListCategories = listCategories;
        mBulkCategories = bulkCategories;
        // Old cells must be cleared first, or each setData call would append a second copy of the
        // list.
        resetViews();

        // Bulk Purchase category
        mBulkExpanded = bulkCategories == null || mBulkCategories.size() <= HOT_CATE_COLLAPSE_SIZE;
        drawAllCategories();
        drawBulkCategories();

        // show bulk purchase when mShowBulkPurchase is true, otherwise show menu left
        if (mBulkCategories == null || mBulkCategories.isEmpty()) {
            mShowBulkPurchase = false;
            toggleMenu(MENU_LEFT);
        } else {
            // With a non-empty bulk list the shared flag flips, so the first call in the process
            // opens the right tab and the next one, on any instance, opens the left.
            mShowBulkPurchase = !mShowBulkPurchase;
            toggleMenu(mShowBulkPurchase ? MENU_RIGHT : MENU_LEFT);
        }
    }


    private void resetViews(){
        for(LinearLayout row: mRows){
            mHotCategoryLayout.removeView(row);
        }
        // The all-category panel holds only cells made by drawAllCategories, so it is cleared
        // completely.
        mAllCategoryLayout.removeAllViews();
    }

    private void drawAllCategories(){
        // On a null or empty list the panel stays empty after resetViews.
        if(mListCategories == null || mListCategories.size() == 0){
            return;
        }
        for(int i = 0; i < mListCategories.size(); i++){
            // Inflated with attachToRoot false and then added, so the parent's layout params apply
            // while the returned cell is the RelativeLayout itself.
            RelativeLayout categoryItem = (RelativeLayout) mInflater.inflate(R.layout.element_supermarket_landing_categoryview_catcell, mAllCategoryLayout, false);
            mAllCategoryLayout.addView(categoryItem);
            TextView tvTitle = categoryItem.findViewById(R.id.tvTitle);
            TextView tvCount = categoryItem.findViewById(R.id.tvCount);
            // Captured as final so each click listener forwards its own category.
            final ListCategory category = mListCategories.get(i);
            tvTitle.setText(category.name);
            tvCount.setText(String.valueOf(category.count));
            categoryItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onCategoryClick(category.name, category.code);
                    }

                    // Sends a GA event under the supermarket zone with the category code as label
                    // and a value of 0.
                    GTMUtils.pingEvent(mContext,
                            GAUtils.COMMON_ZONE_SUPERMARKET,
                            "Product_Category",
                            category.code, 0L);
                }
            });
        }
    }

    private void drawBulkCategories() {
        // The list may be null or empty; the menu swap below handles the empty case.
        mBulkCategoryAdapter.setBulkCategories(mBulkCategories);
        mBulkPurchaseExpandButton.setVisibility(mBulkExpanded ? GONE : VISIBLE);
        // A non-empty bulk list puts the bulk tab in place of the right tab, so the right-hand
        // slot shows either the all-category tab or the bulk tab, never both.
        if (mBulkCategories != null && !mBulkCategories.isEmpty()) {
            mMenuBulkPurchaseTitle.setText(R.string.supermarket_landing_categoryview_bulk_purchase_wet_market);
            mMenuRightWrapper.setVisibility(GONE);
            mMenuRightLayout.setVisibility(GONE);
            mMenuBulkPurchaseWrapper.setVisibility(VISIBLE);
            mMenuBulkPurchaseLayout.setVisibility(VISIBLE);
        } else {
            mMenuRightWrapper.setVisibility(VISIBLE);
            mMenuRightLayout.setVisibility(VISIBLE);
            mMenuBulkPurchaseWrapper.setVisibility(GONE);
            mMenuBulkPurchaseLayout.setVisibility(GONE);
        }

    }

    private void expandBulkCategory() {
        mBulkExpanded = true;
        mBulkCategoryAdapter.setExpanded(mBulkExpanded);
        // The adapter only sees the new expanded state once it rebinds, so the notify call is
        // needed for the extra cells to appear.
        mBulkCategoryAdapter.notifyDataSetChanged();
        mBulkPurchaseExpandButton.setVisibility(View.GONE);
    }

    public void toggleMenu(int menu){
        // Stored before any view change, so menu values other than MENU_LEFT and MENU_RIGHT only
        // record the tab and leave every view as it was.
        currentMenuTab = menu;
        if(menu == MENU_LEFT){
            mMenuLeftLayout.setSelected(true);
            mMenuRightLayout.setSelected(false);
            mMenuBulkPurchaseLayout.setSelected(false);
            // bringToFront moves the wrapper to the end of its parent's child order, so it is
            // drawn above its siblings.
            mMenuLeftWrapper.bringToFront();
            mHotCategoryLayout.setVisibility(VISIBLE);
            mAllCategoryLayout.setVisibility(GONE);
            mBulkPurchaseLayout.setVisibility(GONE);
        } else if(menu == MENU_RIGHT){
            mMenuLeftLayout.setSelected(false);
            // On the right side, selection and content depend on whether bulk categories exist:
            // with them the bulk tab is selected and the grid shown; without them the right tab is
            // selected and the all-category list shown.
            mMenuRightLayout.setSelected(!hasBulkCategories());
            mMenuBulkPurchaseLayout.setSelected(hasBulkCategories());

            mMenuRightWrapper.bringToFront();
            mMenuBulkPurchaseLayout.bringToFront();

            mHotCategoryLayout.setVisibility(GONE);
            mAllCategoryLayout.setVisibility(hasBulkCategories() ? GONE : VISIBLE);
            mBulkPurchaseLayout.setVisibility(hasBulkCategories() ? VISIBLE : GONE);
        }

    }

    public boolean hasBulkCategories() {
        return mBulkCategories != null && !mBulkCategories.isEmpty();
    }

    public String getCurrentTabName() {
        // Used as an analytics label. The right and bulk tabs both map to MENU_RIGHT, so both
        // report "Meat Zone"; any other tab value gives an empty string, which callers replace
        // with "undefined_tab_name".
        return currentMenuTab == MENU_LEFT ? "Hot" :
                (currentMenuTab == MENU_RIGHT ? "Meat Zone" : "");
    }

    public void pingProductImpression() {
        // Only the right-hand panel sends impressions; on the left tab this method does nothing.
        if (currentMenuTab == MENU_RIGHT) {
            if (hasBulkCategories()) {
                if (mBulkCategories == null || mBulkCategories.isEmpty()) {
                    return;
                }
                if (mBulkCategoryShow) {
                    return;
                } else {
                    // The flag is set before the events are built, so a single attempt is made
                    // even if sending fails.
                    mBulkCategoryShow = true;
                }
                EcommPromoEventBuilder eventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                        .setCreativeScreenName("supermarket");
                List<ItemsItem> itemsForKafka = new ArrayList<>();
                HotCategory category;
                // Covers at most the first HOT_CATE_COLLAPSE_SIZE items. Null entries are skipped
                // but keep their index, so positions stay those of the full list; with 12 items,
                // positions 0 to 7 are reported.
                for (int i = 0; i < mBulkCategories.size() && i < HOT_CATE_COLLAPSE_SIZE; i++) {
                    category = mBulkCategories.get(i);
                    if (category != null) {
                        String code = category.code;
                        String name = category.title;
                        String link = category.getUrl();
                        eventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(code, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(name, "NA"),
                                String.valueOf(i));
                        itemsForKafka.add(KafkaUtils.getItemForPromotion(
                                String.format("%s | %s",
                                StringUtils.getFirstNonEmptyString(name, "NA"),
                                StringUtils.getFirstNonEmptyString(code, "undefined_AA")),
                                i,
                                "mabs_false",
                                StringUtils.getFirstNonEmptyString(link, "NA"))
                        );
                    }
                }
                // The GTM promotion view and the Kafka view promotion carry the same items in the
                // same order.
                eventBuilder.ping(getContext());
                KafkaUtils.pingViewPromotion(getContext(),
                        "hot_category",
                        "supermarket",
                        itemsForKafka);
            } else {
                // Without bulk categories the impressions describe the all-category list instead,
                // under the same "hot_category" promotion name.
                if (mListCategories != null && !mListCategories.isEmpty()) {
                    if (mAllCategoryShow) {
                        return;
                    } else {
                        mAllCategoryShow = true;
                    }
                    EcommPromoEventBuilder eventBuilder = GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.VIEW, "hot_category")
                            .setCreativeScreenName("supermarket");
                    List<ItemsItem> itemsForKafka = new ArrayList<>();
                    ListCategory category;
                    for (int i = 0; i < mListCategories.size() && i < HOT_CATE_COLLAPSE_SIZE; i++) {
                        category = mListCategories.get(i);
                        String code = category.code;
                        String name = category.name;
                        eventBuilder.addPromotion(StringUtils.getFirstNonEmptyString(code, "undefined_AA"),
                                StringUtils.getFirstNonEmptyString(name, "NA"),
                                String.valueOf(i));
                        itemsForKafka.add(KafkaUtils.getItemForPromotion(
                                String.format("%s | %s",
                                StringUtils.getFirstNonEmptyString(name, "NA"),
                                StringUtils.getFirstNonEmptyString(code, "undefined_AA")),
                                i,
                                "mabs_false",
                                "NA"
                        ));
                    }
                    eventBuilder.ping(getContext());
                    KafkaUtils.pingViewPromotion(getContext(),
                            "hot_category",
                            "supermarket",
                            itemsForKafka);
                }
            }
        }
    }

    // property
    public void setListener(Listener listener){
        mListener = listener;
    }

    public void setPiHotCategory(boolean piHotCategory) {
        mPiHotCategory = piHotCategory;
    }

}
