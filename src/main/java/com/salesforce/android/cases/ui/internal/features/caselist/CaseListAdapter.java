package com.salesforce.android.cases.ui.internal.features.caselist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.salesforce.android.cases.R;
import com.salesforce.android.cases.core.internal.util.StringUtils;
import com.salesforce.android.cases.ui.internal.features.caselist.viewmodel.CaseListItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses decide what a tap on a row does; the adapter owns the backing list and keeps
 * RecyclerView notifications in step with it.
 */
abstract class CaseListAdapter extends RecyclerView.Adapter<CaseListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<CaseListItemViewModel> items;

    CaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    /**
     * Replaces all of the items in the list with the data specified in the given list of items.
     *
     * @param caseListItems A list of items
     */
    void addItems(List<CaseListItemViewModel> caseListItems) {
        // The diff must be computed against the old list before it is replaced; swapping first
        // would compare the new list with itself and dispatch no changes.
        DiffUtil.calculateDiff(new CaseListDiffCallback(items, caseListItems)).dispatchUpdatesTo(this);
        // Copies the given list so later changes to the caller's list do not alter the adapter's
        // contents behind RecyclerView's back.
        items = new ArrayList<>(caseListItems);
    }

    /**
     * Updates the given item with the given caseListItem
     * @param caseListItem
     */
    void itemUpdated(CaseListItemViewModel caseListItem) {
        // Lookup uses the view model's equals, so an updated instance is found only if it compares
        // equal to the stored one.
        int index = items.indexOf(caseListItem);
        // An item not in the list is ignored rather than inserted.
        if (index >= 0) {
            items.set(index, caseListItem);
            notifyItemChanged(index);
        }
    }

    /**
     * Removes a given case list item from the underlying data set
     * @param caseListItem
     */
    void itemRemoved(CaseListItemViewModel caseListItem) {
        int index = items.indexOf(caseListItem);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Inserts an item into the list at the given index
     * @param newItem the item to insert
     * @param index the index to insert at
     */
    void itemInserted(CaseListItemViewModel newItem, int index) {
        // The index must lie in 0..size inclusive, or ArrayList throws IndexOutOfBoundsException.
        this.items.add(index, newItem);
        notifyItemInserted(index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.case_list_item, parent, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read the position at click time, not at creation, since the holder is reused for
                // other rows.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or the layout is pending, so the
                // click is dropped.
                if (pos != RecyclerView.NO_POSITION) {
                    onCaseListItemClicked(items.get(pos));
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(CaseListAdapter.ViewHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    @Nullable
    CaseListItemViewModel getItem(int index) {
        // Out-of-range indexes, including negatives, return null instead of throwing.
        return index < items.size() && index >= 0 ? items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The case list item was touched, and can be handled as the implementation dictates
     * @param item the item that was clicked
     */
    abstract void onCaseListItemClicked(CaseListItemViewModel item);

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView caseTime;
        TextView caseSubject;
        TextView caseMessage;
        ImageView unreadIndicator;

        ViewHolder(View itemView) {
            super(itemView);

            caseTime = (TextView) itemView.findViewById(R.id.case_time);
            caseSubject = (TextView) itemView.findViewById(R.id.case_subject);
            caseMessage = (TextView) itemView.findViewById(R.id.case_message);
            unreadIndicator = (ImageView) itemView.findViewById(R.id.unread_indicator);
        }

        void bindItem(CaseListItemViewModel item) {
            caseTime.setText(item.getTime());
            caseSubject.setText(item.getSubject());

            // An empty or missing message hides the line entirely so it takes no space.
            if (StringUtils.isNotEmpty(item.getMessage())) {
                caseMessage.setText(StringUtils.removeHtml(item.getMessage()));
                caseMessage.setVisibility(View.VISIBLE);
            } else {
                caseMessage.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the indicator's space, so read and unread rows line
            // up.
            unreadIndicator.setVisibility(item.isUnread() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
