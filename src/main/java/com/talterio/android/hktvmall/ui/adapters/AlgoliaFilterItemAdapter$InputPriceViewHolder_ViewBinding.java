/*
 * Adds the two price-range EditTexts of an AlgoliaFilterItemAdapter.InputPriceViewHolder on top of
 * the base row binding. unbind clears them first and then calls the base class, which removes the
 * row click listener.
 */
package com.talterio.android.hktvmall.ui.adapters;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class AlgoliaFilterItemAdapter$InputPriceViewHolder_ViewBinding extends AlgoliaFilterItemAdapter$ViewHolder_ViewBinding {
  private AlgoliaFilterItemAdapter.InputPriceViewHolder target;

  public AlgoliaFilterItemAdapter$InputPriceViewHolder_ViewBinding(AlgoliaFilterItemAdapter.InputPriceViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.mPriceFromEt = Utils.findRequiredViewAsType(source, R.id.etPriceFrom, "field 'mPriceFromEt'", EditText.class);
    target.mPriceToEt = Utils.findRequiredViewAsType(source, R.id.etPriceTo, "field 'mPriceToEt'", EditText.class);
  }

  @Override
  public void unbind() {
    AlgoliaFilterItemAdapter.InputPriceViewHolder target = this.target;
    // A second unbind throws here, because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPriceFromEt = null;
    target.mPriceToEt = null;

    super.unbind();
  }
}
