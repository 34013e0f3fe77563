/*
 * Feeds a RecyclerView with category tiles for one tab of a page, plus an optional footer button.
 * setCategoriesPage copies the page's components into categoriesItems. getItemCount and
 * getItemViewType then choose the layout from two per-tab flags, selectedCategoryExpandMap and
 * selectedCategoryAllMap, looked up by currentTab. onBindViewHolder passes the shared page, theme,
 * listener and flags to the static bind helpers of ItemViewHolder and FooterViewHolder. Item
 * clicks, impressions and footer taps all go out through TopCategoriesListener, so a listener, and
 * for the footer a theme, must be set before rows are bound.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage;
import com.talterio.android.hktvlib.bg.objects.occ.TopCategoriesPage.TopCategoriesItem;
import com.talterio.android.hktvlib.bg.utils.ZoneUtils.TopCategoriesTheme;
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.ColorUtils;
import com.talterio.android.hktvmall.ui.utils.imageloader.HKTVImageUtils;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.EllipsizingTextView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopCategoriesAdapter extends RecyclerView.Adapter {

    private static final String TAG = "TopCategoriesAdapter";

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than TYPE_FOOTER inflates an item.
     */
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_FOOTER = 1;

    /**
     * Number of tiles shown before the footer takes the next slot in expand mode.
     */
    private static final int DEFAULT_DISPLAY_AMOUNT = 8;

    private TopCategoriesListener topCategoriesListener;
    private List<TopCategoriesItem> categoriesItems;
    private TopCategoriesPage topCategoriesPage;
    /**
     * Per-tab expand-mode flag. A tab with no entry counts as expand mode (see
     * isCurrentTabShowExpand).
     */
    private final HashMap<Integer, Boolean> selectedCategoryExpandMap = new HashMap<>();
    /**
     * Per-tab see-all flag. A tab with no entry counts as off.
     */
    private final HashMap<Integer, Boolean> selectedCategoryAllMap = new HashMap<>();
    private int currentTab;
    private TopCategoriesTheme categoriesTheme;
    private String zoneName;

    public void setCategoriesPage(TopCategoriesPage topCategoriesPage, int currentTab) {
        this.topCategoriesPage = topCategoriesPage;
        this.currentTab = currentTab;
        // Without components, the page and tab are still stored, but the item list and the row
        // count stay as they were.
        if (topCategoriesPage.getTopCategoriesComponents() == null) {
            return;
        }

        // originSize is the start of the insert notice. On the first call the list is null, so it
        // stays 0 and the whole page is announced as one insert from position 0. On later calls it
        // is read from the new page's size, so the size check below sends no notice.
        int originSize = 0;
        if (categoriesItems != null) originSize = topCategoriesPage.getTopCategoriesComponents().size();
        if (categoriesItems == null) {
            categoriesItems = new ArrayList<>();
        } else {
            // The same list instance is reused, so ItemViewHolder instances holding a reference to
            // it see the new contents.
            categoriesItems.clear();
        }
        categoriesItems.addAll(topCategoriesPage.getTopCategoriesComponents());

        if (originSize < topCategoriesPage.getTopCategoriesComponents().size()) {
            notifyItemRangeInserted(originSize, topCategoriesPage.getTopCategoriesComponents().size() - originSize);
        }
    }

    public void setCategoriesTheme(TopCategoriesTheme theme) {
        categoriesTheme = theme;
    }

    public void setTopCategoriesListener(TopCategoriesListener topCategoriesListener) {
        this.topCategoriesListener = topCategoriesListener;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    private boolean isCurrentTabShowExpand() {
        Boolean isShowExpand = selectedCategoryExpandMap.get(currentTab);
        return isShowExpand == null || isShowExpand;
    }

    private boolean isCurrentTabShowSeeAll() {
        Boolean isShowSeeAll = selectedCategoryAllMap.get(currentTab);
        return isShowSeeAll != null && isShowSeeAll;
    }

    @Override
    public int getItemCount() {
        // Before the first setCategoriesPage call with components, the list is null and no rows
        // are shown.
        if (categoriesItems == null) return 0;

        // Expand mode caps the count at nine rows. With 20 items, positions 0 to 7 are tiles and
        // position 8 is the footer. With 5 items the count is 5, so there is no footer position.
        if (isCurrentTabShowExpand()) {
            return Math.min(categoriesItems.size(), DEFAULT_DISPLAY_AMOUNT + 1);
        } else if (isCurrentTabShowSeeAll() && categoriesItems.size() > 8) {
            return categoriesItems.size() + 1;
        } else {
            return categoriesItems.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Footer positions mirror getItemCount: the last row in see-all mode with more than eight
        // items, or position 8 in expand mode. Expand is checked with its null-as-true default, so
        // a tab with no flags puts the footer at 8.
        if ((isCurrentTabShowSeeAll() && position == categoriesItems.size() && categoriesItems.size() > DEFAULT_DISPLAY_AMOUNT)
            || (isCurrentTabShowExpand() && position == DEFAULT_DISPLAY_AMOUNT)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer is styled and wired only when there are more than eight items. Otherwise the
        // view keeps whatever an earlier bind set.
        if (holder instanceof FooterViewHolder) {
            if (categoriesItems.size() > DEFAULT_DISPLAY_AMOUNT) {
                FooterViewHolder.bindFooter((FooterViewHolder) holder, categoriesTheme, topCategoriesListener, topCategoriesPage, currentTab, selectedCategoryExpandMap, selectedCategoryAllMap, zoneName);
            }
        } else if (holder instanceof ItemViewHolder) {
            // Positions outside the list are skipped and the view is left unbound.
            if (position < categoriesItems.size()) {
                ItemViewHolder.bindItem((ItemViewHolder) holder, topCategoriesPage, categoriesItems, position, topCategoriesListener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_landing_top_categories_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.element_landing_top_categories_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Neither updater notifies the adapter. getItemCount and footer placement change only once the
     * caller refreshes the view.
     */
    public void updateSelectedCategoryExpandMap(int tab, boolean isShowExpand) {
        selectedCategoryExpandMap.put(tab, isShowExpand);
    }

    public void updateSelectedCategoryAllMap(int tab, boolean isShowAll) {
        selectedCategoryAllMap.put(tab, isShowAll);
    }

    /**
     * Holds one category tile: a title, an image and a clickable layout, found by id in the item
     * layout.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private EllipsizingTextView categoryTitle;
        private SimpleDraweeView categoryImage;
        private List<TopCategoriesItem> categoriesItems;
        private TopCategoriesItem categoriesItem;
        private RelativeLayout itemLayout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.llLayout);
            categoryTitle = itemView.findViewById(R.id.tvTitle);
            categoryImage = itemView.findViewById(R.id.ivImage);
        }

        /**
         * Entry point used by onBindViewHolder; it forwards to the holder's own bindData.
         */
        static void bindItem(ItemViewHolder holder, TopCategoriesPage topCategoriesPage, List<TopCategoriesItem> categoriesItems, int position, TopCategoriesListener topCategoriesListener) {
            holder.bindData(topCategoriesPage, categoriesItems, position, topCategoriesListener);
        }

        private void bindData(TopCategoriesPage topCategoriesPage, List<TopCategoriesItem> categoriesItems, int position, TopCategoriesListener topCategoriesListener) {
            this.categoriesItems = categoriesItems;
            if (categoriesItems == null) return;
            // The position must be inside the list or get throws; onBindViewHolder's range check
            // keeps it there.
            categoriesItem = categoriesItems.get(position);
            if (categoriesItem == null) return;

            // Set on every bind, so a recycled view always shows at most three lines.
            categoryTitle.setMaxLines(3);
            categoryTitle.setText(categoriesItem.getTitle());
            categoryTitle.setVisibility(View.VISIBLE);
            String url = categoriesItem.getImageUrl();
            // The stored URL goes through OCCUtils.getImageLink before loading, and the resulting
            // link is logged at debug level.
            String imageLink = OCCUtils.getImageLink(url);
            LogUtils.d(TAG, "image url: " + imageLink);
            HKTVImageUtils.loadImage(imageLink, categoryImage);

            // A new lambda is set on each bind. It reads title, code, URL and ref id from the
            // categoriesItem field when tapped, and passes the position captured at this bind.
            itemLayout.setOnClickListener(view -> topCategoriesListener.onItemCategoryClick(
                    topCategoriesPage,
                    categoriesItem.getTitle(),
                    categoriesItem.getCategoryCode(),
                    position,
                    categoriesItem.getClickThroughUrl(),
                    categoriesItem.getMabsRefId()
            ));

            // Reported on every bind, so an item scrolled back into view is reported again.
            topCategoriesListener.onItemImpression(categoriesItem, position);
        }
    }

    /**
     * Single button whose colours come from the theme and the page, and whose tap action comes
     * from the per-tab flags.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout showCategoryButtonLayout;
        private HKTVTextView showCategoryButtonText;
        private Context context;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
            // The context is kept so bindData can look up colour resources by name.
            context = itemView.getContext();
            showCategoryButtonLayout = itemView.findViewById(R.id.lyShowCategoryButton);
            showCategoryButtonText = itemView.findViewById(R.id.tvShowCategoryButton);
        }

        static void bindFooter(FooterViewHolder holder, TopCategoriesTheme categoriesTheme, TopCategoriesListener topCategoriesListener, TopCategoriesPage topCategoriesPage, int currentTab, HashMap<Integer, Boolean> selectedCategoryExpandMap, HashMap<Integer, Boolean> selectedCategoryAllMap, String zoneName) {
            holder.bindData(categoriesTheme, topCategoriesListener, topCategoriesPage, currentTab, selectedCategoryExpandMap, selectedCategoryAllMap, zoneName);
        }

        private void bindData(TopCategoriesTheme categoriesTheme,  TopCategoriesListener topCategoriesListener, TopCategoriesPage topCategoriesPage, int currentTab, HashMap<Integer, Boolean> selectedCategoryExpandMap, HashMap<Integer, Boolean> selectedCategoryAllMap, String zoneName) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            // The corner radius is 8 dp converted to pixels for every theme.
            if (categoriesTheme == TopCategoriesTheme.GADGETS) {
                backgroundDrawable.setCornerRadius(ScreenUtils.dpToPx(8));
            } else {
                backgroundDrawable.setCornerRadius(ScreenUtils.dpToPx(8));
            }
            // The theme gives a colour resource name. getIdentifier turns it into an id in this
            // app's package, then getColor resolves it without a theme. An unknown name yields id
            // 0, and getColor then throws Resources.NotFoundException.
            int colorId = context.getResources().getIdentifier(categoriesTheme.getShowItemsBackgroundColor(), "color", context.getPackageName());
            int resourceBackgroundColor = context.getResources().getColor(colorId, null);
            // The page's button colour, or null when there is no page, is passed with the theme
            // colour to ColorUtils.formatColorCode to get the fill.
            backgroundDrawable.setColor(ColorUtils.formatColorCode(
                    topCategoriesPage == null ? null : topCategoriesPage.getBtnMoreBackgroundColor(),
                    resourceBackgroundColor
            ));
            showCategoryButtonLayout.setBackground(backgroundDrawable);

            // The flags are read once here and captured by the click lambda, so a later flag
            // change takes effect only after the footer is rebound.
            Boolean showExpandBlock = selectedCategoryExpandMap.get(currentTab);
            Boolean showSeeAllBlock = selectedCategoryAllMap.get(currentTab);

            // The label is the expand-category string in both modes.
            showCategoryButtonText.setText(R.string.top_categories_expand_category);
            int resourceTextColor = context.getResources().getColor(context.getResources().getIdentifier(categoriesTheme.getShowItemsTextColor(), "color", context.getPackageName()), null);
            showCategoryButtonText.setTextColor(ColorUtils.formatColorCode(
                    topCategoriesPage != null ? topCategoriesPage.getBtnMoreFontColor() : null,
                    resourceTextColor
            ));
            // A tap dispatches only on an explicit true. Expand wins over see-all and also sends
            // the page's see-all setting, which needs topCategoriesPage to be set. With neither
            // flag true, the tap does nothing.
            showCategoryButtonLayout.setOnClickListener(view -> {
                if (showExpandBlock != null && (showExpandBlock)) {
                    topCategoriesListener.onExpandCategoryClick(currentTab, topCategoriesPage.isSeeAllCategories());
                } else if (showSeeAllBlock != null && (showSeeAllBlock)) {
                    topCategoriesListener.onSeeAllCategoryClick(currentTab);
                }
            });
        }
    }

    /**
     * Callbacks for item taps, impressions and the footer's expand and see-all taps. The position
     * argument of the two footer callbacks receives the tab index.
     */
    public interface TopCategoriesListener {
        void onItemCategoryClick(TopCategoriesPage topCategoriesPage, String category, String categoryCode, int position, String clickThroughUrl, String mabsRefId);
        void onExpandCategoryClick(int position, boolean showAllCategory);
        void onItemImpression(TopCategoriesItem item, int categoryPosition);
        void onSeeAllCategoryClick(int position);
    }
}
