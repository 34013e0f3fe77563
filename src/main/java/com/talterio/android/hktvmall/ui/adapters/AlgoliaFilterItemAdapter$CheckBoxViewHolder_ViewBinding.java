/*
 * Finds the row's CheckBox and stores it on a CheckBoxViewHolder, after the superclass constructor
 * has run with the same target and source. unbind releases the field again.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaFilterItemAdapter$CheckBoxViewHolder_ViewBinding extends AlgoliaFilterItemAdapter$ViewHolder_ViewBinding {
  private AlgoliaFilterItemAdapter.CheckBoxViewHolder target;

  public AlgoliaFilterItemAdapter$CheckBoxViewHolder_ViewBinding(
      AlgoliaFilterItemAdapter.CheckBoxViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.cbItemRow = Utils.findRequiredViewAsType(source, R.id.cbItemRow, "field 'cbItemRow'", CheckBox.class);
  }

  @Override
  public void unbind() {
    AlgoliaFilterItemAdapter.CheckBoxViewHolder target = this.target;
    // A repeated unbind throws because target was nulled the first time. The checkbox field is
    // cleared before the parent's unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbItemRow = null;

    super.unbind();
  }
}
