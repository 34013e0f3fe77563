/*
 * Binds the sort panel's list view and routes taps on the outside area to outsideFacet. unbind
 * clears the list field, detaches the listener and throws if called a second time. The outside
 * view is stored here because the fragment has no field for it.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaSearchSortPanelFragment_ViewBinding implements Unbinder {
    private AlgoliaSearchSortPanelFragment target;
    private View outsideFacetClick;

    public AlgoliaSearchSortPanelFragment_ViewBinding(final AlgoliaSearchSortPanelFragment target, View source) {
        this.target = target;

        target.mRvSorting = Utils.findRequiredViewAsType(source, R.id.rvSort, "field 'mRvSorting'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.v_outside_facet, "method 'outsideFacet'");
        outsideFacetClick = view;
        // Debounced, so a tap arriving before the previous one is handled does not close the panel
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.outsideFacet();
            }
        });
    }

    public void unbind() {
        AlgoliaSearchSortPanelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvSorting = null;

        this.outsideFacetClick.setOnClickListener(null);

        this.outsideFacetClick = null;
    }
}
