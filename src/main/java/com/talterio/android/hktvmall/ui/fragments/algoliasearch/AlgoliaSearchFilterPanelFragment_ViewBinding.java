/*
 * Binds the fragment's two view fields and routes clicks on the outside area to outsideFacet when
 * built with the inflated root, and undoes all of it in unbind.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaSearchFilterPanelFragment_ViewBinding implements Unbinder {
  private AlgoliaSearchFilterPanelFragment target;

  private View outsideFacetView;

  public AlgoliaSearchFilterPanelFragment_ViewBinding(AlgoliaSearchFilterPanelFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, using the quoted text to name the field or
    // method.
    target.mFacetPanel = Utils.findRequiredView(source, R.id.ll_facets_panel, "field 'mFacetPanel'");
    target.mFacetRv = Utils.findRequiredViewAsType(source, R.id.rv_facets, "field 'mFacetRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.v_outside_facet, "method 'outsideFacet'");
    outsideFacetView = view;
    // The debouncing listener drops extra clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.outsideFacet();
      }
    });
  }

  @Override
  public void unbind() {
    AlgoliaSearchFilterPanelFragment target = this.target;
    // Clearing target first makes a second unbind call fail instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFacetPanel = null;
    target.mFacetRv = null;

    // Removing the listener drops the reference to target held by the click callback.
    outsideFacetView.setOnClickListener(null);
    outsideFacetView = null;
  }
}
