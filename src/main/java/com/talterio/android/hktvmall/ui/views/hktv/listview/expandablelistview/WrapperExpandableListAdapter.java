/*
 * Forwards adapter calls to one wrapped BaseExpandableListAdapter and relays its change notices.
 * The constructor registers a private observer on the wrapped adapter. When that adapter calls
 * notifyDataSetChanged or notifyDataSetInvalidated, the observer repeats the call on this wrapper,
 * which reaches whatever list has registered on the wrapper.
 */
package com.talterio.android.hktvmall.ui.views.hktv.listview.expandablelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Hands an expandable list adapter to CustomFloatingGroupExpandableListView: every call goes to the wrapped
 * adapter, and its data changes reach the list.
 */
public class WrapperExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * The adapter that supplies all counts, ids and views. It is fixed at construction so the
     * observer stays registered on the same adapter.
     */
    private final BaseExpandableListAdapter mWrappedAdapter;

    /**
     * Re-fires each change notice on this wrapper. Without it, the list watching the wrapper would
     * keep showing stale rows after the wrapped adapter's data changed.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    /**
     * A null adapter throws at the register call, so a wrapper always holds a live adapter.
     */
    public WrapperExpandableListAdapter(BaseExpandableListAdapter wrappedAdapter) {
        mWrappedAdapter = wrappedAdapter;
        mWrappedAdapter.registerDataSetObserver(mObserver);
    }

    /**
     * Lets callers reach the inner adapter's own methods, for example to change its data. The data
     * change then comes back through the observer.
     */
    public BaseExpandableListAdapter getWrappedAdapter() {
        return mWrappedAdapter;
    }

    @Override
    public int getGroupCount() {
        return mWrappedAdapter.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mWrappedAdapter.getChildrenCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mWrappedAdapter.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return mWrappedAdapter.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChildId(groupPosition, childPosition);
    }

    /**
     * Passed through so the list trusts ids only when the wrapped adapter keeps them stable.
     */
    @Override
    public boolean hasStableIds() {
        return mWrappedAdapter.hasStableIds();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return mWrappedAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return mWrappedAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return mWrappedAdapter.isChildSelectable(groupPosition, childPosition);
    }

    /**
     * The type counts and types are passed through, so recycled views are only handed back to the
     * wrapped adapter for rows of the same type it built them for.
     */
    @Override
    public int getGroupTypeCount() {
        return mWrappedAdapter.getGroupTypeCount();
    }

    @Override
    public int getGroupType(int groupPosition) {
        return mWrappedAdapter.getGroupType(groupPosition);
    }

    @Override
    public int getChildTypeCount() {
        return mWrappedAdapter.getChildTypeCount();
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return mWrappedAdapter.getChildType(groupPosition, childPosition);
    }
}
