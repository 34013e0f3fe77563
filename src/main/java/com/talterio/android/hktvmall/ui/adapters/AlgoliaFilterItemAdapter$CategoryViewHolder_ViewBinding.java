/*
 * Finds the zone indicator view and the total-count text view in the row's view and stores them on
 * a CategoryViewHolder. The superclass constructor first runs with the same target and source.
 * unbind releases both fields again.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaFilterItemAdapter$CategoryViewHolder_ViewBinding extends AlgoliaFilterItemAdapter$ViewHolder_ViewBinding {
  private AlgoliaFilterItemAdapter.CategoryViewHolder target;

  public AlgoliaFilterItemAdapter$CategoryViewHolder_ViewBinding(
      AlgoliaFilterItemAdapter.CategoryViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.mCateZoneV = Utils.findRequiredView(source, R.id.vCateZoneIndicator, "field 'mCateZoneV'");
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'mTotalTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AlgoliaFilterItemAdapter.CategoryViewHolder target = this.target;
    // Unbinding works only once: a second call finds target already null and throws. This class
    // nulls its own two fields before super.unbind() runs for the parent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCateZoneV = null;
    target.mTotalTv = null;

    super.unbind();
  }
}
