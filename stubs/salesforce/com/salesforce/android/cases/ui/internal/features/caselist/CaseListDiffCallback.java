/* Stand-in for the Service SDK's cases CaseListDiffCallback (not served): compares the old and new case rows so the list animates only what changed. */
package com.salesforce.android.cases.ui.internal.features.caselist;

import androidx.recyclerview.widget.DiffUtil;

import com.salesforce.android.cases.ui.internal.features.caselist.viewmodel.CaseListItemViewModel;

import java.util.List;

class CaseListDiffCallback extends DiffUtil.Callback {

    private final List<CaseListItemViewModel> oldItems;
    private final List<CaseListItemViewModel> newItems;

    CaseListDiffCallback(List<CaseListItemViewModel> oldItems, List<CaseListItemViewModel> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).sameContents(newItems.get(newItemPosition));
    }
}
