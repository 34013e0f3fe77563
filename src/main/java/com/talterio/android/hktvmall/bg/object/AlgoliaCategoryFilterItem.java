/*
 * Extends a filter item with a list of child filter items, so one category entry can carry nested
 * entries.
 */
package com.talterio.android.hktvmall.bg.object;

import java.util.ArrayList;
import java.util.List;

public class AlgoliaCategoryFilterItem extends AlgoliaFilterItem {

    private List<AlgoliaFilterItem> mChildFacetItem = new ArrayList<>();

    public AlgoliaCategoryFilterItem() {
        super();
    }

    public List<AlgoliaFilterItem> getChildFacetItem() {
        return mChildFacetItem;
    }

    /**
     * Copies the elements into the list this object owns instead of keeping the caller's list, and
     * a null argument throws from addAll.
     */
    public void setChildFacetItem(List<? extends AlgoliaFilterItem> aChildFacetItem) {
        mChildFacetItem.clear();
        mChildFacetItem.addAll(aChildFacetItem);
    }
}
