/*
 * Drives the expandable filter panel of a product search. Each group is a facet and its children
 * are facet values shown as checkbox rows, except a category facet, whose single child row holds a
 * nested expandable category list. setData must be called before the list binds: it loads the
 * facets and seeds mSelectionMap from each value's selected flag. After that, clicks toggle
 * entries in the map rather than the facet objects, and getSelectionMap exposes the result. The
 * nested category adapter reports picks through setNewCategoryList, which stores the list,
 * selection and status that the next child bind pushes back into it; clearSelectedCategory and
 * fallback snapshot and restore that state.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils;
import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFacet.FacetValue;
import com.talterio.android.hktvlib.bg.objects.OCCFacetValueChild;
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.expandablelistview.CustomFloatingGroupExpandableListView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.expandablelistview.WrapperExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the outer list's child and group click listener, and passes itself to the nested
 * category adapter in its setData call, which is how setNewCategoryList reaches it.
 */
public class SearchFilterAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, SearchFilterCategoryAdapter.OnSelectedListener {

    private static final String TAG = SearchFilterAdapter.class.getSimpleName();

    /**
     * Returned by getGroupType; category facets map to 0 and every other facet to 1.
     */
    private static final int GROUP_TYPE_AA_CATEGORY = 0;
    private static final int GROUP_TYPE_OTHER_CATEGORY = 1;

    /**
     * View types returned by getChildType; the radio type row hosts the whole nested category
     * list, while a checkbox row shows one facet value.
     */
    private static final int CHILD_TYPE_CHECKBOX = 0;
    private static final int CHILD_TYPE_RADIO = 1;

    private Context mContext;
    /**
     * Read only by parseSelectedCategory to record a default category; setData sets it false at
     * its end, so only the first setData of an adapter built with true records one.
     */
    private boolean is1stTime;
    private List<OCCFacet> mData;

    /**
     * Replaced each time a category row is inflated, so it refers to the adapter of the latest
     * category row; null until the first such inflate.
     */
    SearchFilterCategoryAdapter categoryAdapter;
    /**
     * Null means the category row falls back to the facet's own value list; set by
     * setNewCategoryList and cleared by clearSelectedCategory.
     */
    private List<OCCFacetValueChild> categoryData = null;
    /**
     * Snapshots taken only by the first clearSelectedCategory call and restored by fallback.
     */
    private List<OCCFacetValueChild> categoryDataBackup = null;
    private OCCFacetValueChild categorySelected = null;
    /**
     * Category chosen on entry, reported by getSelectedCategory while no nested adapter exists
     * yet.
     */
    private OCCFacetValueChild defaultSelectedCategory = null;

    /**
     * Holds the user's current choice per facet value (true means checked); rows, header badges
     * and click handling read this map, not FacetValue.isSelected.
     */
    private HashMap<OCCFacet.FacetValue, Boolean> mSelectionMap = new HashMap<>();
    private int categoryStatus = 0;
    private int categoryStatusBackup = 0;

    /**
     * Guards the one-time backup in clearSelectedCategory.
     */
    private boolean isOnceClear = false;

    public SearchFilterAdapter(Context context, boolean is1stTime) {
        super();
        mContext = context;
        this.is1stTime = is1stTime;
    }

    @Override
    public OCCFacet.FacetValue getChild(int groupPosition, int childPosition) {
        // Bounds are checked so a stale or out-of-range position yields null instead of throwing.
        if (mData != null && mData.size() > groupPosition && mData.get(groupPosition).getValueList() != null && mData.get(groupPosition).getValueList().size() > childPosition) {
            return mData.get(groupPosition).getValueList().get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mData != null && mData.size() > groupPosition && mData.get(groupPosition).getValueList() != null) {
            // A category facet always reports exactly one child row, whatever its value list size,
            // because that single row renders the whole category tree.
            return mData.get(groupPosition).isTypeAACategory() ? 1 : mData.get(groupPosition).getValueList().size();
        }
        return 0;
    }

