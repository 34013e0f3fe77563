/*
 * Finds the header row's total and picked-count text views in the row's view and stores them on a
 * HeaderViewHolder. The superclass constructor runs first with the same target and source. unbind
 * releases both fields and then calls the parent's unbind.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaFilterItemAdapter$HeaderViewHolder_ViewBinding extends AlgoliaFilterItemAdapter$ViewHolder_ViewBinding {
  private AlgoliaFilterItemAdapter.HeaderViewHolder target;

  public AlgoliaFilterItemAdapter$HeaderViewHolder_ViewBinding(
      AlgoliaFilterItemAdapter.HeaderViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.tvFilterHeaderTotal, "field 'mTotalTv'", TextView.class);
    target.mPickedCountTv = Utils.findRequiredViewAsType(source, R.id.tvFilterHeaderPicked, "field 'mPickedCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlgoliaFilterItemAdapter.HeaderViewHolder target = this.target;
    // The null check makes a second unbind throw instead of silently clearing fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalTv = null;
    target.mPickedCountTv = null;

    super.unbind();
  }
}
