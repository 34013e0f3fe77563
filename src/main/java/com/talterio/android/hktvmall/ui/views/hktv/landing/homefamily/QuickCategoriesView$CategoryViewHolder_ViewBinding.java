/*
 * Finds the icon and title views inside one category cell and assigns them to a
 * `QuickCategoriesView.CategoryViewHolder`; `unbind` clears them again.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.homefamily;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talterio.android.hktvmall.R;

public class QuickCategoriesView$CategoryViewHolder_ViewBinding implements Unbinder {
  private QuickCategoriesView.CategoryViewHolder target;

  public QuickCategoriesView$CategoryViewHolder_ViewBinding(
      QuickCategoriesView.CategoryViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the view is missing or has the wrong type.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.ivFixIcon, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    QuickCategoriesView.CategoryViewHolder target = this.target;
    // A second `unbind` call throws, because the target reference was already cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.titleTv = null;
  }
}
