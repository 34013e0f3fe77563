/*
 * Drives a drill-down category filter in an expandable list: each group is one level of the chosen
 * category path, and each group's children are that category's subcategories. setData loads the
 * categories and, on a first load, rebuilds the path from items already flagged selected. Group
 * and child clicks then extend or trim the group list and keep selectedCategory and
 * currentPathList in step with it. They also hand the new group list to the OnSelectedListener. A
 * group whose code is "-1" is a synthetic "back to all" entry that restores the list first given
 * to setData, and resetData and fallback save and restore the selection.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.talterio.android.hktvlib.bg.objects.OCCFacet;
import com.talterio.android.hktvlib.bg.objects.OCCFacetValueCategoryChild;
import com.talterio.android.hktvlib.bg.objects.OCCFacetValueChild;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.views.hktv.custom.HKTVTextView;
import com.talterio.android.hktvmall.ui.views.hktv.listview.expandablelistview.CustomFloatingGroupExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterCategoryAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * Code given to the synthetic "back to all" group, used both as its code string "-1" and as
     * the state passed to the listener when that group is clicked.
     */
    private final static int DEFAULT_CODE = -1;
    private OnSelectedListener listener;
    private static final String TAG = "SearchFilterCategoryAdapter";
    /**
     * The highlighted category, compared by reference rather than equals when rows are drawn;
     * selectedCategoryBackup holds the value saved by resetData.
     */
    private OCCFacetValueChild selectedCategory, selectedCategoryBackup;
    private List<OCCFacetValueChild> mData;
    private Context mContext;
    /**
     * Selected items found by parseSelectedCategory, root first; recreated on every setData call,
     * so group views need setData to have run, otherwise the exception is caught and the row is
     * left unfilled.
     */
    private List<OCCFacetValueChild> currentPath;
    /**
     * Names along the chosen path, one per level below the "back to all" group, plus a trailing
     * name for a picked child that has not become a group.
     */
    private List<String> currentPathList = new ArrayList<>();
    private List<String> currentPathListBackup = new ArrayList<>();
    private List<OCCFacetValueChild> defaultData;
    /**
     * Mode of the last setData call: 0 is a first load, positive expands the last group, negative
     * collapses every group but the first.
     */
    private int status = 0;

    @Override
    public OCCFacetValueCategoryChild getChild(int groupPosition, int childPosition) {
        // Returns null when the data, the group or its child list is missing.
        if (mData != null &&
                mData.size() > groupPosition &&
                mData.get(groupPosition).getChildList() != null &&
                mData.get(groupPosition).getChildList().size() >= childPosition) {
            return (OCCFacetValueCategoryChild) mData.get(groupPosition).getChildList().get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public OCCFacetValueChild getGroup(int groupPosition) {
        if (mData != null && mData.size() > groupPosition) {
            return mData.get(groupPosition);
        } else {
            return null;
        }
    }

    public interface OnSelectedListener {
        void setNewCategoryList(List<OCCFacetValueChild> data, OCCFacetValueChild selectObject, int state);
    }

    public SearchFilterCategoryAdapter(Context context) {
        mContext = context;
    }

    private static class ChildViewHolder {
        public CheckBox childCheckBoxCategory;
        public HKTVTextView childCategoryName;
        public HKTVTextView childCategoryAmount;
    }

    private static class HeadViewHolder {
        public CheckBox checkBoxCategory;
        public HKTVTextView headCategoryName;
        public HKTVTextView headCategoryAmount;
    }

    public List<String> getCurrentPathList() {
        return currentPathList;
    }

    /**
     * Depth-first walk that follows only selected items, so currentPath and currentPathList end up
     * as the root-to-leaf chain of selections; selected siblings are each added in list order.
     */
    private void parseSelectedCategory(List<OCCFacetValueChild> list) {
        for (OCCFacetValueChild child : list) {
            if (child.isSelected()) {
                currentPath.add(child);
                currentPathList.add(child.getName());
                if (child.isParent()) {
                    parseSelectedCategory(child.getChildList());
                }
            }
        }
    }

    /**
     * Undoes resetData; afterwards currentPathList and currentPathListBackup are the same list
     * object, so later edits change both.
     */
    public void fallback() {
        selectedCategory = selectedCategoryBackup;
        currentPathList = currentPathListBackup;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {

        // Views without a holder tag are inflated fresh rather than reused.
        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_search_filter_radio_item, viewGroup, false);

            ChildViewHolder holder = new ChildViewHolder();
            holder.childCheckBoxCategory = view.findViewById(R.id.cbSubCategory);
            holder.childCategoryName = view.findViewById(R.id.tvSubCategoryName);
            holder.childCategoryAmount = view.findViewById(R.id.tvSubCategoryAmount);

            view.setTag(holder);
        }

        try {
            ChildViewHolder holder = (ChildViewHolder) view.getTag();

            OCCFacetValueCategoryChild child = getChild(groupPosition, childPosition);
            if (child != null) {
                // Reference comparison: only the exact object stored as selectedCategory is
                // coloured green and checked.
                int color = mContext.getColor(selectedCategory == child ? R.color.app_green : R.color.app_dark_text);
                holder.childCheckBoxCategory.setChecked(selectedCategory == child);
                holder.childCategoryName.setText(child.getName());
                holder.childCategoryName.setTextColor(color);
                holder.childCategoryAmount.setText(String.valueOf(child.getCount()));
                holder.childCategoryAmount.setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mData != null &&
                mData.size() > groupPosition &&
                mData.get(groupPosition).getChildList() != null) {
            return mData.get(groupPosition).getChildList().size();
        } else {
            return 0;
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
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {

        if (view == null || view.getTag() == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.element_search_filter_radio_header, viewGroup, false);

            HeadViewHolder holder = new HeadViewHolder();
            holder.checkBoxCategory = view.findViewById(R.id.cbCategory);
            holder.headCategoryName = view.findViewById(R.id.tvCategoryName);
            holder.headCategoryAmount = view.findViewById(R.id.tvCategoryAmount);

            view.setTag(holder);
        }

        try {
            HeadViewHolder holder = (HeadViewHolder) view.getTag();

            int amount = getGroup(groupPosition).getCount();
            int color = mContext.getColor(selectedCategory == getGroup(groupPosition) ? R.color.app_green : R.color.app_dark_text);
            holder.checkBoxCategory.setChecked(selectedCategory == getGroup(groupPosition));
            holder.headCategoryName.setTextColor(color);
            String content = getGroup(groupPosition).getName();
            // Example: groups [back, A, B, C] give a count of 4, so positions 1 and 2 use the
            // "all" format while positions 0 and 3 show the plain name.
            boolean isAll = (status > 0 || currentPath.size() > 0) && groupPosition > 0 && groupPosition < getGroupCount() - 1;
            holder.headCategoryName.setText(isAll ? String.format(mContext.getString(R.string.search_filter_category_all), content) : content);
            holder.headCategoryAmount.setTextColor(color);
            // A count of zero or less leaves the amount blank.
            holder.headCategoryAmount.setText(amount > 0 ? String.valueOf(amount) : "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    public OCCFacetValueChild getSelected() {
        return selectedCategory;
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
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        OCCFacetValueCategoryChild child = getChild(groupPosition, childPosition);
        setSelectedCategory(child);
        // When the path already holds one name per group, its last name belongs to a child picked
        // earlier and is replaced; e.g. groups [back, A] with path ["A", "x"] become ["A", "y"]
        // after clicking child y.
        if (currentPathList.size() >= getGroupCount()) {
            currentPathList.remove(currentPathList.size() - 1);
        }
        currentPathList.add(child.getName());

        // A child with subcategories becomes a new last group, the previous last group is
        // collapsed and the new one expanded; returning false leaves the click to the list, while
        // a leaf returns true to consume it.
        if (child.isParent()) {
            List<OCCFacetValueChild> list = new ArrayList<>();
            for (int i = 0; i < getGroupCount(); i++) {
                list.add(getGroup(i));
            }
            list.add(child);
            mData = list;
            listener.setNewCategoryList(mData, child, 1);
            expandableListView.collapseGroup(getGroupCount() - 2);
            expandableListView.expandGroup(getGroupCount() - 1);
        } else {
            listener.setNewCategoryList(mData, child, 1);
            return true;
        }

        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        OCCFacetValueChild head = getGroup(groupPosition);
        // Clears selection and path, restores the list first passed to setData and tells the
        // listener with state -1.
        if (head.getCode().equals(String.valueOf(DEFAULT_CODE))) {
            setSelectedCategory(null);
            mData = defaultData;
            listener.setNewCategoryList(mData, null, DEFAULT_CODE);
            currentPathList.clear();

            return true;
        }

        // A facet value with subcategories replaces the groups with just [back to all, head]; with
        // none it returns false so the list handles the click itself.
        if (head instanceof OCCFacet.FacetValue) {
            setSelectedCategory(head);
            // Trimming keeps groupPosition - 1 names before head's is added; e.g. position 1 with
            // path ["A", "x"] removes both and leaves ["head"].
            if (currentPathList.size() != 0 && currentPathList.size() > groupPosition) {
                while (!currentPathList.isEmpty() && currentPathList.size() >= groupPosition) {
                    currentPathList.remove(currentPathList.size() - 1);
                }
            }
            currentPathList.add(head.getName());

            if (head.getChildList().size() == 0) {
                return false;
            } else {
                List<OCCFacetValueChild> list = new ArrayList<>();
                list.add(new OCCFacetValueCategoryChild(String.valueOf(DEFAULT_CODE), mContext.getString(R.string.search_filter_category_back_all), DEFAULT_CODE));
                list.add(head);
                mData = list;
                listener.setNewCategoryList(mData, head, 1);
            }

            return true;
        }

        // Clicking an ancestor level truncates the groups after it, dropping every deeper level.
        if (groupPosition < getGroupCount() - 1) {
            // Example: groups [back, A, B, C] with path ["A", "B", "C"]; clicking B at position 2
            // removes names until ["A"] remains, adds "B", and the groups become [back, A, B].
            if (currentPathList.size() != 0 && currentPathList.size() > groupPosition) {
                while (currentPathList.size() >= groupPosition) {
                    currentPathList.remove(currentPathList.size() - 1);
                }
            }
            currentPathList.add(head.getName());
            List<OCCFacetValueChild> list = new ArrayList<>();
            for (int i = 0; i <= groupPosition; i++) {
                list.add(getGroup(i));
            }
            setSelectedCategory(head);
            mData = list;
            listener.setNewCategoryList(mData, head, 1);
            return true;
        } else {
            // Clicking the last (open) group reselects it and removes the trailing name of a child
            // picked below it, if there is one.
            if (currentPathList.size() >= getGroupCount()) {
                currentPathList.remove(currentPathList.size() - 1);
            }
            setSelectedCategory(head);
            listener.setNewCategoryList(mData, head, 1);
            return true;
        }
    }

    public void resetData() {
        // Saves the selection and the path list, then assigns a new empty list so the saved one
        // stays intact for fallback.
        selectedCategoryBackup = selectedCategory;
        currentPathListBackup = currentPathList;
        setSelectedCategory(null);
        setCurrentPathList(new ArrayList<>());

    }

    public void setCurrentPathList(List<String> currentPathList) {
        this.currentPathList = currentPathList;
    }

    /**
     * The listener is assigned only at the end, so clicks before the first call have no listener
     * to notify.
     */
    public void setData(List<OCCFacetValueChild> mData, int status, OnSelectedListener listener, CustomFloatingGroupExpandableListView mlistView) {
        this.mData = mData;
        this.status = status;
        currentPath = new ArrayList<>();
        //Expand the latest one.
        if (status > 0) {
            mlistView.expandGroup(getGroupCount() - 1);
        } else if (status < 0) {
            for (int i = 0; i < getGroupCount() - 1; i++) {
                mlistView.collapseGroup(i + 1);
            }
        } else {
            // First load: this list is what the "back to all" group restores later.
            this.defaultData = mData;
            currentPathList.clear();
            parseSelectedCategory(this.mData);
            if (currentPath.size() > 0) {
                setSelectedCategory(currentPath.get(currentPath.size() - 1));
                // Groups are rebuilt as [back to all, path...] only when the root of the selection
                // has subcategories; the last selected item becomes a group only if it is a
                // parent, e.g. path [A, B, leaf] gives groups [back, A, B] with leaf checked under
                // B.
                if (currentPath.get(0).isParent()) {
                    this.mData = new ArrayList<>();
                    this.mData.add(new OCCFacetValueCategoryChild(String.valueOf(DEFAULT_CODE), mContext.getString(R.string.search_filter_category_back_all), DEFAULT_CODE));
                    int size = currentPath.get(currentPath.size() - 1).isParent() ? currentPath.size() : currentPath.size() - 1;
                    for (int i = 0; i < size; i++) {
                        this.mData.add(currentPath.get(i));
                    }

                    // All groups but the last are collapsed, then the last one is expanded.
                    for (int i = 0; i < getGroupCount() - 1; i++) {
                        mlistView.collapseGroup(i);
                    }
                    mlistView.expandGroup(getGroupCount() - 1);
                }
            } else {
                // With nothing selected, every group except the first is collapsed.
                for (int i = 0; i < getGroupCount() - 1; i++) {
                    mlistView.collapseGroup(i + 1);
                }
            }
        }

        this.listener = listener;
    }

    public void setSelectedCategory(OCCFacetValueChild category) {
        selectedCategory = category;
    }
}
