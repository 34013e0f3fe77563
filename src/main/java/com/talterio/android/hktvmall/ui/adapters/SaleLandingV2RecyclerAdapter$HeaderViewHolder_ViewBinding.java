/*
 * Looks up the search text box of the header row by id and puts it in the holder's mSearchTextArea
 * field. unbind clears that field and may run only once per binding.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class SaleLandingV2RecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private SaleLandingV2RecyclerAdapter.HeaderViewHolder target;

  public SaleLandingV2RecyclerAdapter$HeaderViewHolder_ViewBinding(
      SaleLandingV2RecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.mSearchTextArea = Utils.findRequiredViewAsType(source, R.id.tvSearchTextArea, "field 'mSearchTextArea'", EditText.class);
  }

  @Override
  public void unbind() {
    SaleLandingV2RecyclerAdapter.HeaderViewHolder target = this.target;
    // A null target means unbind already ran; the exception makes a second call fail loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchTextArea = null;
  }
}
