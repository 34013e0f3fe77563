/*
 * Binds the header's search EditText into its view holder and clears it on unbind. unbind nulls
 * target first, so a second call throws.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class FinanceLandingRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private FinanceLandingRecyclerAdapter.HeaderViewHolder target;

  public FinanceLandingRecyclerAdapter$HeaderViewHolder_ViewBinding(FinanceLandingRecyclerAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or the view is not an EditText, naming the field
    // in the message.
    target.mSearchTextArea = Utils.findRequiredViewAsType(source, R.id.tvSearchTextArea, "field 'mSearchTextArea'", EditText.class);
  }

  @Override
  public void unbind() {
    FinanceLandingRecyclerAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTextArea = null;
  }
}
