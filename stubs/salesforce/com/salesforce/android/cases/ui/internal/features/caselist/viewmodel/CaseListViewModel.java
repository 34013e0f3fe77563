/* Stand-in for the Service SDK's cases CaseListViewModel (not served): the rows the case list shows. */
package com.salesforce.android.cases.ui.internal.features.caselist.viewmodel;

import java.util.ArrayList;
import java.util.List;

public class CaseListViewModel {

    private final List<CaseListItemViewModel> items;

    public CaseListViewModel(List<CaseListItemViewModel> items) {
        this.items = new ArrayList<>(items);
    }

    public List<CaseListItemViewModel> getItems() {
        return items;
    }
}
