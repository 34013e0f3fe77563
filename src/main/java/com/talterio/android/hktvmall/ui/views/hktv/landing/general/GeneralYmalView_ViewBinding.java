/*
 * Binds GeneralYmalView's title and product list fields to views found by id under a source view,
 * and clears them again on unbind.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.general;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class GeneralYmalView_ViewBinding implements Unbinder {
  private GeneralYmalView target;

  public GeneralYmalView_ViewBinding(GeneralYmalView target) {
    // The view itself serves as the source to search.
    this(target, target);
  }

  public GeneralYmalView_ViewBinding(GeneralYmalView target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has another
    // type.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tvYmalTitle, "field 'mTitleTv'", TextView.class);
    target.mProductsRv = Utils.findRequiredViewAsType(source, R.id.rvYmalProducts, "field 'mProductsRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralYmalView target = this.target;
    // A second unbind throws, because the first unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mProductsRv = null;
  }
}