    @Override
    public OCCFacet getGroup(int groupPosition) {
        if (mData != null && mData.size() > groupPosition) {
            return mData.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The context must be an Activity for this cast to succeed.
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        int type = getChildType(groupPosition, childPosition);
        // A new row is inflated unless the recycled row's tag is the boxed child type; checkbox
        // rows are tagged with their holder, category rows with the type.
        if (convertView == null || convertView.getTag() == null || convertView.getTag() != (Integer) type) {
            ChildCheckBoxViewHolder holder;
            switch (type) {
                case CHILD_TYPE_CHECKBOX:
                    convertView = inflater.inflate(R.layout.element_search_filter_checkbox, parent, false);
                    holder = new ChildCheckBoxViewHolder();
                    holder.checkBox = convertView.findViewById(R.id.cbCheckbox);
                    holder.text = convertView.findViewById(R.id.tvName);
                    holder.llColor = convertView.findViewById(R.id.llColor);
                    holder.colorCodeImage = convertView.findViewById(R.id.ivColorCode);
                    holder.tvCount = convertView.findViewById(R.id.tvCount);

                    convertView.setTag(holder);
                    break;
                case CHILD_TYPE_RADIO:
                    convertView = inflater.inflate(R.layout.element_search_filter_radio_button_list, parent, false);
                    CustomFloatingGroupExpandableListView categoryListView =
                            convertView.findViewById(R.id.search_filter_category_list);
                    // A new nested adapter is created per inflated category row and overwrites the
                    // field.
                    categoryAdapter =
                            new SearchFilterCategoryAdapter(mContext);
                    categoryListView.setAdapter(new WrapperExpandableListAdapter(categoryAdapter));
                    categoryListView.setOnGroupClickListener(categoryAdapter);
                    categoryListView.setOnChildClickListener(categoryAdapter);
                    convertView.setTag(type);
                    break;
                default:
                    break;
            }
        }

        switch (type) {
            case CHILD_TYPE_CHECKBOX:
                try {
                    ChildCheckBoxViewHolder holder = (ChildCheckBoxViewHolder) convertView.getTag();

                    FacetValue child = getChild(groupPosition, childPosition);
                    if (child != null) {
                        // The checked state comes from mSelectionMap, so it reflects clicks made
                        // since setData.
                        boolean isParentsChecked = mSelectionMap.get(child);
                        // Type 106 is the color filter: prefer the swatch name when present
                        if(child.getType() == 106 && !StringUtils.isNullOrEmpty(child.getSwatchName())) {
                            holder.text.setText(child.getSwatchName());
                        } else {
                            holder.text.setText(child.getName());
                        }
                        // Green marks a checked value and dark text an unchecked one; the same
                        // colour is reused for the count.
                        int color = mContext.getResources()
                                .getColor(isParentsChecked ? R.color.app_green : R.color.app_dark_text);
                        holder.text.setTextColor(color);
                        holder.checkBox.setChecked(isParentsChecked);
                        // A count of zero or less hides the count text entirely.
                        if(child.getCount() > 0) {
                            holder.tvCount.setText(String.format(mContext.getString(R.string.search_filter_total_count_no_brackets), child.getCount()));
                            holder.tvCount.setTextColor(color);
                            holder.tvCount.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvCount.setVisibility(View.GONE);
                        }

                        if (child.getType() == 106) {
                            ScreenUtils.dipToPixels(mContext,5f);
                            ScreenUtils.dipToPixels(mContext,20f);
                            ScreenUtils.dipToPixels(mContext,20f);
                            if(!StringUtils.isNullOrEmpty(child.getSwatchCode())) {
                                // The swatch code cached in the image tag means the background is
                                // recoloured only when the code differs from the one last drawn on
                                // this recycled view.
                                if(holder.colorCodeImage.getTag() == null || !holder.colorCodeImage.getTag().equals(child.getSwatchCode())) {
                                    // Color.parseColor throws IllegalArgumentException for an
                                    // unparseable code; the catch below then leaves the row partly
                                    // bound.
                                    int color1 = Color.parseColor(child.getSwatchCode());
                                    // Clearing the image lets the coloured background show through
                                    // instead of a previously loaded icon.
                                    holder.colorCodeImage.setImageURI(Uri.EMPTY);
                                    GradientDrawable gradientDrawable =
                                            (GradientDrawable) holder.colorCodeImage.getBackground();
                                    gradientDrawable.setColor(color1); // Change the color
                                    holder.colorCodeImage.setTag(child.getSwatchCode());
                                }
                                holder.llColor.setVisibility(View.VISIBLE);
                                holder.colorCodeImage.setVisibility(View.VISIBLE);
                            } else if(!StringUtils.isNullOrEmpty(child.getSwatchIcon())) {
                                // The swatch icon is turned into a full image link by OCCUtils and
                                // loaded by the drawee view.
                                String imgLink = OCCUtils.getImageLink(child.getSwatchIcon());
                                holder.colorCodeImage.setImageURI(Uri.parse(imgLink));
                                holder.llColor.setVisibility(View.VISIBLE);
                                holder.colorCodeImage.setVisibility(View.VISIBLE);
                            } else {
                                holder.llColor.setVisibility(View.GONE);
                                holder.colorCodeImage.setVisibility(View.GONE);
                            }
                        } else {
                            holder.llColor.setVisibility(View.GONE);
                            holder.colorCodeImage.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CHILD_TYPE_RADIO:
                // With no stored category list, a copy of the facet's value list is shown and no
                // selection is pushed; otherwise the list and selection from the last
                // setNewCategoryList are reapplied.
                List<OCCFacetValueChild> categoryList = categoryData;
                if(categoryList == null) {
                    categoryList = new ArrayList<>(mData.get(groupPosition).getValueList());
                } else {
                    categoryAdapter.setSelectedCategory(categorySelected);
                }
                categoryAdapter.setData(categoryList, categoryStatus,this,
                        convertView.findViewById(R.id.search_filter_category_list));
                categoryAdapter.notifyDataSetChanged();

                break;

            default:
                break;
        }

        return convertView;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Category facets always get the nested list row; every other facet gets checkbox rows.
        return mData.get(groupPosition).isTypeAACategory() ?
                CHILD_TYPE_RADIO : CHILD_TYPE_CHECKBOX;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mData.get(groupPosition).isTypeAACategory() ? GROUP_TYPE_AA_CATEGORY : GROUP_TYPE_OTHER_CATEGORY;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();

        int type = getGroupType(groupPosition);

        // Every header row is tagged with its holder, which this check compares against the boxed
        // group type.
        if (convertView == null || convertView.getTag() == null || convertView.getTag() != (Integer) type) {
            convertView = inflater.inflate(R.layout.element_search_filter_header, parent, false);

            HeaderViewHolder holder = new HeaderViewHolder();
            holder.headerName = convertView.findViewById(R.id.tvName);
            holder.headerCountText = convertView.findViewById(R.id.tvCount);
            holder.headerIndicatorImage = convertView.findViewById(R.id.ivIndicator);
            holder.headerSelectedCountText = convertView.findViewById(R.id.tvSelectedCount);

            convertView.setTag(holder);
        }

        try {
            HeaderViewHolder holder = (HeaderViewHolder) convertView.getTag();
            holder.headerName.setText(getGroup(groupPosition).getName());

            // The badge counts true entries in mSelectionMap for this group and is hidden when
            // none are selected.
            if (getSelectedChildrenCount(groupPosition) <= 0) {
                holder.headerSelectedCountText.setVisibility(View.GONE);
            } else {
                holder.headerSelectedCountText.setVisibility(View.VISIBLE);
                holder.headerSelectedCountText.setText(String.valueOf(getSelectedChildrenCount(groupPosition)));
            }
            if (isExpanded) {
                holder.headerIndicatorImage.setImageResource(2131232831);
            } else {
                holder.headerIndicatorImage.setImageResource(2131232828);
            }

            // For the category group the badge is overridden to "1" once a nested adapter reports
            // a selection; with status -1 it is hidden; any other status keeps the count set
            // above.
            if(type == GROUP_TYPE_AA_CATEGORY) {
                if(categoryAdapter != null && getSelectedCategory() != null) {
                    holder.headerSelectedCountText.setVisibility(View.VISIBLE);
                    holder.headerSelectedCountText.setText("1");
                } else {
                    if (categoryStatus == -1) {
                        holder.headerSelectedCountText.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        FacetValue child = getChild(groupPosition, childPosition);
        OCCFacet occFacet = mData.get(groupPosition);
        boolean isMultiSelected = occFacet.isMultiSelected();
        int selectedChildrenCount = getSelectedChildrenCount(groupPosition);
        boolean isChildSelected = checkSelectedChildrenPosition(groupPosition, childPosition);

        //make sure only one item selectable for single select group
        if (!isMultiSelected && selectedChildrenCount > 1) {
            for (int i = 0; i < occFacet.getValueList().size(); i++) {
                // This is the only branch that writes the facet objects' selected flags.
                occFacet.getValueList().get(i).setSelected(false);
                mSelectionMap.put(occFacet.getValueList().get(i), false);
            }

            if (mSelectionMap.containsKey(child) && !isChildSelected) {
                boolean isParentsChecked = mSelectionMap.get(child);
                mSelectionMap.put(child, !isParentsChecked);
            }
        } else {
            // Normal single select toggles the clicked value and unchecks the rest. With A
            // checked, tapping B gives B checked and A unchecked; tapping B again leaves none.
            if (!isMultiSelected) {
                if (child != null && mSelectionMap.containsKey(child)) {
                    boolean isParentsChecked = mSelectionMap.get(child);
                    mSelectionMap.put(child, !isParentsChecked);
                    // Make sure only one item is checked
                    for (FacetValue child_ : occFacet.getValueList()) {
                        if (!child_.equals(child)) {
                            mSelectionMap.put(child_, false);
                        }
                    }
                }
            } else {
                // Multi select only flips the clicked value; the others keep their state.
                if (child != null && mSelectionMap.containsKey(child)) {
                    boolean isParentsChecked = mSelectionMap.get(child);
                    mSelectionMap.put(child, !isParentsChecked);
                }
            }
        }
        // Redraw so row colours, checkboxes and header badges reflect the new map.
        notifyDataSetChanged();
        // Returning true consumes the click so the list does no default handling.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }

    public void setData(List<OCCFacet> data) {
        mData = data;
        // Earlier choices are discarded; the map is rebuilt from each value's own selected flag.
        mSelectionMap.clear();

        for (OCCFacet group : mData) {
            for (FacetValue child : group.getValueList()) {
                mSelectionMap.put(child, child.isSelected());
            }
            // Category facets are walked to find the initially selected category node.
            if (group.isTypeAACategory())
                parseSelectedCategory(new ArrayList<>(group.getValueList()));
        }
        is1stTime = false;
    }

    /**
     * Reads the facet object's flag, not the map, so it reports the state loaded by setData or
     * written by the reset branch of onChildClick.
     */
    private boolean checkSelectedChildrenPosition(int groupPositon, int childrenPosition) {
        OCCFacet group = mData.get(groupPositon);
        return group != null && group.getValueList().get(childrenPosition).isSelected();
    }

    @Override
    public void setNewCategoryList(List<OCCFacetValueChild> categoryList, OCCFacetValueChild selected, int status) {
        categoryData = categoryList;
        categorySelected = selected;
        categoryStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Counts the values of the group whose map entry is true.
     */
    private int getSelectedChildrenCount(int groupPosition) {
        int count = 0;
        OCCFacet group = mData.get(groupPosition);
        if (group != null) {
            for (FacetValue value : group.getValueList()) {
                boolean isSelected = mSelectionMap.get(value);
                if (isSelected) {
                    count++;
                }
            }
        }
        return count;
    }

    private static class ChildCheckBoxViewHolder {
        public CheckBox checkBox;
        public HKTVTextView text;
        public LinearLayout llColor;
        public SimpleDraweeView colorCodeImage;
        public HKTVTextView tvCount;
    }

    private static class HeaderViewHolder {
        public HKTVTextView headerName;
        public HKTVTextView headerCountText;
        public ImageView headerIndicatorImage;
        public HKTVTextView headerSelectedCountText;
    }

    /**
     * Returns the live map itself, so callers see later clicks and any change they make affects
     * the adapter.
     */
    public HashMap<FacetValue, Boolean> getSelectionMap() {
        return mSelectionMap;
    }

    /**
     * Descends only into selected parent nodes. On the first pass each selected node overwrites
     * the default, so the last selected node visited wins. On a single selected path A then A2,
     * that is the deeper A2.
     */
    private void parseSelectedCategory(final List<OCCFacetValueChild> children) {
        for(OCCFacetValueChild child : children) {
            if(child.isSelected()) {
                if(is1stTime) {
                    defaultSelectedCategory = child;
                }
                if(child.isParent()) {
                    parseSelectedCategory(child.getChildList());
                }
            }
        }
    }

    /**
     * Empties the category state so the next bind shows the facet's own list; the nested adapter,
     * if present, is reset too.
     */
    public void clearSelectedCategory() {
        // Only the first call takes a backup, so fallback restores the state from before the first
        // clear, not from before later ones.
        if(!isOnceClear) {
            categoryStatusBackup = categoryStatus;
            categoryDataBackup = categoryData;
            isOnceClear = true;
        }
        categoryStatus = 0;
        categoryData = null;
        if(categoryAdapter != null) {
            categoryAdapter.resetData();
        }
    }

    /**
     * Restores the category state saved by the first clearSelectedCategory; it does not call
     * notifyDataSetChanged, so the visible rows change only on the next redraw.
     */
    public void fallback() {
        categoryStatus = categoryStatusBackup;
        categoryData = categoryDataBackup;
        if(categoryAdapter != null) {
            categoryAdapter.fallback();
        }
    }

    /**
     * Prefers the nested adapter's live selection; before any category row exists, it returns the
     * default recorded by the first setData, which may be null.
     */
    public OCCFacetValueChild getSelectedCategory() {
        return categoryAdapter != null ? categoryAdapter.getSelected() : defaultSelectedCategory;
    }

    /**
     * Null until a category row has been inflated and its nested adapter created.
     */
    public List<String> getSelectedCategoryPath() {
        return categoryAdapter != null ? categoryAdapter.getCurrentPathList() : null;
    }

}
