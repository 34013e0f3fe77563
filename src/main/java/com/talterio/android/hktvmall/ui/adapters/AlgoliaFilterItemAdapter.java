/*
 * Shows a flat list of Algolia filter rows (headers, category levels, checkbox facets, price
 * ranges, zones, dividers and clear rows) in a RecyclerView. getItemViewType turns each item's
 * type, facet key, level and filter value into a layout resource id, and that id serves as the
 * view type. onCreateViewHolder inflates that layout and picks the holder subclass whose bound
 * views it contains. onBindViewHolder fills the holder by working out the same view type again.
 * Row taps go through rowClicked to the registered listener; the price-input row first writes the
 * typed range into the item. The list, the click listener and the target category level are shared
 * by all of these paths.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talterio.android.hktvlib.bg.objects.algolia.PriceFacetDisplay;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.object.AlgoliaFilterItem;
import com.talterio.android.hktvmall.bg.utils.ServerConfigUtils;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;

import java.util.ArrayList;
import java.util.List;

public class AlgoliaFilterItemAdapter extends RecyclerView.Adapter<AlgoliaFilterItemAdapter.ViewHolder> {

    private static final String TAG = "AlgoliaFilterItemAdapter";
    /**
     * The adapter's own list, created on the first setItemList call. Until then it is null,
     * getItemCount returns 0 and getItem returns null.
     */
    private List<AlgoliaFilterItem> mItemList;
    /**
     * May be null; rowClicked then ignores taps.
     */
    private AlgoliaFilterClickListener mClickListener;
    /**
     * Category level that decides between parent, level 1 and level 2 layouts. It starts at 0 and
     * is read each time a view type is computed.
     */
    private int mTargetLevel;

    public void setClickListener(AlgoliaFilterClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public AlgoliaFilterItemAdapter() { }

    // View types are the layout resource ids of the rows
    @Override
    public int getItemViewType(int position) {
        // getItem returns null for out-of-range positions, so such positions fall back to the
        // plain item layout like items with no type.
        AlgoliaFilterItem item = getItem(position);
        if (item == null || TextUtils.isEmpty(item.getType())) {
            return R.layout.item_algolia_filter_item;
        }
        switch (item.getType()) {
            case "header":
                return R.layout.item_algolia_filter_row_header;
            case "item":
                switch (item.getFacetKey()) {
                    case "deliveryMethod":
                        return R.layout.item_algolia_filter_item_checkbox;
                    case "deliverableRegions.deliverableRegion":
                    case "countryOfOrigin":
                    case "brand":
                    case "color":
                        return R.layout.item_algolia_filter_item_checkbox;
                    case "category":
                        // Example with target level 2: level 1 is a parent row, level 2 uses level
                        // 1 layout, level 3 uses level 2 layout. With target 0, max(1, 0) makes
                        // levels 0 and 1 use level 1 layout and level 2 use level 2 layout.
                        if (item.getLevel() < mTargetLevel) {
                            return R.layout.item_algolia_filter_item_category_parent;
                        } else {
                            return item.getLevel() <= Math.max(1, mTargetLevel) ?
                                    R.layout.item_algolia_filter_item_level_1 :
                                    R.layout.item_algolia_filter_item_level_2;
                        }
                    // The break leaves the inner switch, so this key goes on to the
                    // delivery-method checks below.
                    case "isMainlandSamePrice":
                        break;
                    case "sellingPrice":
                        // An empty value renders as a parent-style row, and a "from:to" value
                        // renders as the price input row. Any other value breaks out to the checks
                        // below.
                        if (TextUtils.isEmpty(item.getFilterValue())) {
                            return R.layout.item_algolia_filter_item_category_parent;
                        } else if (item.getFilterValue().contains(":")) {
                            return R.layout.item_algolia_filter_item_input_price;
                        }
                        break;
                    default:
                        // Only when the label filter config is on do deliveryLabel and keys in the
                        // label index list get checkboxes. This branch always returns, so the code
                        // after the inner switch is reached only through its breaks.
                        boolean isLabelFacet = ServerConfigUtils.isLabelFilterConfigOn();
                        if (isLabelFacet) {
                            if (item.getFacetKey().equalsIgnoreCase("deliveryLabel")) {
                                return R.layout.item_algolia_filter_item_checkbox;
                            }
                            List<String> labels = HKTVmallHostConfig.LABEL_FILTER_DELIVERY_ALGOLIA_INDEX_LIST_V2;
                            for (String label : labels) {
                                if (item.getFacetKey().equalsIgnoreCase(label)) {
                                    return R.layout.item_algolia_filter_item_checkbox;
                                }
                            }
                        }
                        return R.layout.item_algolia_filter_item;
                }
                // Reached only through the isMainlandSamePrice and non-range sellingPrice breaks.
                if (item.getFacetKey() != null && item.getFacetKey().equalsIgnoreCase("deliveryMethod")) {
                    return R.layout.item_algolia_filter_item_checkbox;
                }
                // A null index list is tolerated and skips straight to the plain item layout.
                List<String> methodIndexes = HKTVmallHostConfig.METHOD_FILTER_DELIVERY_ALGOLIA_INDEX_LIST;
                if (methodIndexes != null) {
                    for (String methodIndex : methodIndexes) {
                        if (item.getFacetKey() != null && item.getFacetKey().equalsIgnoreCase(methodIndex)) {
                            return R.layout.item_algolia_filter_item_checkbox;
                        }
                    }
                }
                return R.layout.item_algolia_filter_item;
            case "divider":
                return R.layout.item_algolia_filter_divider;
            case "clear":
                return R.layout.item_algolia_filter_clear;
            case "zone":
                return R.layout.item_algolia_filter_row_zone;
        }
        // Unknown item types fall back to the plain item layout.
        return R.layout.item_algolia_filter_item;
    }

    @NonNull
    @Override
    public AlgoliaFilterItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it is inflated directly. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent,false);
        // Each layout is paired with the holder whose bound ids it holds. The three category
        // layouts share CategoryViewHolder.
        switch (viewType) {
            case R.layout.item_algolia_filter_item_level_1:
            case R.layout.item_algolia_filter_item_level_2:
            case R.layout.item_algolia_filter_item_category_parent:
                return new AlgoliaFilterItemAdapter.CategoryViewHolder(v);
            case R.layout.item_algolia_filter_row_header:
                return new AlgoliaFilterItemAdapter.HeaderViewHolder(v);
            case R.layout.item_algolia_filter_item_checkbox:
                return new AlgoliaFilterItemAdapter.CheckBoxViewHolder(v);
            case R.layout.item_algolia_filter_item_input_price:
                return new AlgoliaFilterItemAdapter.InputPriceViewHolder(v);
            case R.layout.item_algolia_filter_row_zone:
                return new AlgoliaFilterItemAdapter.ZoneViewHolder(v);
        }
        // Divider, clear and plain item rows use the base holder, which still needs the title and
        // row views in their layouts.
        return new AlgoliaFilterItemAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AlgoliaFilterItemAdapter.ViewHolder holder, int position) {
        AlgoliaFilterItem item = getItem(position);
        // Out-of-range positions leave the holder as it was.
        if (item == null) {
            return;
        }

        String displayName = item.getDisplayName();
        // Price rows get a label built from the filter value. A name containing "<" becomes "< $"
        // plus the max value, a name containing ">" becomes "> $" plus the min value, and anything
        // else becomes a "$min - $max" range.
        if (!TextUtils.isEmpty(displayName) &&
                item.getFacetKey().equalsIgnoreCase("sellingPrice") &&
                !TextUtils.isEmpty(item.getFilterValue())) {
            if (displayName.contains("<")) {
                displayName = "< $" + PriceFacetDisplay.getMaxValue(item.getFilterValue());
            } else if (displayName.contains(">")) {
                displayName = "> $" + PriceFacetDisplay.getMinValue(item.getFilterValue());
            } else {
                displayName = "$" + PriceFacetDisplay.getMinValue(item.getFilterValue()) +
                        " - $" + PriceFacetDisplay.getMaxValue(item.getFilterValue());
            }
        }

        // Title and selection are set for every row first. Header, zone and checkbox cases below
        // overwrite the title with the raw display name, so the rewritten price label stays only
        // on the other layouts.
        holder.titleTv.setText(displayName);
        holder.itemRowV.setSelected(item.isSelected());

        // The view type is worked out again from the current item and mTargetLevel. The instanceof
        // checks below guard against a holder that does not match.
        switch (getItemViewType(position)) {
            case R.layout.item_algolia_filter_row_header: {
                holder.titleTv.setText(item.getDisplayName());
                if (holder instanceof HeaderViewHolder) {
                    // Price and category headers hide both counters. The listed facet headers, and
                    // deliveryLabel when the label config is on, show them through itemHandling.
                    switch (item.getFacetKey()) {
                        case "sellingPrice":
                        case "category": {
                            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                            headerViewHolder.mTotalTv.setVisibility(View.GONE);
                            headerViewHolder.mPickedCountTv.setVisibility(View.GONE);
                            break;
                        }
                        case "deliveryMethod":
                        case "deliverableRegions.deliverableRegion":
                        case "countryOfOrigin":
                        case "brand":
                        case "color":
                            itemHandling(holder, item);
                            break;
                        default:
                            if (ServerConfigUtils.isLabelFilterConfigOn() && item.getFacetKey().equalsIgnoreCase("deliveryLabel")) {
                                itemHandling(holder, item);
                            } else {
                                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                                headerViewHolder.mTotalTv.setVisibility(View.GONE);
                                headerViewHolder.mPickedCountTv.setVisibility(View.GONE);
                            }
                            break;
                    }

                }
                break;
            }
            case R.layout.item_algolia_filter_row_zone: {
                holder.titleTv.setText(item.getDisplayName());
                if (holder instanceof ZoneViewHolder) {
                    ZoneViewHolder zoneHolder = (ZoneViewHolder) holder;
                    // A count of 12 shows as "(12)".
                    zoneHolder.mTotleTv.setText("(" + item.getCount() + ")");
                    // 0 means no resource was found. An unknown zone, or finance with
                    // ENABLE_FINANCE_STREET off, leaves the indicator colour and icon as they
                    // already are.
                    int zoneColorRes = 0;
                    int zoneIconRes = 0;
                    switch (item.getCateZone()) {
                        case "supermarket":
                            zoneColorRes = R.color.bg_filter_supermarket_2018;
                            zoneIconRes = R.drawable.ic_filter_supermarket_2018;
                            break;
                        case "fashion":
                            zoneColorRes = R.color.bg_filter_fashion_2018;
                            zoneIconRes = R.drawable.ic_filter_fashion_2018;
                            break;
                        case "homenfamily":
                            zoneColorRes = R.color.bg_filter_home_2018;
                            zoneIconRes = R.drawable.ic_filter_home_2018;
                            break;
                        case "gadgetsandelectronics":
                            zoneColorRes = R.color.bg_filter_gadgets;
                            zoneIconRes = R.drawable.ic_filter_gadgets;
                            break;
                        case "housewares":
                            zoneColorRes = R.color.bg_filter_housewares_2018;
                            zoneIconRes = R.drawable.ic_filter_housewares_2018;
                            break;
                        case "beautynhealth":
                            zoneColorRes = R.color.bg_filter_beauty_2018;
                            zoneIconRes = R.drawable.ic_filter_beauty_2018;
                            break;
                        case "personalcarenhealth":
                            zoneColorRes = R.color.bg_filter_health_2018;
                            zoneIconRes = R.drawable.ic_filter_health_2018;
                            break;
                        case "mothernbaby":
                            zoneColorRes = R.color.bg_filter_mother;
                            zoneIconRes = R.drawable.ic_filter_mother;
                            break;
                        case "pets":
                            zoneColorRes = R.color.bg_filter_petcare;
                            zoneIconRes = R.drawable.ic_filter_petcare;
                            break;
                        case "sportsntravel":
                            zoneColorRes = R.color.bg_filter_sports;
                            zoneIconRes = R.drawable.ic_filter_sports;
                            break;
                        case "toysnbooks":
                            zoneColorRes = R.color.bg_filter_toys;
                            zoneIconRes = R.drawable.ic_filter_toys;
                            break;
                        case "deals":
                            zoneColorRes = R.color.bg_filter_hotdeals_2018;
                            zoneIconRes = R.drawable.ic_filter_hotdeals_2018;
                            break;
                        case "thirteenlandmarks":
                            zoneColorRes = R.color.bg_filter_landmarks;
                            zoneIconRes = R.drawable.ic_filter_landmarks_2020;
                            break;
                        case "finance":
                            if (HKTVmallHostConfig.ENABLE_FINANCE_STREET) {
                                zoneColorRes = R.color.bg_filter_finance;
                                zoneIconRes = R.drawable.ic_filter_finance;
                            }
                            break;
                    }
                    if (zoneColorRes != 0) {
                        zoneHolder.mCateZoneV.setBackgroundColor(holder.itemRowV.getResources().getColor(zoneColorRes));
                    }
                    if (zoneIconRes != 0) {
                        zoneHolder.mCateZoneIcon.setImageResource(zoneIconRes);
                    }
                }
                break;
            }
            case R.layout.item_algolia_filter_item_input_price: {
                if (holder instanceof InputPriceViewHolder) {
                    // Getting here needs a value containing ":", as getItemViewType requires.
                    // Replacing any other value with ":" leaves both fields empty. For example
                    // "100:500" fills 100 and 500, and ":300" fills only the upper field.
                    String filter = item.getFilterValue();
                    if (!filter.contains(":")) {
                        filter = ":";
                    }
                    InputPriceViewHolder inputHolder = (InputPriceViewHolder) holder;
                    inputHolder.mPriceFromEt.setText(filter.substring(0, filter.indexOf(":")));
                    inputHolder.mPriceToEt.setText(filter.substring(filter.indexOf(":") + 1));
                }
                break;
            }
            // Price parent rows are normal weight with the zone indicator hidden. Other parent
            // rows are bold with it shown. Both then fall through to get a count and indicator
            // colour.
            case R.layout.item_algolia_filter_item_category_parent: {
                if (holder instanceof CategoryViewHolder) {
                    if ("sellingPrice".equalsIgnoreCase(item.getFacetKey())) {
                        holder.titleTv.setTypeface(null, Typeface.NORMAL);
                        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                        categoryHolder.mCateZoneV.setVisibility(View.INVISIBLE);
                    } else {
                        holder.titleTv.setTypeface(null, Typeface.BOLD);
                        CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
                        categoryHolder.mCateZoneV.setVisibility(View.VISIBLE);
                    }
                }
                // falls through to the level 1 and level 2 case
            }
            case R.layout.item_algolia_filter_item_level_1:
            case R.layout.item_algolia_filter_item_level_2: {
                // getCategoryIndicatorResId returns a resource id in every case, app_green at
                // least. So the indicator is always recoloured, even for price parent rows where
                // it is hidden.
                CategoryViewHolder categoryHolder = null;
                if (holder instanceof CategoryViewHolder) {
                    categoryHolder = (CategoryViewHolder) holder;
                    categoryHolder.mTotalTv.setText("(" + item.getCount() + ")");
                    int zoneColorRes = getCategoryIndicatorResId(item.getCateZone());
                    if (zoneColorRes != 0) {
                        categoryHolder.mCateZoneV.setBackgroundColor(
                                holder.itemRowV.getResources().getColor(zoneColorRes));
                    }
                }
                break;
            }
            case R.layout.item_algolia_filter_item_checkbox: {
                // Checkbox rows show the raw display name in bold when selected, and the checkbox
                // mirrors the same selection flag.
                holder.titleTv.setText(item.getDisplayName());
                holder.titleTv.setTypeface(null, item.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
                if (holder instanceof CheckBoxViewHolder) {
                    ((CheckBoxViewHolder)holder).cbItemRow.setChecked(item.isSelected());
                }
                break;
            }
            case R.layout.item_algolia_filter_item: {
                // Plain rows keep the title set above, including a rewritten price label, and are
                // bold only when selected.
                holder.titleTv.setTypeface(null, item.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The holder must be a HeaderViewHolder, or the cast throws; callers check instanceof first. A
     * count of 8 shows "(8)". The item's level goes into the picked counter, which is shown only
     * when the level is above 0: level 3 shows "3", and level 0 hides it.
     */
    private void itemHandling(@NonNull AlgoliaFilterItemAdapter.ViewHolder holder, AlgoliaFilterItem item) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.mTotalTv.setText("(" + item.getCount() + ")");
        headerViewHolder.mTotalTv.setVisibility(View.VISIBLE);
        String level = "" + item.getLevel();
        headerViewHolder.mPickedCountTv.setText(level);
        headerViewHolder.mPickedCountTv.setVisibility(item.getLevel() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the light indicator colour for category rows. A null, empty or unknown zone gives
     * app_green. Unlike the zone row, finance is not gated on ENABLE_FINANCE_STREET here, and
     * thirteenlandmarks uses the same colour as its zone row.
     */
    private int getCategoryIndicatorResId(String zone) {
        if (!TextUtils.isEmpty(zone)) {
            switch (zone) {
                case "supermarket":
                    return R.color.bg_filter_supermarket_2018_light;
                case "fashion":
                    return R.color.bg_filter_fashion_2018_light;
                case "homenfamily":
                    return R.color.bg_filter_home_2018_light;
                case "gadgetsandelectronics":
                    return R.color.bg_filter_gadgets_light;
                case "housewares":
                    return R.color.bg_filter_housewares_2018_light;
                case "beautynhealth":
                    return R.color.bg_filter_beauty_2018_light;
                case "personalcarenhealth":
                    return R.color.bg_filter_health_light;
                case "mothernbaby":
                    return R.color.bg_filter_mother_light;
                case "pets":
                    return R.color.bg_filter_petcare_light;
                case "sportsntravel":
                    return R.color.bg_filter_sports_light;
                case "toysnbooks":
                    return R.color.bg_filter_toys_light;
                case "deals":
                    return R.color.bg_filter_hotdeals_2018_light;
                case "thirteenlandmarks":
                    return R.color.bg_filter_landmarks;
                case "finance":
                    return R.color.bg_filter_finance_light;
            }
        }
        return R.color.app_green;
    }

    public AlgoliaFilterItem getItem(int position) {
        // The bounds check makes this safe to call before setItemList and with NO_POSITION (-1).
        return (position >= 0 && position < getItemCount()) ? mItemList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Nothing is redrawn here. The new level takes effect on the next bind, for example after
     * setItemList, so it should be set before the list.
     */
    public void setTargetLevel(int level) {
        this.mTargetLevel = level;
    }

    /**
     * The given items are copied into the adapter's own list, so later changes to the caller's
     * list do not alter it. The items themselves are shared, and price input writes into them.
     * Null just empties the list, and the whole list is then refreshed.
     */
    public void setItemList(@Nullable List<AlgoliaFilterItem> list) {
        if (mItemList == null) {
            mItemList = new ArrayList<>();
        }
        mItemList.clear();
        if (list != null) {
            mItemList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Base holder for every row. Every layout must contain the title and row views that
     * ButterKnife binds in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItemTitle)
        TextView titleTv;
        @BindView(R.id.vItemRow)
        View itemRowV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.vItemRow)
        protected void rowClicked() {
            // getAdapterPosition is -1 while the row is being laid out or removed. getItem then
            // returns null and the tap is ignored.
            AlgoliaFilterItem item = getItem(getAdapterPosition());
            if (item != null && mClickListener != null) {
                mClickListener.onFilterItemClicked(item);
            }
        }
    }

    /**
     * Shared by the parent, level 1 and level 2 category layouts. All three must contain the zone
     * indicator and total views.
     */
    public class CategoryViewHolder extends ViewHolder {
        @BindView(R.id.vCateZoneIndicator)
        View mCateZoneV;
        @BindView(R.id.tvTotal)
        TextView mTotalTv;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header counters that itemHandling fills or onBindViewHolder hides, depending on the facet
     * key.
     */
    public class HeaderViewHolder extends ViewHolder {
        @BindView(R.id.tvFilterHeaderTotal)
        protected TextView mTotalTv;
        @BindView(R.id.tvFilterHeaderPicked)
        protected TextView mPickedCountTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CheckBoxViewHolder extends ViewHolder {
        @BindView(R.id.cbItemRow)
        protected CheckBox cbItemRow;

        public CheckBoxViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The total view uses the same id as the header layout's total.
     */
    public class ZoneViewHolder extends ViewHolder {
        @BindView(R.id.tvFilterHeaderTotal)
        TextView mTotleTv;
        @BindView(R.id.ivCateZoneIcon)
        protected ImageView mCateZoneIcon;
        @BindView(R.id.vCateZoneIndicator)
        protected View mCateZoneV;

        public ZoneViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Price range row whose two fields are turned into a "from:to" filter value when the row is
     * tapped.
     */
    public class InputPriceViewHolder extends ViewHolder implements View.OnFocusChangeListener {
        @BindView(R.id.etPriceFrom)
        protected EditText mPriceFromEt;
        @BindView(R.id.etPriceTo)
        protected EditText mPriceToEt;

        public InputPriceViewHolder(View itemView) {
            super(itemView);
            // Runs after super(), because the EditText fields are bound only once the base
            // constructor has called ButterKnife.bind.
            mPriceFromEt.setOnFocusChangeListener(this);
            mPriceToEt.setOnFocusChangeListener(this);
        }

        /**
         * Both fields empty means the tap is dropped. Otherwise both are trimmed and joined: " 100
         * " and "" give "100:". The value is written into the shared item before the listener sees
         * it.
         */
        @Override
        protected void rowClicked() {
            String priceFrom = mPriceFromEt.getText().toString();
            String priceTo = mPriceToEt.getText().toString();
            if (TextUtils.isEmpty(priceFrom) && TextUtils.isEmpty(priceTo)) {
                return;
            }
            String filterValue = priceFrom.trim() + ":" + priceTo.trim();
            AlgoliaFilterItem item = AlgoliaFilterItemAdapter.this.getItem(getAdapterPosition());
            if (item != null) {
                item.setFilterValue(filterValue);
                super.rowClicked();
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.etPriceTo:
                case R.id.etPriceFrom:
                    InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    break;
            }
        }
    }

    /**
     * Receives the tapped item. For price input rows its filter value has already been updated
     * from the fields.
     */
    public interface AlgoliaFilterClickListener {
        void onFilterItemClicked(AlgoliaFilterItem item);
    }
}
